package unnamed;

// Completion handler that ignores the given cause.
public final class NoOpThrowableHandler extends j43 implements s52 {
    public static final NoOpThrowableHandler INSTANCE = new NoOpThrowableHandler();

    public NoOpThrowableHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A null argument passes through, but a non-Throwable argument throws ClassCastException.
        invoke((Throwable) o);
        return kh6.a;
    }

    public final void invoke(@lw3 Throwable th) {
    }
}
