/*
 * Registers the VMPC-KSA3 stream cipher and its key generator with a Bouncy Castle configurable
 * provider.
 */
package unnamed;

import org.bouncycastle.crypto.CipherKeyGenerator;
import org.bouncycastle.crypto.engines.VMPCKSA3Engine;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.jcajce.provider.symmetric.util.BaseKeyGenerator;
import org.bouncycastle.jcajce.provider.symmetric.util.BaseStreamCipher;
import org.bouncycastle.jcajce.provider.util.AlgorithmProvider;

public final class VmpcKsa3 {

    public static class Mappings extends AlgorithmProvider {
        public static final String className = VmpcKsa3.class.getName();

        @Override
        public void configure(ConfigurableProvider provider) {
            // Implementation names are the nested classes' binary names, such as className +
            // "$Base", which the provider resolves by name.
            provider.addAlgorithm("Cipher.VMPC-KSA3", className + "$Base");
            provider.addAlgorithm("KeyGenerator.VMPC-KSA3", className + "$KeyGen");
        }
    }

    public static class Base
            extends BaseStreamCipher {
        public Base() {
            // Wraps the VMPC-KSA3 engine; 16 is the IV length in bytes passed to the base stream
            // cipher.
            super(new VMPCKSA3Engine(), 16);
        }
    }

    public static class KeyGen extends BaseKeyGenerator {
        public KeyGen() {
            // Generated keys default to 128 bits.
            super("VMPC-KSA3", 128, new CipherKeyGenerator());
        }
    }
}
