/*
 * Key-generation parameters carrying XMSS settings alongside a SecureRandom; the strength passed
 * to the superclass is fixed at -1, and getGenerator returns the XMSS settings.
 */
package unnamed;

import java.security.SecureRandom;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.XMSSParameters;

public final class SeededRandomSource extends KeyGenerationParameters {
    public final XMSSParameters generator;

    public SeededRandomSource(XMSSParameters seedSource, SecureRandom secureRandom) {
        super(secureRandom, -1);
        this.generator = seedSource;
    }

    public XMSSParameters getGenerator() {
        return this.generator;
    }
}
