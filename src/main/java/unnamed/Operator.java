package unnamed;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;

/** A Flowable built on an upstream Publisher (RxJava keeps its own such base package-private). */
public abstract class Operator<T, R> extends Flowable<R> {
    protected final Publisher<T> source;

    protected Operator(Publisher<T> source) {
        this.source = source;
    }
}
