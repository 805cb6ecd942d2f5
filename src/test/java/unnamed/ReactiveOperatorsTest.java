/*
 * Tests three RxJava 2 operators through their test() subscribers and observers:
 * BackpressureBuffer, ObservableWrapper and SingleResumeNext. Each case checks the values,
 * completion or error delivered, and whether the upstream or fallback still has a subscriber after
 * cancel or dispose.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.observers.TestObserver;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subscribers.TestSubscriber;
import org.junit.Test;

public class ReactiveOperatorsTest {
    @Test
    public void backpressureBufferKeepsTheLastItemsAndCompletes() {
        // A capacity of 3 against 1..5 keeps only the last three items, even when the subscriber
        // requests everything.
        new BackpressureBuffer<>(Flowable.range(1, 5), 3).test().assertResult(3, 4, 5);

        // Nothing is requested at first, so 3, 4 and 5 wait in the buffer. Completion is held back
        // until the last buffered item is delivered.
        TestSubscriber<Integer> oneByOne = new BackpressureBuffer<>(Flowable.range(1, 5), 3).test(0);
        oneByOne.assertNoValues();
        oneByOne.requestMore(2).assertValues(3, 4).assertNotComplete();
        oneByOne.requestMore(1).assertResult(3, 4, 5);

        IllegalStateException failure = new IllegalStateException("upstream");
        // An upstream error reaches the subscriber even though it requested nothing.
        new BackpressureBuffer<>(Flowable.<Integer>error(failure), 3).test(0).assertError(failure);

        PublishProcessor<Integer> upstream = PublishProcessor.create();
        TestSubscriber<Integer> cancelled = new BackpressureBuffer<>(upstream, 3).test();
        assertTrue(upstream.hasSubscribers());
        // Cancelling downstream also drops the subscription to upstream.
        cancelled.cancel();
        assertFalse(upstream.hasSubscribers());
    }

    @Test
    public void observableWrapperRelaysThePublisher() {
        new ObservableWrapper<>(Flowable.just("a", "b")).test().assertResult("a", "b");
    }

    @Test
    public void singleResumeNextSwitchesOnlyWhenEmpty() {
        // Only an empty source switches to the fallback. A value or an error from the source ends
        // the stream without subscribing the fallback at all.
        new SingleResumeNext<>(Maybe.<Integer>empty(), Maybe.just(9)).test().assertResult(9);

        MaybeSubject<Integer> unused = MaybeSubject.create();
        new SingleResumeNext<>(Maybe.just(1), unused).test().assertResult(1);
        IllegalStateException failure = new IllegalStateException("source");
        new SingleResumeNext<>(Maybe.<Integer>error(failure), unused).test().assertError(failure);
        assertFalse(unused.hasObservers());

        MaybeSubject<Integer> fallback = MaybeSubject.create();
        TestObserver<Integer> switched = new SingleResumeNext<>(Maybe.<Integer>empty(), fallback).test();
        assertTrue(fallback.hasObservers());
        // Disposing after the switch also disposes the fallback subscription.
        switched.dispose();
        assertFalse(fallback.hasObservers());
    }
}
