package unnamed;

public final class VmpcKsa3 {

    public static class Mappings extends x7 {
        public static final String className = VmpcKsa3.class.getName();

        @Override
        public void a(ek0 provider) {
            // The entries name the nested classes by "$Base" and "$KeyGen". Renaming those classes
            // breaks lookup under "VMPC-KSA3".
            provider.k("Cipher.VMPC-KSA3", className + "$Base");
            provider.k("KeyGenerator.VMPC-KSA3", className + "$KeyGen");
        }
    }

    public static class Base
            extends xk {
        public Base() {
            super(new tj6(), 16);
        }
    }

    public static class KeyGen extends nj {
        public KeyGen() {
            super("VMPC-KSA3", 128, new q90());
        }
    }
}
