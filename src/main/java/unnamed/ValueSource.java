/*
 * Extends ValueHolder with five int constants, 0 through 4, and an int-to-int lookup method.
 */
package unnamed;

public interface ValueSource<T> extends ValueHolder<T> {
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;

    int lookup(int i);
}
