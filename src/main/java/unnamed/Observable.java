package unnamed;

/** A marker type: the files only extend it. */
public interface Observable<T> {
}
