package unnamed;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels for the device's display. */
public final class Dimens {
    private Dimens() {
    }

    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
