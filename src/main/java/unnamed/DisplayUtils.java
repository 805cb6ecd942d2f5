package unnamed;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels for the device's display. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int toPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
