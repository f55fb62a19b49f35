package com.zaltatro.common.base.page;

import java.util.LinkedList;

/**
 * 记录最近打开的页面（类名），供崩溃与问题反馈时查看
 */
public class FragmentTracker {

    private static final int MAX = 20;

    private static final LinkedList<String> recent = new LinkedList<String>();

    public static synchronized void recordFragment(Class<?> clazz) {
        recent.addLast(clazz.getName());
        if (recent.size() > MAX) {
            recent.removeFirst();
        }
    }
}
