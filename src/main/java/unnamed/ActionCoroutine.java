package unnamed;

public final class ActionCoroutine<E> extends rj5<E> {
    @cz2
    @hv3
    public final s52<E, kh6> block;

    @Override
    public boolean B0() {
        // block runs through M0 only when super.B0() returns true. The same result is returned.
        if (!super.B0()) {
            return false;
        } else {
            this.M0();
            return true;
        }
    }

    @Override
    public void M0() {
        ub4.b(this.block, J0(), this.e.getContext());
    }

    public ActionCoroutine(E element, @hv3 u30<? super kh6> parent, @hv3 s52<? super E, kh6> block) {
        super(element, parent);
        // The cast only narrows the declared parameter type, and block still accepts E.
        this.block = (s52<E, kh6>) block;
    }
}
