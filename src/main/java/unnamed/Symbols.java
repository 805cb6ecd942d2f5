package unnamed;

/** Marker values that stand in for a state rather than an element. */
public final class Symbols {
    private static final Object CLOSED = new Object() {
        @Override
        public String toString() {
            return "CLOSED";
        }
    };

    private Symbols() {
    }

    /** The one marker for a closed segment. */
    public static Object closed() {
        return CLOSED;
    }
}
