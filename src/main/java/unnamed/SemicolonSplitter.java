/*
 * Fixes the separator to ';' for StringSplitter's split and splitKeepEmpty, passing the line,
 * replacement string and trim flag through unchanged.
 */
package unnamed;

public abstract class SemicolonSplitter extends StringSplitter {
    public static String[] splitOnSemicolon(String line, String replaceString, boolean trim) {
        char semicolon = ';';
        return split(line, replaceString, semicolon, trim);
    }

    public static String splitOnSemicolonKeepEmpty(String line, String replaceString, boolean trim) {
        char semicolon = ';';
        return splitKeepEmpty(line, replaceString, semicolon, trim);
    }
}
