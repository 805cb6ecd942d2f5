/*
 * Wraps a byte array as CMS typed content, so BouncyCastle CMS code can stream, copy or write it
 * out under a content-type OID. The array is kept by reference. Later changes to it therefore show
 * up in getInputStream and write, but not in copies that getContent has already returned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.util.Arrays;

public class ByteArrayContent implements CMSTypedData {
    public final ASN1ObjectIdentifier contentType;
    public final byte[] bytes;

    public ByteArrayContent(ASN1ObjectIdentifier contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public ByteArrayContent(byte[] bytes) {
        // Without an explicit type, the content is tagged with a new OID built from the id string
        // of the CMS data type.
        this(new ASN1ObjectIdentifier(CMSObjectIdentifiers.data.getId()), bytes);
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public ASN1ObjectIdentifier getContentType() {
        return this.contentType;
    }

    @Override
    public Object getContent() {
        // Returns a copy, so a caller cannot change the held bytes through the result.
        return Arrays.clone(this.bytes);
    }

    @Override
    public void write(OutputStream out) throws IOException, CMSException {
        out.write(this.bytes);
    }
}
