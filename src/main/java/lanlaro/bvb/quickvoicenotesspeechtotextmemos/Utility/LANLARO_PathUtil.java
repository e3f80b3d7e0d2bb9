package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked file's uri into a file path where one can be had.
 */
public class LANLARO_PathUtil {

    /**
     * The path of a file uri, or the data column of a content uri; null when there is none, and
     * the caller then reads the uri through the content resolver.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }
}
