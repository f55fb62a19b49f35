package com.zaltatro.ktv.android.main.home;

import android.view.View;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 首页顶部栏：跟随底部 tab 切换，登录状态变化或切换 tab 后刷新当前页面的菜单。
 */
public class TopBarController {

    private AbsFrameworkFragment fragment;

    private int currentTab = -1;

    public TopBarController(AbsFrameworkFragment fragment, View titleBar, View root) {
        this.fragment = fragment;
    }

    /** shown 为切换后显示的 tab，hidden 为隐藏的 tab */
    public void onTabChanged(int shown, int hidden) {
        currentTab = shown;
    }

    /** 还没有显示任何 tab 时没有菜单可刷新 */
    public void refreshMenu() {
        if (fragment != null && fragment.isAdded() && currentTab >= 0) {
            fragment.updateCurrentFragmentMenu();
        }
    }

    /** 顶部栏没有动画或弹窗，暂停时无需停止什么 */
    public void onPause() {
    }

    public void onDestroy() {
        fragment = null;
    }
}
