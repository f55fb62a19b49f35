package com.zaltatro.framework.common.utils;

import android.graphics.Bitmap;

import com.zaltatro.android.common.widget.AsyncImageLoader;

/**
 * 头像图片下载完成的回调（AvatarImageLoader）：在主线程收到图片和它的下载地址；args 是服务器给的头像 id。
 */
public abstract class AvatarCallback implements AsyncImageLoader.ImageCallback {
    public String args;

    @Override
    public abstract void imageLoaded(Bitmap bitmap, String url);
}
