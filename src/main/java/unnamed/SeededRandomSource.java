package unnamed;

import java.security.SecureRandom;

public final class SeededRandomSource extends KeyGenSettings {
    public final SeedSource generator;

    public SeededRandomSource(SeedSource seedSource, SecureRandom secureRandom) {
        // The second KeyGenSettings argument is always -1 for this type.
        super(secureRandom, -1);
        this.generator = seedSource;
    }

    public SeedSource getGenerator() {
        return this.generator;
    }
}
