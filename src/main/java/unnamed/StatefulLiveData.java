package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData of a value together with a LiveData of how its last load ended. The value is set
 * before the state, so a state observer reads the new value.
 */
public class StatefulLiveData<T> extends MutableLiveData<T> {
    public enum LoadState {
        Loading, Success, Empty, Error
    }

    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private String errorMessage;

    /** Kotlin's default-argument form: mask bit 1 means no initial value. */
    public StatefulLiveData(T value, int mask, Object marker) {
        super();
        if ((mask & 1) == 0) {
            setValue(value);
        }
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public void setSuccess(T value) {
        setValue(value);
        loadState.setValue(LoadState.Success);
    }

    /** Sets Loading and leaves the value as it is. */
    public void setLoading() {
        loadState.setValue(LoadState.Loading);
    }

    public void setEmpty(T value) {
        setValue(value);
        loadState.setValue(LoadState.Empty);
    }

    /** Sets the value and Error with its message; with post, from any thread. */
    public void setError(T value, String message, boolean post) {
        errorMessage = message;
        if (post) {
            postValue(value);
            loadState.postValue(LoadState.Error);
        } else {
            setValue(value);
            loadState.setValue(LoadState.Error);
        }
    }

    /** Kotlin's default-argument form: mask bits 1, 2 and 4 take the current value, no message and no post. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void setError$default(StatefulLiveData liveData, Object value, String message, boolean post, int mask, Object marker) {
        liveData.setError((mask & 1) != 0 ? liveData.getValue() : value, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? false : post);
    }

    /** The message of the last error, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }
}
