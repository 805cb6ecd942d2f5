/*
 * Puts two values through ClientFacade and prints them, a default for a key never put here, and
 * the count, then prints SemicolonSplitter's two results for one line.
 */
package unnamed.example;

import java.util.Arrays;

import unnamed.ClientFacade;
import unnamed.SemicolonSplitter;

/** Uses the library as a caller would and prints what it computed. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        ClientFacade.putValue("user", "ada");
        ClientFacade.putValue("visits", 3);
        System.out.println("cached user = " + ClientFacade.getValue("user")
                + ", visits = " + ClientFacade.getValue("visits")
                + ", theme = " + ClientFacade.getValueOrDefault("theme", "light")
                + ", entries = " + ClientFacade.getCount());

        // The line has an empty field and a space before age, so both the replacement and the trim
        // arguments come into play.
        String line = "name; age;;city";
        System.out.println("split " + Arrays.toString(SemicolonSplitter.splitOnSemicolon(line, "?", true)));
        System.out.println("kept  " + SemicolonSplitter.splitOnSemicolonKeepEmpty(line, "?", true));
    }
}
