package com.obvifen.sdk.core.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.obvifen.sdk.core.log.JavaLog;

import java.io.File;

/**
 * SDK folders, asset checks, content-Uri paths and file downloads.
 */
public class FileUtils {

    private static final String ASSET_URL_PREFIX = "file:///android_asset/";

    /**
     * The folder JavaLog writes the SDK logs to ("…/files/obvifen/", ending in "/").
     */
    public static String getSdcardRootPath(Context context) {
        JavaLog javaLog = new JavaLog();
        // With no strategies create only keeps the context and opens no stream.
        javaLog.create(context, "", null, null, null);
        return javaLog.GetSdcardRootPath();
    }

    /**
     * Takes an asset URL such as "file:///android_asset/register_protocol.html" (or a bare asset
     * name) and tells whether that asset exists.
     */
    public static boolean assertsFileIsExists(Context context, String url) {
        // Only this exact prefix is stripped; any other string is looked up unchanged as an asset
        // name.
        String name = url.startsWith(ASSET_URL_PREFIX) ? url.substring(ASSET_URL_PREFIX.length()) : url;
        return StorageUtils.isFileExistsInAssets(context, name);
    }

    /**
     * File-system path of a file:// or content:// Uri (for example one picked in a file chooser),
     * or null when it cannot be resolved.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest". For example, "primary:Download/a.pdf" splits
            // into "primary" and "Download/a.pdf".
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path; other volumes fall through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the absolute file path after the prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                try {
                    // Any other download id must be a numeric row id; a non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = null;
                // Only image, video and audio documents resolve; other media types leave
                // contentUri null and return null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                            new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor and accepts a null cursor from query.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // The provider may not expose _data; in that case there is no path.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * A FileDownloader task that saves url as dirPath/fileName; the caller starts it. It always
     * downloads again, since callers reuse one file name for whatever URL the config names.
     */
    public static BaseDownloadTask createDownloadTask(Context context, String url, String dirPath, String fileName) {
        // Setup runs on every call and is given the application context, never the caller's
        // activity.
        FileDownloader.setup(context.getApplicationContext());
        return FileDownloader.getImpl().create(url).setPath(dirPath + File.separator + fileName).setForceReDownload(true);
    }
}
