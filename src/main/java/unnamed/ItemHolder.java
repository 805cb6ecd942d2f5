/*
 * Contract for reading and replacing one non-null item object.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ItemHolder {
    @NonNull
    Object getItem();

    void setItem(@NonNull Object item);
}
