package unnamed;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.statelayout.StateLayout;

public final class StateLayoutKt {
    public static final void observeState(@hv3 StateLayout stateLayout, @hv3 LifecycleOwner lifecycleOwner, @hv3 StatefulLiveData<?> statefulLiveData, long delayTime, @lw3 q52<kh6> Loading, @lw3 q52<kh6> Content, @lw3 q52<kh6> Error, @lw3 q52<kh6> Empty, boolean showToast) {
        zq2.p(stateLayout, "<this>");
        zq2.p(lifecycleOwner, "owner");
        zq2.p(statefulLiveData, "liveData");
        // The delivered state is ignored; dispatchState rereads the holder's current value.
        statefulLiveData.w().g(lifecycleOwner, loadState -> dispatchState(statefulLiveData, stateLayout, Loading, delayTime, Content, Empty, showToast, Error, loadState));
    }

    public static void observeState$default(StateLayout stateLayout, LifecycleOwner lifecycleOwner, StatefulLiveData statefulLiveData, long delayTime, q52 onLoading, q52 onContent, q52 onError, q52 onEmpty, boolean showToast, int mask, Object marker) {
        // Mask bits select defaults: 4 gives delay 0, 8 to 64 give null callbacks, 128 turns the
        // toast on. For example, 132 gives zero delay with the toast on.
        observeState(stateLayout, lifecycleOwner, statefulLiveData, (mask & 4) != 0 ? 0L : delayTime, (mask & 8) != 0 ? null : onLoading, (mask & 16) != 0 ? null : onContent, (mask & 32) != 0 ? null : onError, (mask & 64) != 0 ? null : onEmpty, (mask & 128) != 0 ? true : showToast);
    }

    public static final void dispatchState(StatefulLiveData statefulLiveData, StateLayout stateLayout, q52 onLoading, long delayTime, q52 onContent, q52 onEmpty, boolean showToast, q52 onError, StatefulLiveData.LoadState loadState) {
        Runnable runnable;
        zq2.p(statefulLiveData, "$liveData");
        zq2.p(stateLayout, "$this_observeState");
        StatefulLiveData.LoadState state = (StatefulLiveData.LoadState) statefulLiveData.w().f();
        // No state yet, so the layout is left as it is.
        if (state == null) {
            return;
        }
        switch (state) {
            // Loading switches at once; the other states go through postDelayed below.
            case Loading:
                stateLayout.y();
                if (onLoading == null) {
                    return;
                }
                onLoading.invoke();
                return;
            case Success:
                runnable = () -> showContent(stateLayout, onContent);
                break;
            case Empty:
                runnable = () -> showEmpty(stateLayout, onEmpty);
                break;
            case Error:
                runnable = () -> showError(showToast, statefulLiveData, stateLayout, onError);
                break;
            default:
                return;
        }
        // Applied on the layout's message queue after delayTime ms, so even a delay of 0 runs
        // after this call returns.
        stateLayout.postDelayed(runnable, delayTime);
    }

    public static final void showContent(StateLayout stateLayout, q52 callback) {
        zq2.p(stateLayout, "$this_observeState");
        stateLayout.s();
        if (callback == null) {
            return;
        }
        callback.invoke();
    }

    public static final void showEmpty(StateLayout stateLayout, q52 callback) {
        zq2.p(stateLayout, "$this_observeState");
        stateLayout.u();
        if (callback == null) {
            return;
        }
        callback.invoke();
    }

    public static final void showError(boolean showToast, StatefulLiveData statefulLiveData, StateLayout stateLayout, q52 callback) {
        zq2.p(statefulLiveData, "$liveData");
        zq2.p(stateLayout, "$this_observeState");
        if (showToast) {
            CharSequence message = statefulLiveData.v();
            boolean isEmpty = true;
            // A null or empty message skips the toast; the layout still switches to error.
            if (message != null && message.length() != 0) {
                isEmpty = false;
            }
            if (!isEmpty) {
                ToastUtils.W(statefulLiveData.v());
            }
        }
        stateLayout.w();
        if (callback == null) {
            return;
        }
        callback.invoke();
    }
}
