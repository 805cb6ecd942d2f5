/*
 * Holds every item from the source in a bounded deque and hands the kept items to the subscriber
 * only after the source completes. BufferSubscriber requests everything from upstream and drops
 * the oldest item when the deque is full. On completion or new demand it runs drain, which emits
 * up to the accumulated request count and completes once the deque is empty. Errors go downstream
 * at once.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class BackpressureBuffer<T> extends Operator<T, T> {
    public final int capacity;

    public BackpressureBuffer(final Publisher<T> o, final int capacity) {
        super(o);
        this.capacity = capacity;
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> observer) {
        source.subscribe(new BufferSubscriber<>(observer, capacity));
    }

    public static final class BufferSubscriber<T> extends ArrayDeque<T> implements FlowableSubscriber<T>, Subscription {
        public static final long SERIAL_ID = 7240042530241604978L;

        public final Subscriber<? super T> downstream;
        public final int bufferCapacity;
        public final AtomicLong requested = new AtomicLong();
        /**
         * Only the caller that raises this from 0 runs drain's loop; concurrent callers just
         * increment it so the loop makes another pass.
         */
        public final AtomicInteger wip = new AtomicInteger();
        public Subscription upstream;

        public volatile boolean done;

        public volatile boolean cancelled;

        public BufferSubscriber(Subscriber<? super T> downstream, int bufferCapacity) {
            this.downstream = downstream;
            this.bufferCapacity = bufferCapacity;
        }

        public void drain() {
            if (wip.getAndIncrement() == 0) {
                final Subscriber<? super T> actual = downstream;
                long requests = requested.get();
                for (; ; ) {

                    if (cancelled) {
                        return;
                    }

                    // Before the source completes, a pass emits nothing and only releases its wip
                    // claim.
                    if (done) {
                        long emitted = 0;
                        // Emits at most requests items; e.g. with 3 buffered and 2 requested it
                        // sends two, keeps one, and subtracts 2 from requested.
                        while (emitted != requests) {

                            if (cancelled) {
                                return;
                            }

                            T item = poll();

                            if (item == null) {
                                actual.onComplete();
                                return;
                            }
                            actual.onNext(item);
                            emitted++;
                        }

                        if (isEmpty()) {
                            actual.onComplete();
                            return;
                        }

                        // Long.MAX_VALUE means unbounded demand, so it is never decremented.
                        if (emitted != 0L && requests != Long.MAX_VALUE) {
                            requests = requested.addAndGet(-emitted);
                        }
                    }

                    int w = wip.decrementAndGet();
                    if (w == 0) {
                        break;
                    }
                }
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Only the first subscription is accepted. upstream is stored before
            // downstream.onSubscribe so a cancel made there can reach it, and everything is
            // requested because the deque does the limiting.
            if (SubscriptionHelper.validate(this.upstream, s)) {

                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }

        @Override
        public void onNext(T item) {
            // When full, the oldest item is removed first; with capacity 3 and items 1 to 5, the
            // deque ends holding 3, 4 and 5.
            if (bufferCapacity == this.size()) {
                this.poll();
            }
            this.offer(item);
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // Only positive n pass validate, and BackpressureHelper.add caps the sum at
                // Long.MAX_VALUE instead of overflowing.
                BackpressureHelper.add(requested, n);
                drain();
            }
        }
    }
}
