package unnamed;

/** A marker type: the files only pass it around. */
public interface Releasable {
}
