/*
 * Declares the operations an observable value holder must offer. These are ways to set or post a
 * value (immediately, after a delay, with flags, or under the silent and legacy variants) and ways
 * to add or remove observers, either bound to a lifecycle owner or registered forever.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface LiveDataBridge<T> {
    void setValue(T value);

    void observeForever(@NonNull Observer<T> observer);

    void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    void observeValueDelayed(LifecycleOwner owner, T value, long delay);

    void postValue(T value);

    void removeObserver(@NonNull Observer<T> observer);

    void setValueFlags(T value, boolean force, boolean stopPropagation);

    void removeForeverObserver(@NonNull Observer<T> observer);

    void setValueSilently(T value);

    @Deprecated
    void postValueLegacy(T value);

    void postValueSilently(T value);

    void postValueDelayed(T value, long delay);

    void removeObservers(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
}
