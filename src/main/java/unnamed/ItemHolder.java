package unnamed;

import androidx.annotation.NonNull;

/**
 * getItem must never return null, and setItem must never be given null.
 */
public interface ItemHolder {
    @NonNull
    cn1 getItem();

    void setItem(@NonNull cn1 item);
}
