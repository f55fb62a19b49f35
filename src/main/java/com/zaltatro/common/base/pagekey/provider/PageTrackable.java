package com.zaltatro.common.base.pagekey.provider;

import com.zaltatro.common.base.pagekey.PageKey;

/**
 * 可追踪来源路径的页面
 */
public interface PageTrackable {

    /**
     * 页面路径：来源页面路径加上本页，用逗号分隔
     */
    String getPagePath();

    PageKey getPageKey();
}
