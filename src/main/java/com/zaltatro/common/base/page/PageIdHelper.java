package com.zaltatro.common.base.page;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentId;

/**
 * 页面id：读取页面类上的FragmentId/PageId/PageInfo注解，记在页面根视图的tag上，
 * 页面内的视图向上查找所在页面的id。
 */
public class PageIdHelper {

    /**
     * 没有页面id时的默认值
     */
    public static final int DEFAULT_PAGE_ID = 528178838;

    /** 页面名（类名），String */
    public static final int TAG_PAGE_NAME = 805306113;
    /** 页面id，Integer */
    public static final int TAG_PAGE_ID = 805306114;
    /** 页面创建时间，Long */
    public static final int TAG_TIMESTAMP = 805306115;
    /** 页面栈，String */
    public static final int TAG_PAGE_STACK = 805306116;
    /** 页面标签 "fragment:类名" */
    public static final int TAG_FRAGMENT = 1342177279;

    /**
     * 类上注解给出的页面id，没有注解时返回默认值
     */
    public static int getClassPageId(Class<?> clazz) {
        FragmentId fid = clazz.getAnnotation(FragmentId.class);
        if (fid != null && (fid.id() != 0 || fid.value() != 0)) {
            return fid.id() != 0 ? fid.id() : fid.value();
        }
        PageId pid = clazz.getAnnotation(PageId.class);
        if (pid != null) {
            return pid.id();
        }
        PageInfo info = clazz.getAnnotation(PageInfo.class);
        if (info != null) {
            return info.id();
        }
        return DEFAULT_PAGE_ID;
    }

    /**
     * 在页面根视图上记录页面名、页面id与创建时间
     */
    public static void initPageId(Class<?> clazz, View view) {
        view.setTag(TAG_PAGE_NAME, clazz.getName());
        view.setTag(TAG_PAGE_ID, getClassPageId(clazz));
        view.setTag(TAG_TIMESTAMP, SystemClock.elapsedRealtime());
    }

    /**
     * 视图自身记录的页面id，没有时返回默认值
     */
    public static int getViewPageId(View view) {
        Object id = view.getTag(TAG_PAGE_ID);
        return id instanceof Integer ? (Integer) id : DEFAULT_PAGE_ID;
    }

    public static int getFragmentPageId(AbsFrameworkFragment fragment) {
        return getClassPageId(fragment.getClass());
    }

    /**
     * 页面的id：优先取根视图上记录的，其次取类上的注解
     */
    public static int getPageId(AbsFrameworkFragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            int id = getViewPageId(view);
            if (id != DEFAULT_PAGE_ID) {
                return id;
            }
        }
        return getFragmentPageId(fragment);
    }

    /**
     * 视图所在页面的id：从视图向上找到第一个记录了页面id的视图
     */
    public static int getPageId(View view) {
        View page = findPageView(view);
        return page == null ? DEFAULT_PAGE_ID : getViewPageId(page);
    }

    /**
     * 视图所在页面的创建时间，不在页面中时返回0
     */
    public static long getTimestamp(View view) {
        View page = findPageView(view);
        Object time = page == null ? null : page.getTag(TAG_TIMESTAMP);
        return time instanceof Long ? (Long) time : 0L;
    }

    public static String getPageTag(View view) {
        Object tag = view.getTag(TAG_FRAGMENT);
        return tag == null ? null : tag.toString();
    }

    /**
     * 页面栈：外层页面的id在前，用 > 连接，最后是本页面的id
     */
    public static String buildPageStack(Class<?> clazz, View view) {
        StringBuilder stack = new StringBuilder(String.valueOf(getClassPageId(clazz)));
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            Object id = ((View) parent).getTag(TAG_PAGE_ID);
            if (id instanceof Integer) {
                stack.insert(0, id + ">");
            }
            parent = parent.getParent();
        }
        return stack.toString();
    }

    private static View findPageView(View view) {
        View v = view;
        while (v != null) {
            if (v.getTag(TAG_PAGE_ID) instanceof Integer) {
                return v;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
