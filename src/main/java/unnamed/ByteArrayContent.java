package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the given array without copying it. a() returns a fresh stream on each call, so the
 * content can be read more than once.
 */
public class ByteArrayContent implements b00, kz {
    public final k1 contentType;
    public final byte[] bytes;

    public ByteArrayContent(k1 contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public ByteArrayContent(byte[] bytes) {
        this(new k1(fz.M.w()), bytes);
    }

    @Override
    public InputStream a() {
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public k1 b() {
        return this.contentType;
    }

    @Override
    public Object c() {
        return cb.l(this.bytes);
    }

    @Override
    public void d(OutputStream out) throws IOException, ez {
        out.write(this.bytes);
    }
}
