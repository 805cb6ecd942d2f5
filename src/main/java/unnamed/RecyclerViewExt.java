package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView helpers. */
public final class RecyclerViewExt {
    private RecyclerViewExt() {
    }

    /** Tells the list's adapter, if it has one, exactly what changed. */
    public static void applyDiff(RecyclerView recyclerView, ListDiffResult<?> diff) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            diff.getResult().dispatchUpdatesTo(adapter);
        }
    }
}
