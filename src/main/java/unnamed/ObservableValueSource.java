/*
 * Combines ValueSource and Releasable into one type without adding members.
 */
package unnamed;

public interface ObservableValueSource<T> extends ValueSource<T>, Releasable {
}
