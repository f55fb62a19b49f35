package com.zaltatro.android.app.flexowebview.helper;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.WebCallback;

/**
 * 网页的分页显示：网页要求显示分页页面（setShown）并切到第几页时，把页码交给网页宿主（WebCallback.setTabIndex）。
 * 没有显示时不切页；已在该页时只有要求重新加载才再切一次。
 */
public class ExtraInfoHelper {
    private final DelegateFragment fragment;
    private final WebCallback webCallback;
    private boolean shown;
    private int currentTab = -1;

    public ExtraInfoHelper(DelegateFragment fragment, WebCallback webCallback) {
        this.fragment = fragment;
        this.webCallback = webCallback;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        if (!shown) {
            currentTab = -1;
        }
    }

    public void switchTab(int tab, boolean reload) {
        if (!shown || webCallback == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        if (tab == currentTab && !reload) {
            return;
        }
        currentTab = tab;
        webCallback.setTabIndex(tab);
    }
}
