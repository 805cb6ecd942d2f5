package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/** The app's drawables. */
public final class Drawables {
    private Drawables() {
    }

    /** The app's drawable for a resource id. */
    public static Drawable fromResource(int resId) {
        return ContextCompat.getDrawable(Utils.getApp(), resId);
    }
}
