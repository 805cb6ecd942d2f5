/*
 * Chooses, once at class load, the coroutine Delay used for timed waits. It is the main dispatcher
 * only when the "kotlinx.coroutines.main.delay" system property is true and that dispatcher can
 * delay. Otherwise it is the default executor.
 */
package unnamed;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatchersKt;
import kotlinx.coroutines.internal.SystemPropsKt;
import org.jetbrains.annotations.NotNull;

public final class MainDispatchers {
    public static final boolean useMainDelay;
    @NotNull
    public static final Delay mainDispatcher;

    static {
        useMainDelay = SystemPropsKt.systemProp("kotlinx.coroutines.main.delay", false);
        // Must run after useMainDelay is assigned, because resolveMainDispatcher reads it and
        // would see the default false otherwise.
        mainDispatcher = resolveMainDispatcher();
    }

    @NotNull
    public static final Delay getMainDispatcher() {
        return mainDispatcher;
    }

    public static final Delay resolveMainDispatcher() {
        if (!useMainDelay) {
            return DefaultExecutor.INSTANCE;
        }
        MainCoroutineDispatcher main = Dispatchers.getMain();
        // A missing main dispatcher, or one that does not implement Delay, falls back to the
        // default executor.
        if (MainDispatchersKt.isMissing(main) || !(main instanceof Delay)) {
            return DefaultExecutor.INSTANCE;
        }
        return (Delay) main;
    }
}
