package unnamed;

import java.util.Locale;

import com.google.gson.JsonParser;

/** Tells what a response body holds from its text. A null body is neither. */
public final class ContentTypeChecker {
    private ContentTypeChecker() {
    }

    /** True for a JSON object or array. */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            return false;
        }
        try {
            JsonParser.parseString(trimmed);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** True for an HTML document. */
    public static boolean isHtml(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("<!doctype html") || lower.contains("<html");
    }
}
