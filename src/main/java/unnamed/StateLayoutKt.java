/*
 * Binds a StatefulLiveData's load state to a StateLayout. observeState registers a lifecycle-bound
 * observer that sends each change to dispatchState. Loading is handled at once. Success, Empty and
 * Error post a delayed runnable that switches the layout and then runs the matching optional
 * callback. Error can also show a short toast with the live data's error message.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.statelayout.StateLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StateLayoutKt {
    public static final void observeState(@NotNull StateLayout stateLayout, @NotNull LifecycleOwner lifecycleOwner, @NotNull StatefulLiveData<?> statefulLiveData, long delayTime, @Nullable Function0<Unit> Loading, @Nullable Function0<Unit> Content, @Nullable Function0<Unit> Error, @Nullable Function0<Unit> Empty, boolean showToast) {
        Intrinsics.checkNotNullParameter(stateLayout, "<this>");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        Intrinsics.checkNotNullParameter(statefulLiveData, "liveData");
        statefulLiveData.getLoadState().observe(lifecycleOwner, loadState -> dispatchState(statefulLiveData, stateLayout, Loading, delayTime, Content, Empty, showToast, Error, loadState));
    }

    public static void observeState$default(StateLayout stateLayout, LifecycleOwner lifecycleOwner, StatefulLiveData statefulLiveData, long delayTime, Function0 onLoading, Function0 onContent, Function0 onError, Function0 onEmpty, boolean showToast, int mask, Object marker) {
        // Fills in defaults from the mask. Bit 4 gives zero delay; bits 8, 16, 32 and 64 null out
        // the loading, content, error and empty callbacks; bit 128 forces showToast true. For
        // example, mask 132 gives zero delay and a toast, whatever was passed for those two.
        observeState(stateLayout, lifecycleOwner, statefulLiveData, (mask & 4) != 0 ? 0L : delayTime, (mask & 8) != 0 ? null : onLoading, (mask & 16) != 0 ? null : onContent, (mask & 32) != 0 ? null : onError, (mask & 64) != 0 ? null : onEmpty, (mask & 128) != 0 ? true : showToast);
    }

    public static final void dispatchState(StatefulLiveData statefulLiveData, StateLayout stateLayout, Function0 onLoading, long delayTime, Function0 onContent, Function0 onEmpty, boolean showToast, Function0 onError, StatefulLiveData.LoadState loadState) {
        Runnable runnable;
        Intrinsics.checkNotNullParameter(statefulLiveData, "$liveData");
        Intrinsics.checkNotNullParameter(stateLayout, "$this_observeState");
        // Reads the live data's current value rather than the loadState argument. A null value
        // does nothing.
        StatefulLiveData.LoadState state = (StatefulLiveData.LoadState) statefulLiveData.getLoadState().getValue();
        if (state == null) {
            return;
        }
        switch (state) {
            case Loading:
                // Loading is applied immediately and returns before the shared postDelayed at the
                // end.
                stateLayout.y();
                if (onLoading == null) {
                    return;
                }
                onLoading.invoke();
                return;
            case Success:
                // Success, Empty and Error only pick a runnable here. The layout change and
                // callback run later, when the posted runnable fires.
                runnable = () -> showContent(stateLayout, onContent);
                break;
            case Empty:
                runnable = () -> showEmpty(stateLayout, onEmpty);
                break;
            case Error:
                runnable = () -> showError(showToast, statefulLiveData, stateLayout, onError);
                break;
            // Any other state does nothing.
            default:
                return;
        }
        // Nothing removes earlier posted runnables, so each posted switch still runs once its
        // delay passes, even after a later state change.
        stateLayout.postDelayed(runnable, delayTime);
    }

    public static final void showContent(StateLayout stateLayout, Function0 callback) {
        Intrinsics.checkNotNullParameter(stateLayout, "$this_observeState");
        // The layout is switched before the callback runs, in each of the three posted paths.
        stateLayout.s();
        if (callback == null) {
            return;
        }
        callback.invoke();
    }

    public static final void showEmpty(StateLayout stateLayout, Function0 callback) {
        Intrinsics.checkNotNullParameter(stateLayout, "$this_observeState");
        stateLayout.u();
        if (callback == null) {
            return;
        }
        callback.invoke();
    }

    public static final void showError(boolean showToast, StatefulLiveData statefulLiveData, StateLayout stateLayout, Function0 callback) {
        Intrinsics.checkNotNullParameter(statefulLiveData, "$liveData");
        Intrinsics.checkNotNullParameter(stateLayout, "$this_observeState");
        // A toast is shown only when showToast is true and the message is non-null and non-empty.
        if (showToast) {
            CharSequence message = statefulLiveData.getErrorMessage();
            boolean isEmpty = true;
            if (message != null && message.length() != 0) {
                isEmpty = false;
            }
            if (!isEmpty) {
                ToastUtils.showShort(statefulLiveData.getErrorMessage());
            }
        }
        // The layout switch happens whether or not a toast was shown.
        stateLayout.w();
        if (callback == null) {
            return;
        }
        callback.invoke();
    }
}
