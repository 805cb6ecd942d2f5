package unnamed;

public final class CompletableKt {
    // Creates a deferred whose completion cause is ignored and hands it to the action.
    @hv3
    public static final <T> cf0<T> create(@hv3 s52<? super cf0<T>, kh6> action) {
        zq2.p(action, "action");
        cf0<T> deferred = ef0.c(null, 1, null);
        // Registered before action runs, so the handler is in place even if action completes the
        // deferred at once.
        deferred.z0(NoOpThrowableHandler.INSTANCE);
        action.invoke(deferred);
        return deferred;
    }
}
