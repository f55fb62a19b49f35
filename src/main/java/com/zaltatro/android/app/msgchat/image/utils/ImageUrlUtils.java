package com.zaltatro.android.app.msgchat.image.utils;

/**
 * 聊天图片地址的工具。
 */
public class ImageUrlUtils {

    /**
     * 地址最后一段的扩展名（含点），如".png"；没有扩展名的地址按jpg图片处理，返回".jpg"。
     */
    public static String getSuffix(String url) {
        if (url == null) {
            return ".jpg";
        }
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        if (dot <= slash || dot == url.length() - 1) {
            return ".jpg";
        }
        return url.substring(dot);
    }
}
