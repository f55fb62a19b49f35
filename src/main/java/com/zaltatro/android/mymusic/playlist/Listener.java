package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

/**
 * 子 tab 页回调主 fragment：把从插件取到的页面放进主页的 tagId 位置，替换原来的页面。
 */
public interface Listener {
    void addFragment(KtvSwipeBaseFragment fragment, int tagId);
}
