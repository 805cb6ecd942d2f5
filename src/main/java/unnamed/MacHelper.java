package unnamed;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.jcajce.util.JcaJceHelper;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * Makes the content MAC of CMS authenticated data through one JCA helper, so that the MAC comes
 * from the provider the recipient was given. A block-cipher MAC such as AES-128/CBC is asked for
 * as "AESMac"; any other MAC, such as HMAC or AES-GMAC, by its OID. The MAC starts with the
 * parameters of the algorithm identifier, whatever their form (a bare IV, RC2's version and IV,
 * GMAC's nonce), as the provider reads them for that OID.
 */
public class MacHelper {
    private static final DefaultAlgorithmNameFinder NAMES = new DefaultAlgorithmNameFinder();

    private final JcaJceHelper jca;

    public MacHelper(JcaJceHelper jca) {
        this.jca = jca;
    }

    public Mac createMac(Key key, AlgorithmIdentifier algorithm) throws CMSException {
        String oid = algorithm.getAlgorithm().getId();
        String name = NAMES.getAlgorithmName(algorithm.getAlgorithm());
        name = name.endsWith("/CBC") ? name.split("[-/]")[0] + "Mac" : oid;
        try {
            Mac mac = jca.createMac(name);
            ASN1Encodable parameters = algorithm.getParameters();
            if (parameters == null || DERNull.INSTANCE.equals(parameters)) {
                mac.init(key);
            } else {
                AlgorithmParameters params = jca.createAlgorithmParameters(oid);
                params.init(parameters.toASN1Primitive().getEncoded(), "ASN.1");
                mac.init(key, params.getParameterSpec(AlgorithmParameterSpec.class));
            }
            return mac;
        } catch (GeneralSecurityException | IOException e) {
            throw new CMSException("cannot create MAC " + name + ": " + e.getMessage(), e);
        }
    }
}
