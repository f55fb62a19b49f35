package com.zaltatro.android.app.common.comment.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;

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
}
