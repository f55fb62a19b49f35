package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

/**
 * 子 tab 页回调主 fragment：把从插件取到的页面放进主页的 tagId 位置，替换原来的页面。
 */
public interface Listener {
    void addFragment(KtvSwipeBaseFragment fragment, int tagId);

    /** 子页告诉主页当前的子 tab 位置 */
    void setTabIndex(int tabIndex);

    /** 子页要自己处理横向滑动：主页的 ViewPager 不拦截这次触摸 */
    void disallowParentIntercept();

    void onTabChanged(int position);
}
