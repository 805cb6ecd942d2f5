/*
 * Send element that, if it is removed from its queue before delivery, passes its element to block
 * through callUndeliveredElement, using the waiting continuation's context.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.channels.SendElement;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import org.jetbrains.annotations.NotNull;

public final class ActionCoroutine<E> extends SendElement<E> {
    @JvmField
    @NotNull
    public final Function1<E, Unit> block;

    /**
     * Returns false without calling block when the base removal fails, so block runs only for a
     * removal that succeeded.
     */
    @Override
    public boolean remove() {
        if (!super.remove()) {
            return false;
        } else {
            this.undeliveredElement();
            return true;
        }
    }

    @Override
    public void undeliveredElement() {
        OnUndeliveredElementKt.callUndeliveredElement(this.block, getPollResult(), this.cont.getContext());
    }

    public ActionCoroutine(E element, @NotNull CancellableContinuation<? super Unit> parent, @NotNull Function1<? super E, Unit> block) {
        super(element, parent);
        this.block = (Function1<E, Unit>) block;
    }
}
