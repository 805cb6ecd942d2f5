/*
 * Builds CMS signer-information verifiers from a certificate holder, a public key or an X.509
 * certificate. Each resolve method pairs new default algorithm-name and algorithm-identifier
 * finders with a content verifier provider and a digest calculator provider, both obtained from
 * the current helper. The helper decides which JCA provider those builders use: the default helper
 * names none, while withProviderName and withProvider swap in a helper bound to a provider name or
 * instance. Choose the provider before calling a resolve method, since each call reads the helper
 * at that moment.
 */
package unnamed;

import java.security.Provider;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class KeyVerifierFactory {

    /**
     * Read on every resolve call, so a later withProvider or withProviderName affects only
     * verifiers built afterwards; verifiers already returned keep the providers they were built
     * with.
     */
    public KeyVerifierFactory.Helper helper;

    /**
     * Besides operator creation errors, this path can throw CertificateException, raised while the
     * helper builds a verifier provider from the holder.
     */
    public SignerInformationVerifier resolveKeyRef(X509CertificateHolder keyRef) throws OperatorCreationException, CertificateException {
        return new SignerInformationVerifier(new DefaultCMSSignatureAlgorithmNameGenerator(), new DefaultSignatureAlgorithmIdentifierFinder(), this.helper.resolveKeyRef(keyRef), this.helper.createConfig());
    }

    public SignerInformationVerifier resolvePublicKey(PublicKey publicKey) throws OperatorCreationException {
        return new SignerInformationVerifier(new DefaultCMSSignatureAlgorithmNameGenerator(), new DefaultSignatureAlgorithmIdentifierFinder(), this.helper.resolvePublicKey(publicKey), this.helper.createConfig());
    }

    public SignerInformationVerifier resolveCertificate(X509Certificate certificate) throws OperatorCreationException {
        return new SignerInformationVerifier(new DefaultCMSSignatureAlgorithmNameGenerator(), new DefaultSignatureAlgorithmIdentifierFinder(), this.helper.resolveCertificate(certificate), this.helper.createConfig());
    }



    /** Builds verifiers without naming a JCA provider. */
    public class Helper {
        /**
         * Each call creates a new builder, so no builder state is shared between verifiers.
         */
        public ContentVerifierProvider resolveKeyRef(X509CertificateHolder keyRef) throws OperatorCreationException, CertificateException {
            return new JcaContentVerifierProviderBuilder().build(keyRef);
        }

        public ContentVerifierProvider resolvePublicKey(PublicKey publicKey) throws OperatorCreationException {
            return new JcaContentVerifierProviderBuilder().build(publicKey);
        }

        public ContentVerifierProvider resolveCertificate(X509Certificate certificate) throws OperatorCreationException {
            return new JcaContentVerifierProviderBuilder().build(certificate);
        }

        /**
         * The verifier uses these digest calculators to hash the signed content before checking
         * the signature.
         */
        public DigestCalculatorProvider createConfig() throws OperatorCreationException {
            return new JcaDigestCalculatorProviderBuilder().build();
        }
    }
    /**
     * Non-static inner subclass, so an instance needs an enclosing factory; it passes the stored
     * provider name to both builders on every call, keeping signature and digest operations on the
     * same named provider.
     */
    public class NamedProviderHelper extends KeyVerifierFactory.Helper {
        public final String jcaProvider;

        public NamedProviderHelper(String providerName) {
            this.jcaProvider = providerName;
        }

        public ContentVerifierProvider resolveKeyRef(X509CertificateHolder keyRef) throws OperatorCreationException, CertificateException {
            return new JcaContentVerifierProviderBuilder().setProvider(this.jcaProvider).build(keyRef);
        }

        public ContentVerifierProvider resolvePublicKey(PublicKey publicKey) throws OperatorCreationException {
            return new JcaContentVerifierProviderBuilder().setProvider(this.jcaProvider).build(publicKey);
        }

        public ContentVerifierProvider resolveCertificate(X509Certificate certificate) throws OperatorCreationException {
            return new JcaContentVerifierProviderBuilder().setProvider(this.jcaProvider).build(certificate);
        }

        public DigestCalculatorProvider createConfig() throws OperatorCreationException {
            return new JcaDigestCalculatorProviderBuilder().setProvider(this.jcaProvider).build();
        }
    }

    /**
     * Same pattern as the named variant, but with a Provider instance handed directly to both
     * builders.
     */
    public class ProviderHelper extends KeyVerifierFactory.Helper {
        public final Provider jcaProvider;

        public ProviderHelper(Provider provider) {
            this.jcaProvider = provider;
        }

        public ContentVerifierProvider resolveKeyRef(X509CertificateHolder keyRef) throws OperatorCreationException, CertificateException {
            return new JcaContentVerifierProviderBuilder().setProvider(this.jcaProvider).build(keyRef);
        }

        public ContentVerifierProvider resolvePublicKey(PublicKey publicKey) throws OperatorCreationException {
            return new JcaContentVerifierProviderBuilder().setProvider(this.jcaProvider).build(publicKey);
        }

        public ContentVerifierProvider resolveCertificate(X509Certificate certificate) throws OperatorCreationException {
            return new JcaContentVerifierProviderBuilder().setProvider(this.jcaProvider).build(certificate);
        }

        public DigestCalculatorProvider createConfig() throws OperatorCreationException {
            return new JcaDigestCalculatorProviderBuilder().setProvider(this.jcaProvider).build();
        }
    }





    /**
     * Replaces the helper and returns this factory for chaining, e.g. new
     * KeyVerifierFactory().withProviderName(name).resolvePublicKey(key).
     */
    public KeyVerifierFactory withProviderName(String providerName) {
        this.helper = new KeyVerifierFactory.NamedProviderHelper(providerName);
        return this;
    }

    /**
     * Binds a Provider object instead of a name; whichever of the two setters runs last decides
     * the helper.
     */
    public KeyVerifierFactory withProvider(Provider provider) {
        this.helper = new KeyVerifierFactory.ProviderHelper(provider);
        return this;
    }

    /**
     * Starts with the default helper, which leaves provider selection to the builders' defaults.
     */
    public KeyVerifierFactory() {
        this.helper = new KeyVerifierFactory.Helper();
    }

}
