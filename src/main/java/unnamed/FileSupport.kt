package unnamed

import android.content.SharedPreferences
import android.os.Environment
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import java.io.File

/** Folders of the app. */
object AppDirs {
    /** Where downloads are kept: the app's own download folder, in its files when there is no external storage. */
    val downloadDir: String
        get() = (Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(Utils.getApp().filesDir, Environment.DIRECTORY_DOWNLOADS)).absolutePath
}

/** The app's default SharedPreferences, the same file that PreferenceHelper gives. */
fun sp(): SharedPreferences = PreferenceHelper.`getSharedPreferences$default`(null, null, 1, null)

fun SharedPreferences.putString(key: String, value: String) = edit().putString(key, value).apply()

fun String.isFileExists(): Boolean = File(this).isFile

/** Makes the parent folders and removes an old file of the same name, ready for a fresh write. */
fun File.prepareFile(): File {
    parentFile?.mkdirs()
    if (exists()) delete()
    return this
}

/** The file name of a URL, without query and extension, in characters that are safe in a file name. */
fun toFileName(url: String): String =
    url.substringBefore('?').substringBefore('#').substringAfterLast('/').substringBeforeLast('.')
        .replace(Regex("[^A-Za-z0-9._-]"), "_")
        .ifEmpty { Integer.toHexString(url.hashCode()) }

fun Any.toJson(): String = Gson().toJson(this)
