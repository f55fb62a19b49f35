package com.zaltatro.common.base.pagekey;

import com.zaltatro.common.base.pagekey.provider.PageTrackable;

/**
 * 页面标识：页面路径、页面id与页面标签
 */
public class PageKey {

    private final String pagePath;
    private final int pageId;
    private final String tag;

    private PageKey(String pagePath, int pageId, String tag) {
        this.pagePath = pagePath;
        this.pageId = pageId;
        this.tag = tag;
    }

    public static PageKey create(String pagePath, int pageId, String tag) {
        return new PageKey(pagePath, pageId, tag);
    }

    /**
     * 页面当前的标识，页面为空时返回null
     */
    public static PageKey of(PageTrackable page) {
        return page == null ? null : page.getPageKey();
    }

    public String getPagePath() {
        return pagePath;
    }

    public int getPageId() {
        return pageId;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "PageKey{" + pagePath + ", " + pageId + ", " + tag + "}";
    }
}
