package com.zaltatro.common.base.page;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网页地址对应的页面 id：地址里带 page_id 参数（数字）的网页按它统计，没有时不换页面 id
 */
public class PageIdMapper {

    private static final String PARAM_PAGE_ID = "page_id";
    private static final PageIdMapper instance = new PageIdMapper();

    public static PageIdMapper getInstance() {
        return instance;
    }

    public Integer getPageId(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("javascript:")) {
            return null;
        }
        try {
            String value = Uri.parse(url).getQueryParameter(PARAM_PAGE_ID);
            return TextUtils.isEmpty(value) ? null : Integer.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
