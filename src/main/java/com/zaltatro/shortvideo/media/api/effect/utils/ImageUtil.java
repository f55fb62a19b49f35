package com.zaltatro.shortvideo.media.api.effect.utils;

import android.media.ExifInterface;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.IOException;

/**
 * Picture helpers of the effect API.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Rotation (0, 90, 180 or 270 degrees) that the picture's EXIF orientation asks for; 0 when
     * it has none or can't be read.
     */
    public static int getExifOrientation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            SVLog.e(TAG, "getExifOrientation error:" + e.getMessage());
            return 0;
        }
    }
}
