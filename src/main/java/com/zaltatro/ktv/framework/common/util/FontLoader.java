package com.zaltatro.ktv.framework.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.zaltatro.ktv.android.common.constant.KtvConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 字体和 K 歌文件路径工具：raw 里的字体只加载一次；下载的伴奏、歌词文件和录音文件的路径、后缀
 */
public class FontLoader {

    /** 录音文件格式，与王者约战等处的录音一致 */
    private static final String RECORD_EXT_NAME = "m4a";

    private static final SparseArray<Typeface> typefaces = new SparseArray<Typeface>();

    /**
     * raw 资源里的字体先拷到缓存目录再加载，按资源 id 缓存；读取失败时返回默认字体
     */
    public static Typeface getTypeface(Context context, int rawId) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(rawId);
            if (typeface != null) {
                return typeface;
            }
            File file = new File(context.getCacheDir(), "font_" + rawId + ".ttf");
            try {
                if (!file.exists() || file.length() == 0) {
                    copyRaw(context, rawId, file);
                }
                typeface = Typeface.createFromFile(file);
            } catch (Exception e) {
                file.delete();
                return Typeface.DEFAULT;
            }
            typefaces.put(rawId, typeface);
            return typeface;
        }
    }

    private static void copyRaw(Context context, int rawId, File file) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** 下载的伴奏文件路径 */
    public static String getFilePath(String fileName) {
        return KtvConfig.downloadDir + fileName;
    }

    /** 伴奏对应的歌词文件路径 */
    public static String getLyricPath(String fileName) {
        return KtvConfig.krcDir + fileName;
    }

    /** 录音文件后缀，带点 */
    public static String getSuffix() {
        return "." + RECORD_EXT_NAME;
    }

    /** 上传作品时告诉服务端的人声文件格式，不带点 */
    public static String getVocalExtName() {
        return RECORD_EXT_NAME;
    }
}
