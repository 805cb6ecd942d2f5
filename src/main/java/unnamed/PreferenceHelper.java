package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** The app's SharedPreferences files. */
public final class PreferenceHelper {
    /** The file used when no name is given. */
    public static final String DEFAULT_NAME = "app_preferences";

    private PreferenceHelper() {
    }

    /** Kotlin's default-argument form: mask bit 1 means no name was given. */
    public static SharedPreferences getSharedPreferences$default(Object owner, String name, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = DEFAULT_NAME;
        }
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
