/*
 * Drives the paged list view model under Robolectric. Two small subclasses answer loadData from
 * fixed pages. The tests call refresh, loadMore and the list edits, then check listData, its load
 * state, hasMore and the page counter. Other tests bind the model to a RecyclerView, a
 * SmartRefreshLayout subclass and a StateLayout, then check which views show, how many loads ran
 * and whether the footer reports no more data. The activity is built lazily on first use, after
 * init has set up Utils. idle advances the main looper so that posted and delayed work runs.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.lxj.statelayout.StateLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import unnamed.StatefulLiveData.LoadState

@RunWith(RobolectricTestRunner::class)
class ListStateTest {
    /** Answers each load with the next page; a null page is a failed request. */
    class Pages(private val pages: List<List<String>?>, private val isClear: Boolean = false) : BaseListViewModel<String>() {
        /**
         * Counts loadData calls, so a test can tell when a loadMore call did not reach loadData.
         */
        var loads = 0

        /**
         * pageIndex is read as one-based, so page 1 takes pages[0]. An index past the end also
         * gives null and is treated like a failed request. isClear is passed through to
         * processData on every load.
         */
        override fun loadData() {
            loads++
            processData(pages.getOrNull(pageIndex - 1)?.let { PageData(it) }, isClear)
        }
    }

    /** A list with a diff, as the base class asks: it answers [page] and snapshots into oldData. */
    class Diffed : BaseListViewModel<String>() {
        /**
         * The rows the next load returns; a test sets it before each refresh.
         */
        var page = listOf<String>()

        override fun loadData() = processData(PageData(page), false)

        override fun updateOldData() {
            // Copies the list instead of keeping the reference, so the old side of the next diff
            // does not change when listData is edited; the !! throws if listData holds null.
            oldData = ArrayList(listData.value!!)
        }

        /**
         * Equality decides both identity and contents. Rows equal in both lists count as
         * unchanged. a..e to x,y,z has no common row, so five removals and three insertions reach
         * the adapter.
         */
        override fun calculateDiff(old: List<String>, newData: List<String>) = ListDiffResult<String>(
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = newData.size
                override fun areItemsTheSame(o: Int, n: Int) = old[o] == newData[n]
                override fun areContentsTheSame(o: Int, n: Int) = old[o] == newData[n]
            }))
    }

    /**
     * Reads the layout's mFooterNoMoreData field, so tests can see whether the footer was put into
     * its no-more-data state.
     */
    class ProbeRefreshLayout(activity: FragmentActivity) : SmartRefreshLayout(activity) {
        val noMoreData get() = mFooterNoMoreData
    }

    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun init() = Utils.init(RuntimeEnvironment.getApplication())

    /**
     * Runs main-looper tasks due within the next two seconds, which covers the 100 ms switch delay
     * used in observeState and work the layouts post.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun visible(view: View) = view.visibility == View.VISIBLE

    @Test
    fun pagesLoadAppendAndEnd() {
        // Two full pages and an empty third. Refresh plus two loadMore calls make three loads and
        // six rows. The empty third page sets hasMore to false while the state is still Success.
        // The fourth request at the later loadMore does not reach loadData, so loads stays 3.
        val vm = Pages(listOf(listOf("a", "b", "c"), listOf("d", "e", "f"), emptyList()))
        vm.refresh()
        assertEquals(listOf("a", "b", "c"), vm.listData.value)
        vm.loadMore()
        vm.loadMore()
        assertEquals(6, vm.listData.value!!.size)
        assertFalse(vm.hasMore)
        assertEquals(LoadState.Success, vm.listData.loadState.value)
        vm.loadMore()
        assertEquals(3, vm.loads)

        // Trace from a..f: insert x at 0 gives x,a,..,f. A null index appends y. Index 99 is
        // ignored. removeAt(1) drops a. removeAt(99) is ignored. setItem(0) turns x into z. Index
        // -1 is ignored, which leaves z,b,c,d,e,f,y.
        vm.insert("x", 0)
        vm.insert("y", null)
        vm.insert("ignored", 99)
        vm.removeAt(1)
        vm.removeAt(99)
        vm.setItem(0, "z")
        vm.setItem(-1, "ignored")
        assertEquals(listOf("z", "b", "c", "d", "e", "f", "y"), vm.listData.value)
        // clear empties the rows but not the paging; reset then puts pageIndex back to 1 and
        // hasMore back to true.
        vm.clear()
        assertTrue(vm.listData.value!!.isEmpty())
        vm.reset()
        assertEquals(1, vm.pageIndex)
        assertTrue(vm.hasMore)
    }

    @Test
    fun failedPagesGiveEmptyOrError() {
        // A failed first page reports Empty when isClear is set and Error when it is not. holding
        // shows that a failed second page reports Error and keeps page 1's rows, even with isClear
        // set.
        val clearing = Pages(listOf(null), isClear = true)
        clearing.refresh()
        assertEquals(LoadState.Empty, clearing.listData.loadState.value)
        val failing = Pages(listOf(null))
        failing.refresh()
        assertEquals(LoadState.Error, failing.listData.loadState.value)
        val holding = Pages(listOf(listOf("a"), null), isClear = true)
        holding.refresh()
        holding.loadMore()
        assertEquals(LoadState.Error, holding.listData.loadState.value)
        assertEquals(listOf("a"), holding.listData.value)
    }

    @Test
    fun bindRecyclerViewDrivesAdapterRefreshLayoutAndStateLayout() {
        // Counts onChanged calls from the adapter, which the bound model triggers for whole-list
        // updates.
        var changes = 0
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(activity)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 0
            }.apply { registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { changes++ }
            }) }
        }
        val refresh = ProbeRefreshLayout(activity)
        val state = StateLayout(activity)
        val vm = Pages(listOf(listOf("a"), emptyList()))
        // With these arguments, binding loads page 1 at once instead of waiting for a gesture.
        vm.bindRecyclerView(activity, list, refresh, state, true, true, null, null, null)
        assertEquals(1, vm.loads)
        assertEquals("the held list on observing, then page 1", 2, changes)
        // A non-empty first page leaves the loading, empty and error views all hidden.
        assertFalse(visible(state.loadingView) || visible(state.emptyView) || visible(state.errorView))
        assertFalse(refresh.noMoreData)
        // Page 2 is empty, so loading it through the refresh layout's callback sets the footer to
        // no more data.
        vm.onLoadMore(refresh)
        assertEquals(2, vm.loads)
        assertTrue(refresh.noMoreData)

        val emptyState = StateLayout(activity)
        // Without a list or refresh layout, the state layout still follows the first load: empty
        // for an empty page, error for a failed one.
        Pages(listOf(emptyList())).bindRecyclerView(activity, null, null, emptyState, true, true, null, null, null)
        assertTrue(visible(emptyState.emptyView))
        val errorState = StateLayout(activity)
        Pages(listOf(null)).bindRecyclerView(activity, null, null, errorState, true, true, null, null, null)
        assertTrue(visible(errorState.errorView))

        // Given a header, footer and content view and attached to the activity, so the layout's
        // own refresh and load-more runs can happen in the test.
        val gestures = ProbeRefreshLayout(activity)
        gestures.setRefreshHeader(RefreshHeaderWrapper(View(activity)))
        gestures.setRefreshFooter(RefreshFooterWrapper(View(activity)))
        gestures.setRefreshContent(View(activity))
        activity.setContentView(gestures)
        val auto = Pages(listOf(listOf("a"), listOf("b")))
        // Here the first load only counts after the looper runs, so it comes through the layout,
        // not from the bind call itself.
        auto.bindRecyclerView(activity, null, gestures, null, false, true, null, null, null)
        idle()
        assertEquals(1, auto.loads)
        // Ends the running refresh before asking for load-more. The second load then comes from
        // the layout's load-more callback, not a direct call.
        gestures.finishRefresh(0)
        idle()
        gestures.autoLoadMore()
        idle()
        assertEquals(2, auto.loads)
    }

    @Test
    fun refreshOfADiffedListShowsTheNewRows() {
        val vm = Diffed()
        // The adapter reads vm.listData directly, so the laid-out children show exactly the list
        // the model holds after each update.
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(activity)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).text = vm.listData.value!![position]
                }
                override fun getItemCount() = vm.listData.value!!.size
            }
        }
        activity.setContentView(list)
        vm.bindRecyclerView(activity, list, null, null, false, false, null, null, null)
        // Five rows, then three different ones. The child texts must read x,y,z in order, which
        // only holds if the adapter was told of all removals and insertions.
        vm.page = listOf("a", "b", "c", "d", "e")
        vm.refresh()
        idle()
        assertEquals(5, list.childCount)
        vm.page = listOf("x", "y", "z")
        vm.refresh()
        idle()
        assertEquals(listOf("x", "y", "z"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        vm.insert("w", null)
        idle()
        // Even after an extra insert, reset leaves no laid-out rows, so it empties the list and
        // notifies the adapter.
        vm.reset()
        idle()
        assertEquals(0, list.childCount)
    }

    @Test
    fun observeStateSwitchesTheLayoutAfterTheDelay() {
        val state = StateLayout(activity)
        activity.setContentView(state)
        val data = StatefulLiveData<String>(null, 1, null)
        val seen = mutableListOf<String>()
        // Each callback appends its state name, so seen records the order in which observeState
        // reported states.
        StateLayoutKt.observeState(state, activity, data, 100, { seen += "loading" }, { seen += "content" },
            { seen += "error" }, { seen += "empty" }, true)
        // The switch to empty is held back by the delay: not visible before idle, visible after.
        data.setEmpty("")
        assertFalse(visible(state.emptyView))
        idle()
        assertTrue(visible(state.emptyView))
        // Loading shows at once. Success does not replace it until the delay has passed.
        data.setLoading()
        assertTrue(visible(state.loadingView))
        data.setSuccess("x")
        assertTrue(visible(state.loadingView))
        idle()
        assertFalse(visible(state.emptyView) || visible(state.loadingView))
        // Error also waits for the delay, and its message is shown as a toast, read back below
        // from the toast's message view.
        data.setError("x", "Could not load", false)
        idle()
        assertTrue(visible(state.errorView))
        assertEquals(listOf("empty", "loading", "content", "error"), seen)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(android.R.id.message)
        assertEquals("Could not load", toast?.text.toString())
    }
}
