package unnamed;

import java.security.Provider;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Each call builds a fresh PayloadEncoder and HeaderDecoder. The verifier and config both come
 * from whatever helper is current at call time.
 */
public class KeyVerifierFactory {

    /**
     * withProvider and withProviderName replace this field. The last call wins, and its choice
     * applies to both the key verifier and the config.
     */
    public KeyVerifierFactory.Helper helper;

    public TokenProcessor resolveKeyRef(KeyReference keyRef) throws VerifierCreationException, CertificateException {
        // Unlike the other two resolve methods, this path can also throw CertificateException from
        // the helper.
        return new TokenProcessor(new PayloadEncoder(), new HeaderDecoder(), this.helper.resolveKeyRef(keyRef), this.helper.createConfig());
    }

    public TokenProcessor resolvePublicKey(PublicKey publicKey) throws VerifierCreationException {
        return new TokenProcessor(new PayloadEncoder(), new HeaderDecoder(), this.helper.resolvePublicKey(publicKey), this.helper.createConfig());
    }

    public TokenProcessor resolveCertificate(X509Certificate certificate) throws VerifierCreationException {
        return new TokenProcessor(new PayloadEncoder(), new HeaderDecoder(), this.helper.resolveCertificate(certificate), this.helper.createConfig());
    }



    /** Builds verifiers without naming a JCA provider. */
    public class Helper {
        public KeyVerifier resolveKeyRef(KeyReference keyRef) throws VerifierCreationException, CertificateException {
            return new KeyVerifierBuilder().fromKeyRef(keyRef);
        }

        public KeyVerifier resolvePublicKey(PublicKey publicKey) throws VerifierCreationException {
            return new KeyVerifierBuilder().fromPublicKey(publicKey);
        }

        public KeyVerifier resolveCertificate(X509Certificate certificate) throws VerifierCreationException {
            return new KeyVerifierBuilder().fromCertificate(certificate);
        }

        public Verifier createConfig() throws VerifierCreationException {
            return new VerifierConfigBuilder().build();
        }
    }
    /**
     * Passes the same provider name to both builders, so the verifier and the config are built
     * against one provider.
     */
    public class NamedProviderHelper extends KeyVerifierFactory.Helper {
        public final String jcaProvider;

        public NamedProviderHelper(String providerName) {
            this.jcaProvider = providerName;
        }

        public KeyVerifier resolveKeyRef(KeyReference keyRef) throws VerifierCreationException, CertificateException {
            return new KeyVerifierBuilder().withProviderName(this.jcaProvider).fromKeyRef(keyRef);
        }

        public KeyVerifier resolvePublicKey(PublicKey publicKey) throws VerifierCreationException {
            return new KeyVerifierBuilder().withProviderName(this.jcaProvider).fromPublicKey(publicKey);
        }

        public KeyVerifier resolveCertificate(X509Certificate certificate) throws VerifierCreationException {
            return new KeyVerifierBuilder().withProviderName(this.jcaProvider).fromCertificate(certificate);
        }

        public Verifier createConfig() throws VerifierCreationException {
            return new VerifierConfigBuilder().withProviderName(this.jcaProvider).build();
        }
    }

    public class ProviderHelper extends KeyVerifierFactory.Helper {
        public final Provider jcaProvider;

        public ProviderHelper(Provider provider) {
            this.jcaProvider = provider;
        }

        public KeyVerifier resolveKeyRef(KeyReference keyRef) throws VerifierCreationException, CertificateException {
            return new KeyVerifierBuilder().withProvider(this.jcaProvider).fromKeyRef(keyRef);
        }

        public KeyVerifier resolvePublicKey(PublicKey publicKey) throws VerifierCreationException {
            return new KeyVerifierBuilder().withProvider(this.jcaProvider).fromPublicKey(publicKey);
        }

        public KeyVerifier resolveCertificate(X509Certificate certificate) throws VerifierCreationException {
            return new KeyVerifierBuilder().withProvider(this.jcaProvider).fromCertificate(certificate);
        }

        public Verifier createConfig() throws VerifierCreationException {
            return new VerifierConfigBuilder().withProvider(this.jcaProvider).build();
        }
    }





    /**
     * Discards any helper set earlier, including one from withProvider. Returns this so calls can
     * be chained.
     */
    public KeyVerifierFactory withProviderName(String providerName) {
        this.helper = new KeyVerifierFactory.NamedProviderHelper(providerName);
        return this;
    }

    /**
     * Discards any helper set earlier, including one from withProviderName. Returns this so calls
     * can be chained.
     */
    public KeyVerifierFactory withProvider(Provider provider) {
        this.helper = new KeyVerifierFactory.ProviderHelper(provider);
        return this;
    }

    /**
     * Starts with the plain Helper until a provider is chosen.
     */
    public KeyVerifierFactory() {
        this.helper = new KeyVerifierFactory.Helper();
    }

}
