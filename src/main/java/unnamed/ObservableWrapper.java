package unnamed;

public final class ObservableWrapper<T> extends BaseObservable<T> {
    public final ObservableSource<? extends T> source;

    public ObservableWrapper(ObservableSource<? extends T> source) {
        this.source = source;
    }

    @Override // unnamed.BaseObservable
    public void subscribeActual(Observer2<? super T> t) {
        this.source.subscribe(t);
    }
}
