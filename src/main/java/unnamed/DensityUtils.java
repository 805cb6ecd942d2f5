package unnamed;

/** Converts density-independent pixels to whole pixels. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp(int dp) {
        return Math.round(Dimens.dp(dp));
    }

    public static int dp(float dp) {
        return Math.round(Dimens.dp(dp));
    }
}
