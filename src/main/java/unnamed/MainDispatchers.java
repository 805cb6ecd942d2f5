package unnamed;

public final class MainDispatchers {
    public static final boolean useMainDelay;
    @hv3
    public static final a11 mainDispatcher;

    static {
        useMainDelay = t26.e("kotlinx.coroutines.main.delay", false);
        mainDispatcher = resolveMainDispatcher();
    }

    @hv3
    public static final a11 getMainDispatcher() {
        return mainDispatcher;
    }

    public static final a11 resolveMainDispatcher() {
        // When the flag is off, db3.d rejects the main dispatcher, or it is not an a11, fall back
        // to gz0.f.
        if (!useMainDelay) {
            return gz0.f;
        }
        ab3 main = u31.e();
        if (db3.d(main) || !(main instanceof a11)) {
            return gz0.f;
        }
        return (a11) main;
    }
}
