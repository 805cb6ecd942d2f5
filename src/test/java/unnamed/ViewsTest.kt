/*
 * Robolectric tests with native graphics for a RecyclerView divider decoration, a scrolling
 * marquee text view, a drawable built from text and icons, and a helper that turns URIs into file
 * paths. Each test measures and lays out views by hand and advances the main looper where the code
 * posts work. A test ContentProvider and a shadowed PackageManager supply the content and document
 * URIs that the path helper resolves.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewsTest {
    /**
     * A getter, so every access reads the application Robolectric created for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun init() = Utils.init(context)

    /**
     * Exact MeasureSpec for the given pixel size, used to force list and view sizes.
     */
    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

    @Test
    fun dividerDecorationReservesAndDrawsTheDivider() {
        var draws = 0
        // Counts draw calls instead of painting. setSize gives intrinsic width 10 and height 4,
        // which the decoration reads for its offsets.
        val divider = object : GradientDrawable() {
            override fun draw(canvas: Canvas) {
                draws++
            }
        }.apply { setSize(10, 4) }
        val list = RecyclerView(context)
        // Built on the app theme, so the drawable comes from the theme's listDivider.
        val vertical = DividerDecoration(ContextThemeWrapper(context, R.style.AppTheme), RecyclerView.VERTICAL)
        assertEquals("the app theme's 2 px listDivider", 2, vertical.drawable!!.intrinsicHeight)
        vertical.setDrawable(divider)
        val offsets = android.graphics.Rect()
        vertical.getItemOffsets(offsets, View(context), list, RecyclerView.State())
        // A vertical list reserves the drawable's intrinsic height, 4, below each item.
        assertEquals(android.graphics.Rect(0, 0, 0, 4), offsets)
        DividerDecoration(context, RecyclerView.HORIZONTAL).apply { setDrawable(divider) }
            .getItemOffsets(offsets, View(context), list, RecyclerView.State())
        // A horizontal list reserves the intrinsic width, 10, to the right instead. The same Rect
        // is reused, so each call has to overwrite it.
        assertEquals(android.graphics.Rect(0, 0, 10, 0), offsets)
        vertical.drawable = null
        vertical.getItemOffsets(offsets, View(context), list, RecyclerView.State())
        // With no drawable, the offsets are set to zero rather than left at the previous 10.
        assertEquals(android.graphics.Rect(), offsets)

        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 50 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 5
        }
        // Five 50 px items fit in 1000 px, so all five are laid out as children.
        list.measure(exactly(300), exactly(1000))
        list.layout(0, 0, 300, 1000)
        assertEquals(5, list.childCount)
        vertical.setDrawable(divider)
        // A Canvas with no bitmap is enough, because the divider only counts calls. Five children
        // give four draws, so the test expects no divider after the last item.
        vertical.onDraw(Canvas(), list, RecyclerView.State())
        assertEquals(4, draws)
    }

    /**
     * Reads the private field named "paint" by reflection, so renaming that field breaks this
     * test.
     */
    private fun paintOf(view: MarqueeTextView) =
        MarqueeTextView::class.java.getDeclaredField("paint").apply { isAccessible = true }.get(view) as Paint

    @Test
    fun marqueeTextViewReadsItsAttributesAndScrolls() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.text, "A rather long line of marquee text")
            .addAttribute(R.attr.speed, "2.5")
            .addAttribute(R.attr.loop, "false")
            .addAttribute(R.attr.duration, "1000")
            .addAttribute(R.attr.textAlign, "center")
            .addAttribute(R.attr.textBold, "true")
            .build()
        val view = MarqueeTextView(context, attrs)
        val paint = paintOf(view)
        assertTrue(paint.isFakeBoldText)
        assertEquals(Paint.Align.CENTER, paint.textAlign)
        val textWidth = paint.measureText("A rather long line of marquee text")
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // Measured with no constraint, the view is exactly as wide as its text, truncated to an
        // int.
        assertEquals(textWidth.toInt(), view.measuredWidth)

        var ended: Long? = null
        view.onMoveEnd = { ended = it }
        view.measure(exactly(60), exactly(20))
        view.layout(0, 0, 60, 20)
        view.scheduleScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Text wider than 60 px scrolls until its right end meets the view's right edge. For
        // example, 300 px of text ends at scrollX 240. Three idle seconds outlast the 1000 ms
        // duration, and loop is false, so the scroll stops there.
        assertEquals((textWidth - 60).toInt(), view.scrollX)
        // The callback is expected to receive the configured duration.
        assertEquals(1000L, ended)

        view.applyAttributes(text = "Hi", bold = false)
        assertFalse(paint.isFakeBoldText)
        // Changing the text changes the width, so a new layout is requested.
        assertTrue(view.isLayoutRequested)
        view.resetScroll()
        // Cleared first, so a null at the later check shows that no new animator was made.
        view.animator = null
        view.measure(exactly(600), exactly(20))
        view.layout(0, 0, 600, 20)
        view.scheduleScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(view.animator)
        // "Hi" fits in 600 px, so no scroll is scheduled and scrollX stays 0.
        assertEquals(0, view.scrollX)
    }

    @Test
    fun textIconDrawableSizesAndPaints() {
        val drawable = TextIconDrawable().setText("Label", Color.BLACK, 20f, false, null)
            .setPadding(8, 4, 8, 4)
            .setStartIcon(R.drawable.ic_start_placeholder, 16, 16, 4)
            .setEndIcon(R.drawable.ic_end_placeholder, 20, 20, 6)
        val text = drawable.measureText()
        // Width adds text, both side paddings, and each icon's width plus its gap. For a 50 px
        // text that gives 50+8+8+16+4+20+6 = 112.
        assertEquals(text.width() + 8 + 8 + 16 + 4 + 20 + 6, drawable.intrinsicWidth)
        // Height is the taller of the text and the 20 px end icon, plus top and bottom padding.
        assertEquals(maxOf(text.height(), 20) + 4 + 4, drawable.intrinsicHeight)

        val bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)
        drawable.setBackground(Color.RED, 0f, null, null).setBounds(0, 0, 200, 40)
        drawable.draw(Canvas(bitmap))
        // A zero radius leaves the corner pixel filled with the solid colour.
        assertEquals(Color.RED, bitmap.getPixel(199, 39))

        drawable.setBackground(null, null, intArrayOf(Color.BLUE, Color.GREEN), GradientDrawable.Orientation.LEFT_RIGHT)
        drawable.draw(Canvas(bitmap))
        // A left-to-right gradient puts blue at the left edge and green at the right.
        assertTrue(Color.blue(bitmap.getPixel(1, 39)) > 200)
        assertTrue(Color.green(bitmap.getPixel(198, 39)) > 200)

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, 100, 20)
        drawable.draw(canvas)
        // After drawing at smaller bounds, the clip is back to the full bitmap, so draw does not
        // leave its clipping on the canvas.
        assertEquals(Rect(0, 0, 200, 40), canvas.clipBounds)

        drawable.setImage(R.drawable.ic_start_placeholder, 32, 24)
        // An image replaces the text and icon metrics with its own given size.
        assertEquals(32, drawable.intrinsicWidth)
        assertEquals(24, drawable.intrinsicHeight)
    }

    class DataProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/data/files/" + uri.lastPathSegment)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun uriPathUtilsResolvesPaths() {
        assertEquals("/sdcard/a.txt", UriPathUtils.getPath(context, Uri.parse("file:///sdcard/a.txt")))

        Robolectric.setupContentProvider(DataProvider::class.java, "unnamed.files")
        assertEquals("/data/files/b.txt", UriPathUtils.getPath(context, Uri.parse("content://unnamed.files/b.txt")))

        val storage = "com.android.externalstorage.documents"
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = storage } })
        val document = DocumentsContract.buildDocumentUri(storage, "primary:Download/a.pdf")
        // A documents provider registered for the external storage authority makes this a document
        // URI. Its "primary:" id is expected to resolve under the external storage directory.
        assertEquals(File(Environment.getExternalStorageDirectory(), "Download/a.pdf").path, UriPathUtils.getPath(context, document))

        // An http URI matches no branch and gives null.
        assertNull(UriPathUtils.getPath(context, Uri.parse("http://127.0.0.1/a.pdf")))
    }
}
