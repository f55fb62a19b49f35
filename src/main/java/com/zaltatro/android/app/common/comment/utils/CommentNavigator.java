package com.zaltatro.android.app.common.comment.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;

import java.io.File;

/**
 * 评论区与音乐圈里的跳转：网页地址和链接在应用内的网页页打开。
 */
public class CommentNavigator {

    public static void openUrl(AbsFrameworkFragment from, String url) {
        if (from == null || TextUtils.isEmpty(url)) {
            return;
        }
        NavigationUtils.startWebFragment(from, "", url);
    }

    public static void openLink(AbsFrameworkFragment from, String link) {
        openUrl(from, link);
    }

    /** 一个跳转目标（网页地址） */
    public static void openTarget(AbsFrameworkFragment from, String target) {
        openUrl(from, target);
    }

    /** 应用缓存目录下一个新的图片文件路径（按时间取名），extension 如 ".png" */
    public static String createImageFilePath(String extension) {
        return KGCommonApplication.getContext().getCacheDir() + File.separator + "comment_image" + File.separator
                + System.currentTimeMillis() + extension;
    }
}
