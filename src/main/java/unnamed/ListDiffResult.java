package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/** The changes between two versions of a list, ready to hand to an adapter. */
public class ListDiffResult<T> {
    private final DiffUtil.DiffResult result;

    public ListDiffResult(DiffUtil.DiffResult result) {
        this.result = result;
    }

    public DiffUtil.DiffResult getResult() {
        return result;
    }
}
