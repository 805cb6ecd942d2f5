/*
 * Checks the OkHttp token interceptor against a local MockWebServer, and the fields HttpException
 * takes from a Retrofit error response. call queues one response, builds a fresh client holding
 * only the given interceptor and runs one synchronous GET to /api. The tests then read the
 * recorded request or the returned response. Utils is set up before the server starts on a free
 * loopback port, and the server is shut down after each test.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        Utils.init(RuntimeEnvironment.getApplication())
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stop() = server.shutdown()

    /**
     * A default MockResponse is an empty 200. The caller owns the returned response and closes it
     * when the body is not read.
     */
    private fun call(interceptor: TokenInterceptor, response: MockResponse = MockResponse()): okhttp3.Response {
        server.enqueue(response)
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        return client.newCall(Request.Builder().url(server.url("/api")).build()).execute()
    }

    @Test
    fun tokenInterceptorAddsTheProvidedOrStoredToken() {
        // With a provider, its value is sent under the header name passed first.
        call(TokenInterceptor("Authorization", { "from-provider" }, null, null, null)).close()
        assertEquals("from-provider", server.takeRequest().getHeader("Authorization"))

        // The no-argument interceptor reads "token" from sp() and sends it under the header
        // "token".
        sp().putString("token", "stored")
        call(TokenInterceptor()).close()
        assertEquals("stored", server.takeRequest().getHeader("token"))

        // commit writes the removal before the next call runs. With no stored token, no header is
        // sent at all, not an empty one.
        sp().edit().remove("token").commit()
        call(TokenInterceptor()).close()
        assertNull(server.takeRequest().getHeader("token"))
    }

    @Test
    fun tokenInterceptorHandsJsonToTheCallbacksOnly() {
        var seen: Triple<String, String, Headers>? = null
        var replaced: okhttp3.Response? = null
        // The first callback receives the request URL, the body text and the headers. The response
        // the second returns is what the caller gets.
        val interceptor = TokenInterceptor("token", { "t" }, null,
            { url, body, headers -> seen = Triple(url, body, headers) },
            { _, _, response -> response.newBuilder().header("X-Checked", "yes").build().also { replaced = it } })
        val json = "{\"code\":401,\"msg\":\"expired\"}"
        val response = call(interceptor, MockResponse().setHeader("Content-Type", "application/json").setBody(json))
        assertEquals(server.url("/api").toString(), seen!!.first)
        assertEquals(json, seen!!.second)
        assertEquals("application/json", seen!!.third["Content-Type"])
        assertEquals("yes", response.header("X-Checked"))
        // The body is still readable after the interceptor read it for the callbacks.
        assertEquals(json, response.body()!!.string())

        seen = null
        replaced = null
        // A non-JSON content type reaches neither callback.
        call(interceptor, MockResponse().setHeader("Content-Type", "image/png").setBody("PNG")).close()
        assertNull(seen)
        assertNull(replaced)
    }

    @Test
    fun tokenInterceptorToastsWhenOfflineAndStillSends() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline. The interceptor toasts its message but still sends
        // the request with the token.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        call(TokenInterceptor("token", { "t" }, "You are offline", null, null)).close()
        // The toast is posted to the main looper, so the looper is drained before reading it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val toastText = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)?.text
        assertEquals("You are offline", toastText.toString())
        assertEquals("t", server.takeRequest().getHeader("token"))
    }

    @Test
    fun httpExceptionDescribesTheErrorResponse() {
        val response = retrofit2.Response.error<String>(404, ResponseBody.create(MediaType.get("text/plain"), "missing"))
        val exception = HttpException(response)
        // The message is "HTTP ", the code, a space and the response's own message.
        assertEquals("HTTP 404 " + response.message(), exception.message)
        assertEquals(404, exception.statusCode)
        assertEquals(response.message(), exception.statusMessage)
        assertSame(response, exception.response)
    }
}
