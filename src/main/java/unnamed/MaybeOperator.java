package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/** A Maybe built on an upstream MaybeSource (RxJava keeps its own such base package-private). */
public abstract class MaybeOperator<T, R> extends Maybe<R> {
    protected final MaybeSource<T> source;

    protected MaybeOperator(MaybeSource<T> source) {
        this.source = source;
    }
}
