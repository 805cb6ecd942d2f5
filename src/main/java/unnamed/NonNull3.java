package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value that must not be null. */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull3 {
}
