package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Success and error pass straight through. Only a completion without a value switches to the
 * fallback, which then feeds the same downstream.
 */
public final class SingleResumeNext<T> extends a3<T, T> {

    public final oj3<? extends T> fallback;

    public SingleResumeNext(oj3<T> source, oj3<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void k1(aj3<? super T> observer) {
        a.b(new ResumeNextObserver<>(observer, fallback));
    }

    /**
     * The reference holds the b41 of whichever source is currently subscribed. It starts as the
     * original source's and is replaced by the fallback's.
     */
    public static final class ResumeNextObserver<T> extends AtomicReference<b41> implements aj3<T>, b41 {

        public static final long serialVersionUID = -2223459372976438024L;

        public final aj3<? super T> downstream;

        public final oj3<? extends T> fallback;

        public ResumeNextObserver(aj3<? super T> downstream, oj3<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public boolean a() {
            return l41.d(get());
        }

        @Override
        public void d(b41 d) {
            if (l41.h(this, d)) {
                downstream.d(this);
            }
        }

        @Override
        public void dispose() {
            l41.c(this);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }

        // On completion without a value, switch to the fallback source
        @Override
        public void onComplete() {
            b41 d = get();
            // The fallback is subscribed only if the slot was not DISPOSED and could be cleared to
            // null. A dispose racing with completion therefore skips the fallback.
            if (d != l41.DISPOSED && compareAndSet(d, null)) {
                fallback.b(new ResumeNextInnerObserver<>(downstream, this));
            }
        }

        public static final class ResumeNextInnerObserver<T> implements aj3<T> {

            public final aj3<? super T> downstream;

            public final AtomicReference<b41> parent;

            public ResumeNextInnerObserver(aj3<? super T> downstream, AtomicReference<b41> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void d(b41 d) {
                // The fallback's b41 goes into the parent's reference instead of to the
                // downstream, which already received the parent as its b41. The parent's dispose()
                // then reaches the fallback.
                l41.h(parent, d);
            }

            @Override
            public void onSuccess(T t) {
                downstream.onSuccess(t);

            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }

    }
}
