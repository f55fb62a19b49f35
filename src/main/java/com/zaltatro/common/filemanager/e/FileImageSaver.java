/*
 * Writes the bitmap to a plain file through MediaStoreImageUtils.saveBitmapToFile, then turns the
 * returned path into a Uri for a success result. When the file-provider flag is set, the Uri comes
 * from FileProvider with the authority from CommonUtils, and read access is granted to one fixed
 * external package. Otherwise the Uri is a file Uri built from the same path.
 */
package com.zaltatro.common.filemanager.e;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.zaltatro.common.filemanager.MediaStoreImageUtils;
import com.zaltatro.common.utils.CommonUtils;

import java.io.File;

public class FileImageSaver extends ImageSaver {
    @Override
    protected SaveResult writeImage(Context context, Bitmap bitmap, String fileName, int quality, String mimeType) {
        String savedFile = MediaStoreImageUtils.saveBitmapToFile(bitmap, fileName, quality, mimeType, getDirectory());
        // A null path means the write failed, with the cause only in the log; this one-argument
        // failure is marked retryable.
        if (savedFile == null) {
            return SaveResult.failure("empty result, please check stackTrace by logcat!");
        }
        Uri uri = null;
        if (isUseFileProvider()) {
            try {
                uri = FileProvider.getUriForFile(context, CommonUtils.getFileProviderAuthority(), new File(savedFile));
                if (uri != null) {
                    context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                // ignored: the uri keeps whatever was resolved before the failure
            }
        } else {
            uri = Uri.fromFile(new File(savedFile));
        }
        // The Uri can be null here if the FileProvider lookup threw before assigning it.
        return SaveResult.success(savedFile, uri);
    }
}
