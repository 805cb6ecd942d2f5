/*
 * Acts as a CMS key-transport recipient for authenticated data: it recovers the content key
 * through inherited key transport logic and returns an operator that computes a MAC over the
 * content with that key. The Mac comes from a helper bound to the content provider, and the
 * provider setters keep that helper in step with the superclass settings.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.Provider;

import javax.crypto.Mac;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientOperator;
import org.bouncycastle.cms.jcajce.JceKTSKeyTransRecipient;
import org.bouncycastle.jcajce.util.DefaultJcaJceHelper;
import org.bouncycastle.jcajce.util.NamedJcaJceHelper;
import org.bouncycastle.jcajce.util.ProviderJcaJceHelper;
import org.bouncycastle.jcajce.io.MacOutputStream;
import org.bouncycastle.operator.MacCalculator;
import org.bouncycastle.operator.jcajce.JceGenericKey;

public class MacSigner extends JceKTSKeyTransRecipient {
    /**
     * Starts with the default JCA helper; replaced whenever a content provider is set.
     */
    private MacHelper helper = new MacHelper(new DefaultJcaJceHelper());

    public MacSigner(PrivateKey key, KeyTransRecipientId params) throws IOException {
        // Gives the superclass the private key plus party V information derived from the recipient
        // identifier.
        super(key, JceKTSKeyTransRecipient.getPartyVInfoFromRID(params));
    }

    @Override
    public RecipientOperator getRecipientOperator(AlgorithmIdentifier algorithmId, AlgorithmIdentifier algorithm, byte[] keyBits) throws CMSException {
        // The first identifier and the wrapped key bits recover the secret key; the second
        // identifier selects the MAC algorithm.
        final Key key = extractSecretKey(algorithmId, algorithm, keyBits);
        final Mac mac = helper.createMac(key, algorithm);
        // The stream and getMac share one Mac, so all content must be written before getMac;
        // doFinal also resets the Mac.
        MacCalculator macCalculator = new MacCalculator() {
            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return algorithm;
            }

            @Override
            public JceGenericKey getKey() {
                return new JceGenericKey(algorithm, key);
            }

            @Override
            public OutputStream getOutputStream() {
                return new MacOutputStream(mac);
            }

            @Override
            public byte[] getMac() {
                return mac.doFinal();
            }
        };
        return new RecipientOperator(macCalculator);
    }

    @Override
    public JceKTSKeyTransRecipient setProvider(Provider provider) {
        // The content provider is set first, so MAC creation uses the same provider as key
        // unwrapping.
        setContentProvider(provider);
        return super.setProvider(provider);
    }

    @Override
    public JceKTSKeyTransRecipient setProvider(String providerName) {
        setContentProvider(providerName);
        return super.setProvider(providerName);
    }

    @Override
    public JceKTSKeyTransRecipient setContentProvider(Provider provider) {
        helper = new MacHelper(new ProviderJcaJceHelper(provider));
        return super.setContentProvider(provider);
    }

    @Override
    public JceKTSKeyTransRecipient setContentProvider(String providerName) {
        helper = new MacHelper(new NamedJcaJceHelper(providerName));
        return super.setContentProvider(providerName);
    }
}
