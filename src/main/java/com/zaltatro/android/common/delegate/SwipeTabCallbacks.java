package com.zaltatro.android.common.delegate;

import android.support.v4.view.ViewPager;

/**
 * 页签页面（SwipeDelegate）的回调。
 */
public class SwipeTabCallbacks {

    /** 翻页的各个阶段；onPageChangeFinished 在翻到的页停稳后调用 */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
        void onPageChangeFinished(int position);
    }
}
