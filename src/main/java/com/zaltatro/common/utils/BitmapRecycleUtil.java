package com.zaltatro.common.utils;

import android.graphics.Bitmap;

/**
 * 释放不再使用的位图
 */
public class BitmapRecycleUtil {

    /** 位图为空或已释放时什么也不做 */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
