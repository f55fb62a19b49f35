package com.zaltatro.common.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下给视图注册的布局/绘制监听，destroy 时统一移除，避免页面销毁后监听仍挂在 ViewTreeObserver 上。
 */
public class ViewTreeObserverRegister {

    private final List<View> globalLayoutViews = new ArrayList<>();
    private final List<ViewTreeObserver.OnGlobalLayoutListener> globalLayoutListeners = new ArrayList<>();
    private final List<View> preDrawViews = new ArrayList<>();
    private final List<ViewTreeObserver.OnPreDrawListener> preDrawListeners = new ArrayList<>();

    public void observe(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        globalLayoutViews.add(view);
        globalLayoutListeners.add(listener);
    }

    public void observe(View view, ViewTreeObserver.OnPreDrawListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        preDrawViews.add(view);
        preDrawListeners.add(listener);
    }

    /** 移除所有登记过的监听。 */
    public void destroy() {
        for (int i = 0; i < globalLayoutViews.size(); i++) {
            globalLayoutViews.get(i).getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListeners.get(i));
        }
        for (int i = 0; i < preDrawViews.size(); i++) {
            preDrawViews.get(i).getViewTreeObserver().removeOnPreDrawListener(preDrawListeners.get(i));
        }
        globalLayoutViews.clear();
        globalLayoutListeners.clear();
        preDrawViews.clear();
        preDrawListeners.clear();
    }
}
