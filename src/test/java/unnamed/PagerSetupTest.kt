/*
 * Exercises the pager setup helpers on ViewPager and ViewPager2: margin and transform helpers,
 * adapters built from views or fragments, and tab binding. Each test configures a pager and shows
 * it in the lazily built activity through show. show sets it as content and drains the main looper
 * so layout and fragment transactions finish. The test then inspects child views, their transforms
 * or the adapter.
 */
package unnamed

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagerSetupTest {
    class PageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = View(requireContext())
    }

    /**
     * Returns the given pager as its view, so a ViewPager2 can live inside a fragment for the
     * fragment-state adapter.
     */
    class HostFragment(private val pager: View) : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = pager
    }

    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    private fun show(view: View) {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Three text views labelled "page 0" to "page 2" with titles A, B and C. width is what the
     * adapter reports from getPageWidth.
     */
    private fun viewPages(pager: ViewPager, width: Float = 1f) = PagerSetupKt.setupViewAdapter(pager, 3,
        { parent, position -> TextView(parent.context).apply { text = "page $position" } }, listOf("A", "B", "C"), width)

    /**
     * A page at rest is fully opaque, unscaled and not shifted.
     */
    private fun assertAtRest(page: View) {
        assertEquals(1f, page.alpha)
        assertEquals(1f, page.scaleX)
        assertEquals(0f, page.translationX)
    }

    @Test
    fun pageMarginsUseTheDefaultsAndTheDepthTransformer() {
        val pager = PagerSetupKt.`applyPageMargins$default`(ViewPager(activity), 0, 0, 0, 7, null)
        // With the defaults: a 30 dp page margin, 30 dp left and 20 dp top padding, and
        // clipToPadding off so pages inside the padding are drawn.
        assertEquals(DensityUtils.dp(30), pager.pageMargin)
        assertEquals(DensityUtils.dp(30), pager.paddingLeft)
        assertEquals(DensityUtils.dp(20), pager.paddingTop)
        assertFalse(pager.clipToPadding)
        viewPages(pager)
        show(pager)
        val (current, next) = List(2) { pager.getChildAt(it) }
        assertAtRest(current)
        // A 100 px fake drag to the left. The next page fades in, stays pinned at the content
        // start (left plus translation minus scroll equals the left padding, within 1 px) and sits
        // below the leaving page in z.
        pager.beginFakeDrag()
        pager.fakeDragBy(-100f)
        assertTrue(next.alpha in 0f..0.99f)
        assertEquals("the next page stays at the content start", pager.paddingLeft.toFloat(), next.left + next.translationX - pager.scrollX, 1f)
        assertTrue("the next page is behind the leaving one", next.z < current.z)
    }

    @Test
    fun pageTransformShowsShrunkNeighboursBesideTheCurrentPage() {
        val pager = PagerSetupKt.`applyPageTransform$default`(ViewPager2(activity), 0, 0, 0, 0, 0f, 31, null)
        assertFalse(pager.clipToPadding)
        assertFalse(pager.clipChildren)
        assertEquals(DensityUtils.dp(30), pager.paddingLeft)
        assertEquals(DensityUtils.dp(20), pager.paddingBottom)
        PagerSetupKt.setupActivityAdapter(pager, activity, List(3) { PageFragment() })
        show(pager)
        // ViewPager2 lays its pages out inside one inner RecyclerView, its child 0, so the pages
        // are that view's children.
        val (current, next) = List(2) { (pager.getChildAt(0) as ViewGroup).getChildAt(it) }
        assertAtRest(current)
        assertEquals(0.7f, next.scaleX, 0.001f)
        // Scaling is about the centre by default, so the visible near edge is left plus
        // translation plus half the width lost. At 0.7 that is 0.15 of the width, and it must lie
        // 10 dp past the current page's right edge.
        val nearEdge = next.left + next.translationX + next.width * (1 - next.scaleX) / 2
        assertEquals(DensityUtils.dp(10).toFloat(), nearEdge - current.right, 0.5f)
        assertTrue(next.z < current.z)
    }

    @Test
    fun viewAdapterBuildsTitledPages() {
        // Pages at 0.8 width; all three page views end up laid out as children.
        val pager = viewPages(ViewPager(activity), 0.8f)
        show(pager)
        val adapter = pager.adapter!!
        assertEquals(3, adapter.count)
        assertEquals("B", adapter.getPageTitle(1))
        assertEquals(0.8f, adapter.getPageWidth(0))
        assertEquals(3, pager.childCount)
        assertEquals("page 2", (pager.getChildAt(2) as TextView).text)
    }

    @Test
    fun fragmentAdaptersShowTheGivenFragments() {
        val pages = List(2) { PageFragment() }
        // The pager gets an id, which the fragment pager adapter needs as its container for the
        // fragments it adds.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        PagerSetupKt.setupFragmentAdapter(pager, activity.supportFragmentManager, pages, listOf("one", "two"), 1f)
        show(pager)
        assertNotNull(pages[0].view)
        assertEquals("two", pager.adapter!!.getPageTitle(1))

        val statePages = List(2) { PageFragment() }
        val pager2 = ViewPager2(activity)
        val host = HostFragment(pager2)
        show(FrameLayout(activity).apply { id = View.generateViewId() })
        // The host fragment is added into the FrameLayout, content's first child, and commitNow
        // attaches it before its pager gets the adapter.
        activity.supportFragmentManager.beginTransaction().add((activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).id, host).commitNow()
        PagerSetupKt.setupFragmentStateAdapter(pager2, host, statePages)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(statePages[0].view)

        val activityPages = List(2) { PageFragment() }
        val pager3 = PagerSetupKt.setupActivityAdapter(ViewPager2(activity), activity, activityPages)
        show(pager3)
        assertNotNull(activityPages[0].view)
        // Jumps without smooth scrolling. Once the looper drains, the second fragment has been
        // given a view.
        pager3.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activityPages[1].view)
    }

    @Test
    fun tabLayoutGetsATabPerPageAndMovesThePager() {
        val pager = PagerSetupKt.setupActivityAdapter(ViewPager2(activity), activity, List(3) { PageFragment() })
        val tabs = TabLayout(activity)
        show(FrameLayout(activity).apply { addView(tabs); addView(pager) })
        // One tab per title, and selecting a tab moves the pager to that item; no fourth tab
        // exists.
        PagerSetupKt.attachTabLayout(pager, tabs, listOf("Home", "News", "Me"), true, false)
        assertEquals(3, tabs.tabCount)
        assertEquals("News", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(2)!!.select()
        assertEquals(2, pager.currentItem)
        assertNull(tabs.getTabAt(3))
    }
}
