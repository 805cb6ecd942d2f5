/*
 * Drives a paged list for a RecyclerView. refresh() and loadMore() set pageIndex and call the
 * subclass's loadData(), and the subclass passes each page to processData(), which edits the list
 * held in listData and posts a success, empty or error state. Every edit first calls
 * updateOldData(), so oldData can hold a snapshot for calculateDiff(). bindRecyclerView() wires
 * everything up: it observes the list to apply a diff or a full adapter refresh, observes the load
 * state to drive the refresh and state layouts, and registers this as the refresh and load-more
 * listener.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseListViewModel<T> extends ViewModel implements OnRefreshLoadMoreListener {

    /**
     * True until the first processData call; while it is true, a Loading state also calls
     * stateLayout.y() when stateLayoutSupportRefresh was set.
     */
    public boolean loadStateEnabled = true;
    @Nullable
    public Function0<Unit> loadMoreCallback;

    /**
     * Page numbers start at 1. refresh() and reset() set it back to 1, and loadMore() increments
     * it before loadData() runs.
     */
    public int pageIndex = 1;

    /**
     * processData clears it when a page comes back empty; loadMore() does nothing while it is
     * false, and the load-state observer passes !hasMore to setNoMoreData.
     */
    public boolean hasMore = true;

    @Nullable
    public Function0<Unit> refreshCallback;

    /**
     * Holds both the item list and a load state. processData and the mutators edit the list
     * instance in place; only reset() posts a new instance.
     */
    @NotNull
    public StatefulLiveData<CopyOnWriteArrayList<T>> listData;
    /**
     * Starts empty, and only setOldData or an updateOldData override replaces it.
     */
    @NotNull
    public ArrayList<T> oldData;

    public BaseListViewModel() {
        listData = new StatefulLiveData<>(null, 1, null);
        oldData = new ArrayList<>();
        // Starts with an empty list so the mutators, which call getValue() without null checks,
        // always have a list to edit.
        listData.setValue(new CopyOnWriteArrayList<>());
    }

    /**
     * Bridge that fills in omitted arguments: bit 0x2 of mask means index was omitted and becomes
     * null, which appends. A non-null marker throws.
     */
    public static void insert$default(BaseListViewModel viewModel, Object data, Integer index, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insert");
        }
        viewModel.insert(data, (mask & 2) != 0 ? null : index);
    }

    /**
     * Same bridge for processData: bit 0x2 of mask makes isClear false.
     */
    public static void processData$default(BaseListViewModel viewModel, PageData data, boolean isClear, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: processData");
        }
        viewModel.processData(data, (mask & 2) != 0 ? false : isClear);
    }

    /**
     * Bits 0x8 through 0x100 of mask stand for stateLayout through diffCallback, in order, and
     * each set bit swaps in that parameter's default. For example, 0x20 forces isAutoRefresh to
     * true and 0x10 makes stateLayoutSupportRefresh false.
     */
    public static void bindRecyclerView$default(BaseListViewModel viewModel, LifecycleOwner owner, RecyclerView recyclerView,
                                                RefreshLayout refreshLayout, StateLayout stateLayout,
                                                boolean stateLayoutSupportRefresh, boolean isAutoRefresh,
                                                Function0 refreshCallback, Function0 loadMoreCallback, Function0 diffCallback,
                                                int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bindRecyclerView");
        }
        viewModel.bindRecyclerView(owner, recyclerView, refreshLayout,
                (mask & 0x8) != 0 ? null : stateLayout,
                (mask & 0x10) != 0 ? false : stateLayoutSupportRefresh,
                (mask & 0x20) != 0 ? true : isAutoRefresh,
                (mask & 0x40) != 0 ? null : refreshCallback,
                (mask & 0x80) != 0 ? null : loadMoreCallback,
                (mask & 0x100) != 0 ? null : diffCallback);
    }

    /**
     * Both listener callbacks ignore the layout argument and route to refresh() and loadMore();
     * the load-state observer later finishes the layout.
     */
    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Must start the request for pageIndex and hand the result to processData. It is called before
     * the refresh or load-more callback fires.
     */
    public abstract void loadData();

    /**
     * 加载更多
     */
    public void loadMore() {
        // Skipped entirely while hasMore is false, so the page number never advances past the last
        // page.
        if (hasMore) {
            pageIndex++;
            loadData();
            Function0<Unit> cb = loadMoreCallback;
            if (cb != null) cb.invoke();
        }
    }

    /**
     * 处理分页请求数据
     */
    public void processData(@Nullable PageData<T> data, boolean isClear /* = false*/) {
        // From the first response on, Loading states no longer reach the stateLayout branch of the
        // load-state observer.
        loadStateEnabled = false;
        // A null page counts as a failed request. It yields Empty only when the list is empty and
        // isClear is true; otherwise it yields Error and keeps the current items.
        if (data == null) {
            CopyOnWriteArrayList<T> list = listData.getValue();
            updateOldData();

            if (list == null || list.isEmpty()) {
                if (isClear) {
                    listData.setEmpty(list);
                } else {
                    StatefulLiveData.setError$default(listData, null, null, false, 7, null);
                }
            } else {
                StatefulLiveData.setError$default(listData, null, null, false, 7, null);
            }
        } else {
            updateOldData();
            // Page 1 replaces the list in place and later pages append. For example, after refresh
            // a 10-item page gives 10 rows, and a second page of 10 more gives 20.
            if (pageIndex == 1) {
                listData.getValue().clear();
            }
            CopyOnWriteArrayList<T> list = listData.getValue();
            Collection<? extends T> newList = data.getList();
            // An empty page ends paging. The state is Empty only when no items remain at all;
            // otherwise it is Success with the existing rows.
            if (newList == null || newList.isEmpty()) {
                hasMore = false;
                if (list.isEmpty()) {
                    listData.setEmpty(list);
                    return;
                }
                listData.setSuccess(list);
            } else {
                // hasMore stays true for any non-empty page, even a short one, so the end is only
                // detected by the next page coming back empty.
                hasMore = true;
                if (list != null) {
                    list.addAll(data.getList());
                }
                listData.setSuccess(list);
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Resets paging before loadData, so processData clears the list when the response arrives.
        pageIndex = 1;
        loadData();
        Function0<Unit> cb = refreshCallback;
        if (cb != null) cb.invoke();
    }

    /**
     * ViewModel层实现此方法，通知viewModel在更新新数据之前备份旧数据
     */
    public void updateOldData() {
        // With the default calculateDiff returning null, this does nothing. A subclass that makes
        // calculateDiff return a diff must override this method without calling super, or every
        // edit throws here.
        if (calculateDiff(oldData, listData.getValue()) != null) {
            throw new IllegalArgumentException("updateOldData方法未实现，实现方式固定为：oldData = listData.value!!.deepCopy<ArrayList<T>>() ");
        }
    }

    /**
     * 清空列表数据
     */
    public final void clear() {

        CopyOnWriteArrayList<T> list = listData.getValue();

        // An already empty list takes no snapshot and is not reposted, so observers are not
        // notified.
        if (list.isEmpty()) return;

        updateOldData();

        list.clear();
        listData.setSuccess(list);
    }

    /**
     * 重置数据
     */
    public final void reset() {
        // A new list instance is posted rather than clearing the old one, once oldData holds a snapshot.
        pageIndex = 1;
        // Also re-enables loadMore after the last page was reached.
        hasMore = true;
        updateOldData();
        listData.setSuccess(new CopyOnWriteArrayList<T>());
    }

    /**
     * 智能更新数据列表
     */
    @Nullable
    public ListDiffResult<T> calculateDiff(@NotNull List<? extends T> old, @NotNull List<? extends T> newData) {
        // Returning null makes the list observer fall back to notifyDataSetChanged. An override
        // compares the oldData snapshot with the new list.
        return null;
    }

    /**
     * 插入数据，index 为空时追加到末尾
     */
    public final void insert(T data, @Nullable Integer index) {
        CopyOnWriteArrayList<T> list = listData.getValue();
        // A null index appends. A given index must be 0 to size-1, so with 3 items, index 3 is
        // ignored and nothing is posted.
        if (index == null) {
            updateOldData();
            list.add(data);
        } else {
            if (index < 0 || list.size() <= index) return;
            updateOldData();
            list.add(index, data);
        }
        // Reposting the same mutated instance still notifies LiveData observers, which is how the
        // edit reaches the list observer.
        listData.setSuccess(list);
    }

    /**
     * 删除某条数据
     */
    public final void removeAt(int index) {
        CopyOnWriteArrayList<T> list = listData.getValue();
        // Out-of-range indexes return early, with no snapshot and no repost.
        if (index < 0 || list.size() <= index) return;
        updateOldData();
        list.remove(index);
        listData.setSuccess(list);
    }

    /**
     * 设置某条数据
     */
    public final void setItem(int index,T data){

        CopyOnWriteArrayList<T> list = listData.getValue();

        // Same range check as removeAt. The item is replaced in place and the same list instance
        // is reposted.
        if(index <0 || list.size() <= index) return;

        updateOldData();

        list.set(index,data);
        listData.setSuccess(list);
    }

    /**
     * 绑定RecyclerView
     *
     * @param recyclerView              RecyclerView实例
     * @param refreshLayout             refreshLayout实例
     * @param stateLayout               StateLayout实例
     * @param stateLayoutSupportRefresh StateLayout是否支持显示刷新
     * @param isAutoRefresh             StateLayout状态时的刷新一次数据
     * @param refreshCallback           刷新回调
     * @param loadMoreCallback          加载更多回调
     * @param diffCallback              数据更新完成回调
     */
    public void bindRecyclerView(@NotNull LifecycleOwner owner, @Nullable RecyclerView recyclerView,
                                 @Nullable RefreshLayout refreshLayout,
                                 @Nullable StateLayout stateLayout,
                                 boolean stateLayoutSupportRefresh,
                                 boolean isAutoRefresh,
                                 @Nullable Function0<Unit> refreshCallback,
                                 @Nullable Function0<Unit> loadMoreCallback,
                                 @Nullable Function0<Unit> diffCallback/* = null*/) {
        // Stores the callbacks that refresh() and loadMore() invoke after loadData().
        this.refreshCallback = refreshCallback;
        this.loadMoreCallback = loadMoreCallback;

        // Runs on each posted list and diffs it against oldData, so oldData must be snapshotted
        // before the list is edited; the mutators do this through updateOldData.
        this.listData.observe(owner, list -> {
            ListDiffResult<T> diff = calculateDiff(this.oldData, list);
            if (diff != null) {
                if (recyclerView != null)
                    RecyclerViewExt.applyDiff(recyclerView, diff);
            } else {
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
            if (diffCallback != null)
                diffCallback.invoke();
        });
        // Maps each load state to stateLayout calls and finishes any pending refresh or load-more.
        // resetNoMoreData ends up false only for Error.
        this.listData.getLoadState().observe(owner, (StatefulLiveData.LoadState it) -> {
            boolean resetNoMoreData = false;

            if (it == StatefulLiveData.LoadState.Loading) {
                if (loadStateEnabled) {
                    if (stateLayoutSupportRefresh)
                        if (stateLayout != null) stateLayout.y();
                }
                resetNoMoreData = true;
            } else if (it == StatefulLiveData.LoadState.Error) {
                Collection<T> d = this.listData.getValue();
                // Error calls stateLayout.w() only when there are no rows; otherwise it calls s().
                if (d == null || d.isEmpty()) {
                    if (stateLayout != null) stateLayout.w();
                } else {
                    if (stateLayout != null) stateLayout.s();
                }
            } else if (it == StatefulLiveData.LoadState.Empty) {
                Collection<T> d1 = this.listData.getValue();
                boolean isEmpty = d1 == null || d1.isEmpty();
                if (isEmpty) {
                    if (stateLayout != null) stateLayout.u();
                } else {
                    if (stateLayout != null) stateLayout.s();
                }
                resetNoMoreData = true;
            } else {
                if (stateLayout != null) stateLayout.s();
                resetNoMoreData = true;
            }

            // Loading leaves refreshLayout untouched. Every other state finishes both refresh and
            // load-more and syncs the no-more-data flag from hasMore.
            if (it != StatefulLiveData.LoadState.Loading) {
                if (refreshLayout != null)
                    refreshLayout.finishRefresh(resetNoMoreData);
                if (refreshLayout != null)
                    refreshLayout.finishLoadMore(resetNoMoreData);
                if (refreshLayout != null)
                    refreshLayout.setNoMoreData(!hasMore);
            }
        });
        // Registers this view model so pull gestures reach onRefresh and onLoadMore.
        if (refreshLayout != null)
            refreshLayout.setOnRefreshLoadMoreListener(this);


        // When a state layout handles refresh, this calls stateLayout.y() and, if isAutoRefresh is
        // set, loads at once. Otherwise auto refresh is posted to the refresh layout's view, which
        // must be a View for the cast to hold.
        if (stateLayoutSupportRefresh && stateLayout != null) {
            stateLayout.y();
            if (isAutoRefresh)
                refresh();
        } else {
            if (isAutoRefresh && refreshLayout != null)
                ((View) refreshLayout).post(() -> {
                    refreshLayout.autoRefresh();
                });
        }
    }

    public final boolean getLoadStateEnabled() {
        return this.loadStateEnabled;
    }

    public final void setLoadStateEnabled(boolean loadStateEnabled) {
        this.loadStateEnabled = loadStateEnabled;
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @NotNull
    public final StatefulLiveData<CopyOnWriteArrayList<T>> getListData() {
        return this.listData;
    }

    public final void setListData(@NotNull StatefulLiveData<CopyOnWriteArrayList<T>> listData) {
        this.listData = listData;
    }

    @NotNull
    public final ArrayList<T> getOldData() {
        return this.oldData;
    }

    public final void setOldData(@NotNull ArrayList<T> oldData) {
        this.oldData = oldData;
    }

    @Nullable
    public final Function0<Unit> getLoadMoreCallback() {
        return this.loadMoreCallback;
    }

    public final void setLoadMoreCallback(@Nullable Function0<Unit> loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Nullable
    public final Function0<Unit> getRefreshCallback() {
        return this.refreshCallback;
    }

    public final void setRefreshCallback(@Nullable Function0<Unit> refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
