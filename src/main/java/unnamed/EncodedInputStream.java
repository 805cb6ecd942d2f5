package unnamed;

import java.io.IOException;

public class EncodedInputStream extends zf4 {
    public EncodedInputStream(dr6 inputStream, wb key) throws IOException {
        // The key reaches the superclass only after passing through v06.a.
        super(inputStream, v06.a(key));
    }
}
