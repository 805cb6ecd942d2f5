/*
 * Shared single instance of a one-argument Kotlin function that takes a Throwable and does
 * nothing; CompletableKt.create registers it as a completion handler.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.Nullable;

// Completion handler that ignores the given cause.
public final class NoOpThrowableHandler extends Lambda implements Function1 {
    public static final NoOpThrowableHandler INSTANCE = new NoOpThrowableHandler();

    public NoOpThrowableHandler() {
        // The 1 passed to Lambda is the function's arity.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The generic entry casts its argument to Throwable, so a non-Throwable argument throws
        // ClassCastException; it always returns Unit.
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(@Nullable Throwable th) {
    }
}
