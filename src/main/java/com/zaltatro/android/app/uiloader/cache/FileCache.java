package com.zaltatro.android.app.uiloader.cache;

import android.graphics.Bitmap;

import com.zaltatro.android.app.uiloader.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按请求地址存取的图片文件缓存。
 */
public interface FileCache {

    /** 缓存的文件，没有时为null */
    File getFile(String requestURL);

    boolean putStream(String requestURL, InputStream is, StreamUtils.ProgressListener progressListener) throws IOException;

    boolean putBitmap(String requestURL, Bitmap bitmap) throws IOException;
}
