package com.zaltatro.android.splash.helper;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 闪屏资源的本地文件名和校验。文件名是url的md5，图片和音频各自加上url里的扩展名；
 * 下载器和闪屏页用同一套名字，所以同一个url总是对应同一个文件。
 */
public class SplashFileNames {

    /**
     * md5 of the url plus the url's extension (".jpg" when it has none); null for an empty url.
     */
    public static String getFileName(String url) {
        return name(url, ".jpg");
    }

    /**
     * Audio files get ".mp3" when the url names no extension.
     */
    public static String getAudioFileName(String url) {
        return name(url, ".mp3");
    }

    /**
     * True when the file is an image whose size can be decoded.
     */
    public static boolean canDecode(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private static String name(String url, String defaultExt) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String ext = defaultExt;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && dot < path.length() - 1 && path.length() - dot <= 6) {
            ext = path.substring(dot);
        }
        return md5(url) + ext;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    /**
     * Seconds since the epoch as "yyyy-MM-dd HH:mm:ss", the form SplashData reads.
     */
    public static String formatDate(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(seconds * 1000));
    }
}
