package unnamed;

import java.util.regex.Pattern;

/**
 * Splits a line on one separator character. An empty field is given as replaceString, and with
 * trim each field loses its surrounding white space first.
 */
public abstract class StringSplitter {
    public static String[] split(String line, String replaceString, char separator, boolean trim) {
        String[] fields = line.split(Pattern.quote(String.valueOf(separator)), -1);
        for (int i = 0; i < fields.length; i++) {
            String field = trim ? fields[i].trim() : fields[i];
            fields[i] = field.isEmpty() ? replaceString : field;
        }
        return fields;
    }

    /** The line again, with every empty field filled with replaceString so that none is lost. */
    public static String splitKeepEmpty(String line, String replaceString, char separator, boolean trim) {
        return String.join(String.valueOf(separator), split(line, replaceString, separator, trim));
    }
}
