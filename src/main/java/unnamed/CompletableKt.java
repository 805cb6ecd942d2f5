/*
 * Builds a CompletableDeferred with no parent job, registers NoOpThrowableHandler as its
 * completion handler, runs the caller's action on it and then returns it, so the action sees the
 * deferred before the caller does.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import org.jetbrains.annotations.NotNull;

public final class CompletableKt {
    // Creates a deferred whose completion cause is ignored and hands it to the action.
    @NotNull
    public static final <T> CompletableDeferred<T> create(@NotNull Function1<? super CompletableDeferred<T>, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // A null Job gives the deferred no parent, so no outer coroutine's cancellation reaches
        // it.
        CompletableDeferred<T> deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
        deferred.invokeOnCompletion(NoOpThrowableHandler.INSTANCE);
        action.invoke(deferred);
        return deferred;
    }
}
