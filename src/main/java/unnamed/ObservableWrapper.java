/*
 * Exposes any reactive-streams Publisher as a Flowable; subscribeActual hands each subscriber
 * straight to the source, with no added operators or buffering.
 */
package unnamed;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class ObservableWrapper<T> extends Flowable<T> {
    public final Publisher<? extends T> source;

    public ObservableWrapper(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override // unnamed.BaseObservable
    public void subscribeActual(Subscriber<? super T> t) {
        this.source.subscribe(t);
    }
}
