package com.zaltatro.common.utils;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;

/**
 * 统计里带的来源：用户现在所在的页面路径（栈顶页面），没有页面时为空串
 */
public class TraceUtils {

    public static String getTraceValue() {
        AbsFrameworkFragment current = FragmentLauncher.getCurrentFragment();
        String path = current == null ? null : current.getPagePath();
        return path == null ? "" : path;
    }
}
