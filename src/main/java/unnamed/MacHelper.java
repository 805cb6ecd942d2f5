package unnamed;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.jcajce.util.JcaJceHelper;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * Makes the content MAC of CMS authenticated data through one JCA helper, so that the MAC comes
 * from the provider the recipient was given. A block-cipher MAC such as AES-128/CBC is asked for
 * as "AESMac" with the IV of the algorithm identifier; any other MAC, such as HMAC, by its OID.
 */
public class MacHelper {
    private static final DefaultAlgorithmNameFinder NAMES = new DefaultAlgorithmNameFinder();

    private final JcaJceHelper jca;

    public MacHelper(JcaJceHelper jca) {
        this.jca = jca;
    }

    public Mac createMac(Key key, AlgorithmIdentifier algorithm) throws CMSException {
        String name = NAMES.getAlgorithmName(algorithm.getAlgorithm());
        if (name.endsWith("/CBC")) {
            name = name.split("[-/]")[0] + "Mac";
        }
        try {
            Mac mac = jca.createMac(name);
            ASN1Encodable parameters = algorithm.getParameters();
            if (parameters instanceof ASN1OctetString) {
                mac.init(key, new IvParameterSpec(((ASN1OctetString) parameters).getOctets()));
            } else {
                mac.init(key);
            }
            return mac;
        } catch (GeneralSecurityException e) {
            throw new CMSException("cannot create MAC " + name + ": " + e.getMessage(), e);
        }
    }
}
