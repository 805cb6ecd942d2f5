package unnamed;

/** Converts density-independent pixels to whole pixels. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int toPx(int dp) {
        return Math.round(Dimens.dp(dp));
    }
}
