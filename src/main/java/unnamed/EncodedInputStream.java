/*
 * Builds a PKCS#10 certification request for a subject name and a Bouncy Castle lightweight public
 * key, which is turned into SubjectPublicKeyInfo first; an IOException arises if that encoding
 * fails.
 */
package unnamed;

import java.io.IOException;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;

public class EncodedInputStream extends PKCS10CertificationRequestBuilder {
    public EncodedInputStream(X500Name subject, AsymmetricKeyParameter publicKey) throws IOException {
        super(subject, SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKey));
    }
}
