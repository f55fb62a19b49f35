package com.zaltatro.common.base.page;

import com.zaltatro.common.base.AbsFrameworkFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * 页面统计的过滤名单：启用时只有名单内（included）的页面上报，excluded中的页面从不上报
 */
public class FragmentFilterUtils {

    private static final Set<String> included = new HashSet<String>();
    private static final Set<String> excluded = new HashSet<String>();

    /**
     * 有包含名单时过滤启用
     */
    public static synchronized boolean isFilterEnabled() {
        return !included.isEmpty();
    }

    public static synchronized boolean isIncluded(AbsFrameworkFragment fragment) {
        return included.contains(fragment.getClass().getName());
    }

    public static synchronized boolean isExcluded(AbsFrameworkFragment fragment) {
        return excluded.contains(fragment.getClass().getName());
    }
}
