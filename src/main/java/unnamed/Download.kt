package unnamed

import com.blankj.utilcode.util.LogUtils
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.Okio
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** The outcome of a download. */
interface DownloadListener<T> {
    fun onSuccess(t: T)

    fun onError(e: IOException) {
        LogUtils.e("download failed", e)
    }
}

/** How much of a download has arrived; total is -1 while unknown. */
class DownloadProgress(val currentBytes: Long, val totalBytes: Long, done: Boolean) {
    val progress: Int = if (done) 100 else if (totalBytes > 0) (currentBytes * 100 / totalBytes).toInt() else 0
}

/** One file to fetch from url into filePath, with an optional progress callback. */
class DownloadTask(val url: String, destinationFileDir: String) {
    var filePath: String = File(destinationFileDir, toFileName(url)).path
        private set
    var onLoading: ((DownloadProgress?) -> Unit)? = null
        private set
    val tag: String = "download:$url"

    fun saveTo(path: String): DownloadTask = apply { filePath = path }

    fun withProgress(onLoading: (DownloadProgress?) -> Unit): DownloadTask = apply { this.onLoading = onLoading }

    /** A GET of url that carries this task, so that NetManager's client reports its progress. */
    fun buildRequest(): Request = Request.Builder().url(url).tag(DownloadTask::class.java, this).build()
}

fun String.toDownloadTask(destinationFileDir: String = AppDirs.downloadDir): DownloadTask = DownloadTask(this, destinationFileDir)

/** The shared HTTP client and the calls under way, by tag. */
object NetManager {
    var dateFormat: String = "yyyy-MM-dd HH:mm:ss"
    var isLenient: Boolean = false
    var errorHandler: ((IOException) -> Unit)? = null
    val callMap: MutableMap<Any, Call> = ConcurrentHashMap()

    val client: OkHttpClient = OkHttpClient.Builder()
        .addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val task = chain.request().tag(DownloadTask::class.java)
            val body = response.body()
            if (task?.onLoading == null || body == null) {
                response
            } else {
                response.newBuilder().body(progressBody(body, task.onLoading!!)).build()
            }
        }
        .build()

    /** The same body, reporting to onLoading as it is read and once more at its end. */
    private fun progressBody(body: ResponseBody, onLoading: (DownloadProgress?) -> Unit): ResponseBody {
        val total = body.contentLength()
        val counting = object : ForwardingSource(body.source()) {
            var read = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                if (count != -1L) read += count
                onLoading(DownloadProgress(read, total, count == -1L))
                return count
            }
        }
        return ResponseBody.create(body.contentType(), total, Okio.buffer(counting))
    }
}
