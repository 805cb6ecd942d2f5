/*
 * Downloads an update APK and hands it to a caller callback, an install popup or the installer
 * directly. downloadApk first compares the path saved in preferences with the file this URL maps
 * to, and skips the download when they match. Otherwise it enqueues a tagged OkHttp call on
 * NetManager's client and registers it in NetManager.callMap; DownloadCallback removes that entry
 * once the call ends. On success the body is written to the task's file, the path is saved under
 * apkPathKey, and the same dispatch as the cached case runs. deleteApk clears the saved path
 * before installing.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.XPopup
import java.io.File
import java.io.IOException
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

object UpdateDownloader {

    // Preference key holding the path of the last downloaded APK
    const val apkPathKey = "_version_update_download_apk_"

    fun downloadApk(
        context: Context,
        updateData: UpdateInfo,
        onDownloaded: ((String) -> Unit)? = null,
        deleteAfter: Boolean = true,
        onProgress: ((Int) -> Unit)? = null,
        deleteNow: Boolean = false,
    ) {
        // The same URL always maps to the same file name, which is what lets the check below
        // recognise an earlier download.
        val fileUrlName = toFileName(updateData.downloadUrl.orEmpty()) + ".apk"
        val downloadApkFile = File("${AppDirs.downloadDir}/$fileUrlName")
        val downloadApkPath = sp().getString(apkPathKey, "")!!
        // Reuse needs a saved path that exists on disk, equals this URL's target file, and
        // deleteAfter set. For example, with the file present but deleteAfter false, the APK is
        // downloaded again.
        if (downloadApkPath.isNotEmpty() && downloadApkPath.isFileExists() && downloadApkPath == downloadApkFile.absolutePath && deleteAfter) {
            LogUtils.e("新版本Apk已存在，无需下载，路径：$downloadApkPath")
            if (deleteNow) {
                deleteApk(downloadApkPath)
            } else {
                if (onDownloaded != null) {
                    onDownloaded.invoke(downloadApkPath)
                } else {
                    showInstallPrompt(context, updateData, downloadApkPath)
                }
            }
            return
        }
        LogUtils.d("开始下载新版本: ${updateData.toJson()}")
        // A missing URL returns here without calling onDownloaded, onProgress or any error
        // handler.
        if (updateData.downloadUrl.isNullOrEmpty()) return
        downloadApkFile.prepareFile()
        val downloadUrl = updateData.downloadUrl!!
        // A null progress object is reported to onProgress as 0.
        val downLoadTask =
            downloadUrl.toDownloadTask(destinationFileDir = "")
                .saveTo(downloadApkFile.absolutePath)
                .withProgress(onLoading = {
                    onProgress?.invoke(it?.progress ?: 0)
                    LogUtils.d("新版本下载进度：${it?.progress}")
                })
        // On success the path is saved before dispatch, so a later call with the same URL takes
        // the cached branch. On error it only logs, and the caller gets no callback.
        val downloadListener = object : DownloadListener<File> {
            override fun onSuccess(t: File) {
                LogUtils.e("新版本下载成功，路径为：${downloadApkFile.absolutePath}")
                sp().putString(apkPathKey, t.absolutePath)
                if (deleteNow) {
                    deleteApk(t.absolutePath)
                } else {
                    if (onDownloaded != null) {
                        onDownloaded.invoke(t.absolutePath)
                    } else {
                        showInstallPrompt(context, updateData, t.absolutePath)
                    }
                }
            }

            override fun onError(e: IOException) {
                super.onError(e)
                LogUtils.e("新版本下载失败：${e.localizedMessage}")
            }
        }
        val request = downLoadTask.buildRequest()
        // When offline, the error goes through the same listener, and no call is made.
        if (!NetworkUtils.isConnected()) {
            downloadListener.onError(IOException("Network is not available!"))
        } else {
            // The call is stored in callMap under the task tag, and DownloadCallback removes it on
            // both response and failure.
            val taggedRequest = request.newBuilder().tag(downLoadTask.tag).build()
            val manager = NetManager
            val call = manager.client.newCall(taggedRequest)
            manager.callMap.put(downLoadTask.tag, call)
            call.enqueue(DownloadCallback(downLoadTask, downloadListener, request))
        }
    }

    /**
     * Clearing the saved path first means the next downloadApk call for this URL downloads again
     * instead of reusing the file.
     */
    fun deleteApk(apkPath: String) {
        sp().putString(apkPathKey, "")
        AppUtils.installApp(apkPath)
    }

    private fun showInstallPrompt(
        context: Context,
        td: UpdateInfo,
        apkPath: String
    ) {
        // Back press and outside taps dismiss the popup only when the update is cancelable. The
        // popup's action installs through deleteApk.
        XPopup.Builder(context)
            .dismissOnBackPressed(td.cancelable)
            .dismissOnTouchOutside(td.cancelable)
            .asCustom(InstallPopupView(context, td) {
                deleteApk(apkPath)
            })
            .show()
    }

    private class DownloadCallback(
        private var task: DownloadTask,
        private var listener: DownloadListener<File>,
        private var request: Request
    ) : Callback {
        override fun onResponse(call: Call, response: Response) {
            val manager = NetManager
            manager.callMap.remove(task!!.tag)
            // Only a 2xx status with a body counts as success. Anything else becomes an
            // IOException carrying the URL and HTTP code.
            if (response.isSuccessful() && response.body() != null) {
                var result: File
                // The body is converted according to the expected result type
                result = if (File::class.java == String::class.java) {
                    response.body()!!.string() as File
                } else if (File::class.java == File::class.java) {
                    // Streams the body into task.filePath, creating the file if needed, with an
                    // 8192-byte buffer.
                    File(task!!.filePath).apply {
                        if (!exists()) {
                            this.createNewFile()
                        }
                        val inputStream = response.body()!!.byteStream()
                        val fileOutputStream = this.outputStream()
                        inputStream.copyTo(fileOutputStream, DEFAULT_BUFFER_SIZE)
                        fileOutputStream.close()
                        inputStream.close()
                    }
                } else {
                    val jsonBody = response.body()!!.string()
                    var dateFormat = NetManager.dateFormat
                    val isLenient = NetManager.isLenient
                    var gsonBuilder = GsonBuilder().setDateFormat(dateFormat)
                        .setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL)
                    if (isLenient) {
                        gsonBuilder = gsonBuilder.setLenient()
                    }
                    val gson = gsonBuilder.create()
                    gson.fromJson(jsonBody, FileTypeToken().getType())
                }
                listener!!.onSuccess(result)
            } else {
                listener!!.onError(IOException("request to " + request.url() + " is fail; http code: " + response.code() + "!"))
            }
        }

        /**
         * Unlike the HTTP-error path, transport failures are also passed to NetManager's global
         * errorHandler when one is set.
         */
        override fun onFailure(call: Call, e: IOException) {
            NetManager.callMap.remove(task!!.tag)
            listener!!.onError(e)
            NetManager.errorHandler?.invoke(e)
        }

        internal class FileTypeToken : TypeToken<File>()
    }
}
