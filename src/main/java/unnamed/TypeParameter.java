/*
 * Describes a type parameter through Kotlin reflection types: its name, upper bounds, variance,
 * and whether it is reified.
 */
package unnamed;

import java.util.List;
import kotlin.SinceKotlin;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KVariance;

@SinceKotlin(version = "1.1")
public interface TypeParameter extends KClassifier {
    @NonNull2
    String getName();

    @NonNull2
    List<KType> getUpperBounds();

    @NonNull2
    KVariance getVariance();

    boolean isReified();
}
