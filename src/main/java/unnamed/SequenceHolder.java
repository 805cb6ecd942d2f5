package unnamed;

/**
 * Wraps a q1 and exposes it through b().
 */
public class SequenceHolder extends j1 {
    public q1 sequence;

    public SequenceHolder(q1 sequenceIn) {
        this.sequence = sequenceIn;
    }

    /**
     * Elements keep their array order in the built sequence.
     */
    public SequenceHolder(cn5[] elements) {
        a1 vector = new a1();
        for (int i = 0; i < elements.length; i++) {
            vector.a(elements[i]);
        }
        this.sequence = new kr0(vector);
    }

    /**
     * Returns the same instance if obj already is one, and wraps a q1. Anything else, including
     * null, gives null.
     */
    public static SequenceHolder getInstance(Object obj) {
        if (obj instanceof SequenceHolder) {
            return (SequenceHolder) obj;
        }
        if (obj instanceof q1) {
            return new SequenceHolder(q1.t(obj));
        }
        return null;
    }

    @Override
    public p1 b() {
        return this.sequence;
    }

    public cn5 getObjectAt(int index) {
        // index must be within 0 to size() - 1 of the wrapped sequence.
        return cn5.j(this.sequence.v(index));
    }

    public int size() {
        return this.sequence.size();
    }
}
