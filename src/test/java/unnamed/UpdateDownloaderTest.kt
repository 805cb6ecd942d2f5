/*
 * Tests UpdateDownloader's APK download and install flow against a local MockWebServer. serveApk
 * queues 300000 seeded random bytes under an .apk URL with a query string. download waits up to 20
 * seconds for onDownloaded and checks that progress ends at 100 and never goes down. The tests
 * then check the stored file, the path kept in sp() under apkPathKey, how many requests reached
 * the server, and the install intent or prompt.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import com.blankj.utilcode.util.Utils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UpdateDownloaderTest {
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A fixed seed gives the same bytes on every run, so the stored file can be compared byte for
     * byte.
     */
    private val apk = Random(7).nextBytes(300_000)

    @Before
    fun start() {
        Utils.init(app)
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stop() = server.shutdown()

    private fun serveApk(): UpdateInfo {
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        // The file is stored under the URL's last path segment without the query, app-release.apk.
        // Setting cancelable to false is checked later through the prompt.
        return UpdateInfo(server.url("/files/app-release.apk?v=2").toString(), cancelable = false)
    }

    private fun download(info: UpdateInfo): String {
        val done = CountDownLatch(1)
        var path = ""
        // A thread-safe list plus a latch, because the callbacks may arrive on a thread other than
        // the test's.
        val progress = CopyOnWriteArrayList<Int>()
        UpdateDownloader.downloadApk(app, info, onDownloaded = { path = it; done.countDown() }, onProgress = { progress += it })
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        return path
    }

    @Test
    fun downloadApkStoresTheFileOnceAndSkipsWhatIsThere() {
        val info = serveApk()
        val path = download(info)
        assertEquals(File(AppDirs.downloadDir, "app-release.apk").absolutePath, path)
        assertArrayEquals(apk, File(path).readBytes())
        assertEquals(path, sp().getString(UpdateDownloader.apkPathKey, null))

        // With the file already stored, the same info is answered with the same path and no new
        // request, so the count stays 1.
        var again: String? = null
        UpdateDownloader.downloadApk(app, info, onDownloaded = { again = it })
        assertEquals(path, again)
        assertEquals(1, server.requestCount)

        server.enqueue(MockResponse().setResponseCode(404))
        var missing: String? = null
        UpdateDownloader.downloadApk(app, UpdateInfo(server.url("/gone.apk").toString()), onDownloaded = { missing = it })
        // The first takeRequest returns the earlier APK request, still recorded. The second waits
        // for /gone.apk. The 404 must never reach onDownloaded.
        server.takeRequest(); server.takeRequest()
        Thread.sleep(500)
        assertNull(missing)

        // A null URL and, below, an offline device both end without a request, so the count stays
        // 2.
        UpdateDownloader.downloadApk(app, UpdateInfo(null), onDownloaded = { missing = it })
        assertNull(missing)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        UpdateDownloader.downloadApk(app, UpdateInfo(server.url("/offline.apk").toString()), onDownloaded = { missing = it })
        assertEquals(2, server.requestCount)
        assertNull(missing)
    }

    private fun assertInstallerStarted(path: String) {
        // Starting the installer blanks the stored path. The intent views a file-provider URI of
        // the APK with the package-archive type.
        assertEquals("", sp().getString(UpdateDownloader.apkPathKey, null))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("unnamed.security.utilcode.fileprovider", intent.data!!.authority)
        assertEquals(File(path).name, intent.data!!.lastPathSegment)
    }

    @Test
    fun installRunsAtOnceOrFromThePrompt() {
        val info = serveApk()
        val path = download(info)
        // With deleteNow set, the already stored download starts the installer at once from the
        // application context.
        UpdateDownloader.downloadApk(app, info, deleteNow = true)
        assertInstallerStarted(path)

        // Restores the path blanked above. From an activity, a non-cancelable update gives a
        // prompt that cannot be cancelled and has no later button; its install button starts the
        // installer.
        sp().putString(UpdateDownloader.apkPathKey, path)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UpdateDownloader.downloadApk(activity, info)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        assertNull(dialog.findViewById(R.id.update_later))
        dialog.findViewById<Button>(R.id.update_install)!!.performClick()
        assertInstallerStarted(path)
    }
}
