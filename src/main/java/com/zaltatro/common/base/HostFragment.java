package com.zaltatro.common.base;

/**
 * 承载其他页面的宿主页面。页面占位视图（uiframe.FragmentViewNormal）在切到宿主页面时保留自己的皮肤背景，
 * 切到其他页面时清掉。
 */
public interface HostFragment {
}
