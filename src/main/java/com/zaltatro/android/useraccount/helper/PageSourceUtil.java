package com.zaltatro.android.useraccount.helper;

import android.text.TextUtils;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 网页加载统计的来源：页面的编号（页面键的 id），以及加载的地址（没有地址时用页面的来源路径）。
 */
public class PageSourceUtil {

    /** 页面不在时为 0 */
    public static int getSource(DelegateFragment fragment) {
        return fragment == null ? 0 : fragment.getPageKey().getPageId();
    }

    public static String getSource(DelegateFragment fragment, String url) {
        if (!TextUtils.isEmpty(url) || fragment == null) {
            return url;
        }
        return fragment.getSourcePath();
    }
}
