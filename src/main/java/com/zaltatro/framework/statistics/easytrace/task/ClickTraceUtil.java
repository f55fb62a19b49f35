package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;

/**
 * Click traces of list pages: the clicked view or menu item id with the page's source path.
 */
public class ClickTraceUtil {

    public static void traceHeaderClick(int viewId, Context context, String sourcePath) {
        LogUtils.debug("ClickTrace", "header " + viewId + " at " + sourcePath);
    }

    public static void traceMenuClick(int itemId, Context context, String sourcePath) {
        LogUtils.debug("ClickTrace", "menu " + itemId + " at " + sourcePath);
    }
}
