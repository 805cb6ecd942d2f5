/*
 * Maybe operator that passes the source's value or error straight through; when the source
 * completes empty, it subscribes to the fallback and forwards whatever that emits. The outer
 * observer's atomic reference holds the current upstream disposable. On empty completion that
 * reference is cleared, and the inner observer stores the fallback's disposable in the same
 * reference, so one dispose() call cancels whichever source is active.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleResumeNext<T> extends MaybeOperator<T, T> {

    public final MaybeSource<? extends T> fallback;

    public SingleResumeNext(MaybeSource<T> source, MaybeSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ResumeNextObserver<>(observer, fallback));
    }

    public static final class ResumeNextObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {

        public static final long serialVersionUID = -2223459372976438024L;

        public final MaybeObserver<? super T> downstream;

        public final MaybeSource<? extends T> fallback;

        public ResumeNextObserver(MaybeObserver<? super T> downstream, MaybeSource<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce rejects a second upstream, so downstream.onSubscribe is called only for the
            // first one.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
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
            Disposable d = get();
            // Skipped once disposed. Swapping the current disposable for null lets the inner
            // observer's setOnce install the fallback's disposable; a failed swap means the
            // reference changed in the meantime, for example through a concurrent dispose.
            if (d != DisposableHelper.DISPOSED && compareAndSet(d, null)) {
                fallback.subscribe(new ResumeNextInnerObserver<>(downstream, this));
            }
        }

        public static final class ResumeNextInnerObserver<T> implements MaybeObserver<T> {

            public final MaybeObserver<? super T> downstream;

            public final AtomicReference<Disposable> parent;

            public ResumeNextInnerObserver(MaybeObserver<? super T> downstream, AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Writes into the outer observer's reference, which onComplete nulled. If it was
                // disposed in the meantime, setOnce disposes d instead.
                DisposableHelper.setOnce(parent, d);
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
