package unnamed;

import java.io.IOException;

/**
 * Implementations throw IOException when the value cannot be encoded.
 */
public interface Encodable {
    p1 encode() throws IOException;
}
