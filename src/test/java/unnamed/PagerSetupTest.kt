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

    class HostFragment(private val pager: View) : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = pager
    }

    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    private fun show(view: View) {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun viewPages(pager: ViewPager, width: Float = 1f) = PagerSetupKt.setupViewAdapter(pager, 3,
        { parent, position -> TextView(parent.context).apply { text = "page $position" } }, listOf("A", "B", "C"), width)

    @Test
    fun pageMarginsUseTheDefaultsAndTheDepthTransformer() {
        val pager = PagerSetupKt.`applyPageMargins$default`(ViewPager(activity), 0, 0, 0, 7, null)
        assertEquals(DensityUtils.dp(30), pager.pageMargin)
        assertEquals(DensityUtils.dp(30), pager.paddingLeft)
        assertEquals(DensityUtils.dp(20), pager.paddingTop)
        assertFalse(pager.clipToPadding)
        viewPages(pager)
        show(pager)
        pager.setCurrentItem(1, false)
        assertTrue((0 until pager.childCount).any { pager.getChildAt(it).scaleX < 1f })
    }

    @Test
    fun pageTransformMovesAndScalesNeighbours() {
        val pager = PagerSetupKt.`applyPageTransform$default`(ViewPager2(activity), 0, 0, 0, 0, 0f, 31, null)
        assertFalse(pager.clipToPadding)
        assertFalse(pager.clipChildren)
        assertEquals(DensityUtils.dp(30), pager.paddingLeft)
        assertEquals(DensityUtils.dp(20), pager.paddingBottom)
        val adapter = ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter").apply { isAccessible = true }.get(pager)
        val transformer = adapter.javaClass.getDeclaredMethod("getPageTransformer").apply { isAccessible = true }
            .invoke(adapter) as ViewPager2.PageTransformer
        val shift = (DensityUtils.dp(150) - DensityUtils.dp(10)).toFloat()
        val page = View(activity)
        for ((position, translation, scale) in listOf(Triple(-1f, shift, 0.7f), Triple(0f, 0f, 1f), Triple(1f, -shift, 0.7f))) {
            transformer.transformPage(page, position)
            assertEquals(translation, page.translationX, 0.01f)
            assertEquals(scale, page.scaleX, 0.001f)
            assertEquals(scale, page.scaleY, 0.001f)
        }
    }

    @Test
    fun viewAdapterBuildsTitledPages() {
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
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        PagerSetupKt.setupFragmentAdapter(pager, activity.supportFragmentManager, pages, listOf("one", "two"), 1f)
        show(pager)
        assertNotNull(pages[0].view)
        assertEquals("two", pager.adapter!!.getPageTitle(1))

        val statePages = List(2) { PageFragment() }
        val pager2 = ViewPager2(activity)
        val host = HostFragment(pager2)
        show(FrameLayout(activity).apply { id = View.generateViewId() })
        activity.supportFragmentManager.beginTransaction().add((activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).id, host).commitNow()
        PagerSetupKt.setupFragmentStateAdapter(pager2, host, statePages)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(statePages[0].view)

        val activityPages = List(2) { PageFragment() }
        val pager3 = PagerSetupKt.setupActivityAdapter(ViewPager2(activity), activity, activityPages)
        show(pager3)
        assertNotNull(activityPages[0].view)
        pager3.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activityPages[1].view)
    }

    @Test
    fun tabLayoutGetsATabPerPageAndMovesThePager() {
        val pager = PagerSetupKt.setupActivityAdapter(ViewPager2(activity), activity, List(3) { PageFragment() })
        val tabs = TabLayout(activity)
        show(FrameLayout(activity).apply { addView(tabs); addView(pager) })
        PagerSetupKt.attachTabLayout(pager, tabs, listOf("Home", "News", "Me"), true, false)
        assertEquals(3, tabs.tabCount)
        assertEquals("News", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(2)!!.select()
        assertEquals(2, pager.currentItem)
        assertNull(tabs.getTabAt(3))
    }
}
