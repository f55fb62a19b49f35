package com.zaltatro.android.app.flexowebview;

import java.lang.ref.WeakReference;

/**
 * 页面逻辑对网页页面的引用：页面是网页逻辑页（AbsFlexoLogicFragment）时才有；页面逻辑销毁时放开，不再拖住页面
 */
public class ProgressCallback {

    private WeakReference<AbsBaseFlexoWebFragment> fragmentRef;

    public ProgressCallback(AbsBaseFlexoWebFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void destroy() {
        if (fragmentRef != null) {
            fragmentRef.clear();
            fragmentRef = null;
        }
    }
}
