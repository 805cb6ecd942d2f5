package unnamed;

import java.util.List;

/**
 * Describes one declared type parameter: its name, upper bounds, variance and whether it is
 * reified.
 */
@SinceKotlin(version = "1.1")
public interface TypeParameter extends Annotated {
    @NonNull2
    String getName();

    @NonNull2
    List<KotlinType> getUpperBounds();

    @NonNull2
    Variance getVariance();

    boolean isReified();
}
