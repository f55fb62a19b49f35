package com.zaltatro.android.common.utils.mime;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 文件扩展名与 MIME 类型
 */
public class MimeUtils {

    /** 路径的扩展名（小写，不带点）；没有扩展名时为空串 */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase() : "";
    }

    /** 扩展名对应的 MIME 类型；不认识的扩展名为 application/octet-stream */
    public static String getMimeType(String extension) {
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "application/octet-stream" : type;
    }
}
