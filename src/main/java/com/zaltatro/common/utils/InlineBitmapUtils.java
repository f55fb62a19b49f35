package com.zaltatro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 裁剪页以 "inline-data" 方式返回的图：Base64 编码的图片文件数据。
 */
public class InlineBitmapUtils {

    /** 数据无法解码时为 null */
    public static Bitmap decode(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
