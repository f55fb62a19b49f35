/*
 * Saves a bitmap to shared image storage and picks the route by platform level. From Android Q on,
 * it inserts through MediaStoreImageUtils and derives a path from the returned content Uri. Below
 * Q, it compresses to a file under the image root and asks the media scanner to index it. Both
 * routes return a SaveResult built from the path and Uri, or a failure with a message.
 */
package com.zaltatro.common.filemanager.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zaltatro.common.filemanager.MediaStoreImageUtils;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.BitmapUtils;

import java.io.File;

public class MediaStoreImageSaver extends ImageSaver {
    @Override
    protected SaveResult writeImage(Context context, Bitmap bitmap, String fileName, int quality, String mimeType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveToMediaStore(context, bitmap, fileName, quality, mimeType);
        } else {
            return saveToFile(context, bitmap, fileName, quality, mimeType);
        }
    }

    private SaveResult saveToMediaStore(Context context, Bitmap bitmap, String fileName, int quality, String mimeType) {
        final Uri uri;
        try {
            // Any exception from the insert becomes a retryable failure whose message is the full
            // stack trace.
            uri = MediaStoreImageUtils.saveBitmapToMediaStore(context, bitmap, fileName, quality, mimeType, getDirectory(), isPublic());
        } catch (Exception e) {
            return SaveResult.failure(Log.getStackTraceString(e));
        }
        if (uri == null) {
            return SaveResult.failure("empty result, please check stackTrace by logcat!");
        }
        // The path is looked up only after the insert succeeded, and the result is reported as a
        // success whatever this lookup returns.
        String path = MediaStoreImageUtils.getPathFromUri(context, uri);
        return SaveResult.success(path, uri);
    }

    private SaveResult saveToFile(Context context, Bitmap bitmap, String fileName, int quality, String mimeType) {
        String filePath = resolveFilePath(context, getDirectory(), fileName);
        // JPEG is chosen by a case-insensitive match on image/jpeg; any other MIME type, PNG
        // included, is written as PNG. A missing path and a failed compress give the same failure,
        // which reports the path and whether storage permission is held.
        if (filePath == null || !BitmapUtils.compressToFile(bitmap, filePath, "image/jpeg".equalsIgnoreCase(mimeType) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality)) {
            return SaveResult.failure("fail to save do disk by io with path" + filePath + " hasPermission: " + PermissionHandler.hasStoragePermission(context));
        }
        // Scanning lets media queries see the new file; no callback is passed, so the result is
        // returned without waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{mimeType}, null);
        Uri uri = Uri.parse("file:///" + filePath);
        return SaveResult.success(filePath, uri);
    }

    /**
     * Returns null when there is no image root, which saveToFile then reports as a failure.
     */
    private String resolveFilePath(Context ctx, String directory, String fileName) {
        String folderPath = BitmapUtils.getImageRootPath(ctx);
        if (folderPath == null) {
            return null;
        }
        // The directory is appended with no separator, so any separator between root and directory
        // must come from one of the two strings. Folder creation is tried only when the folder
        // does not exist yet.
        File originalFolder = new File(folderPath + directory);
        if (!originalFolder.exists()) {
            originalFolder.mkdirs();
        }
        File folder = originalFolder;
        if (folderPath.lastIndexOf("/") < folderPath.lastIndexOf("")) {
            folder = new File(folder.getParent());
        }
        folderPath = folder.getPath();
        if (!folderPath.endsWith("/")) {
            folderPath += "/";
        }

        return folderPath + fileName;
    }
}
