/*
 * Contract for objects that produce their ASN.1 primitive, possibly throwing IOException.
 */
package unnamed;

import java.io.IOException;
import org.bouncycastle.asn1.ASN1Primitive;

public interface Encodable {
    ASN1Primitive encode() throws IOException;
}
