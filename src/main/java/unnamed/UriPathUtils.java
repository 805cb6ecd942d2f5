/*
 * Maps Android Uris to file paths. getPath sorts a Uri by whether it is a documents-provider Uri
 * and by its authority or scheme. It then either builds the path directly or queries a content
 * provider's _data column through getDataColumn. The three is*Document helpers compare the Uri
 * authority with the external storage, downloads and media document providers.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {
    /**
     * Asks only for the _data column and returns the first row's value. It returns null when the
     * query gives no cursor or no rows, and the finally block closes the cursor on every path.
     * getColumnIndexOrThrow throws IllegalArgumentException if the result has no _data column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String path = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Resolves a document, content or file Uri to a file system path, or null if it cannot be resolved.
    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        Uri contentUri = null;
        // Documents-provider handling runs only when SdkVersion.isKitKatOrLater() is true;
        // otherwise every Uri goes to the scheme checks.
        if (SdkVersion.isKitKatOrLater() && DocumentsContract.isDocumentUri(context, uri)) {
            String[] parts = null;
            if (isExternalStorageDocument(uri)) {
                // Ids have the form volume:relative/path, so primary:DCIM/a.jpg gives the external
                // storage directory plus /DCIM/a.jpg. Other volumes fall through and end as null,
                // and an id with no colon makes storageParts[1] throw.
                String[] storageParts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(storageParts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + storageParts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The id is parsed as a number and appended to the public downloads Uri;
                // Long.valueOf throws NumberFormatException if the id is not numeric.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
            }
            if (isMediaDocument(uri)) {
                // Ids have the form type:rowId, so image:42 queries the images table with _id=42;
                // any other type returns null.
                parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) return null;
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else {
            // For Uris that are not documents, content Uris are looked up in the provider's _data
            // column and file Uris return their path; every other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
