package unnamed;

import java.util.List;

/** One page of a paged list. */
public class PageData<T> {
    private final List<T> list;

    public PageData(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
