/*
 * Extends Observable with observer registration and removal, an observer check, a serialized view
 * and an error attempt.
 */
package unnamed;

public interface Subject<T> extends Observable<T> {
    void addListener(@NonNull3 Observer observer);

    @Nullable3
    Subject<T> serialize();

    boolean hasObservers();

    boolean tryError(@Nullable3 Throwable error);

    void removeListener(@NonNull3 Releasable releasable);
}
