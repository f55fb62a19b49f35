/*
 * Implemented by scrolling tab pages; the home fragment's setTabIndex passes its index to alive
 * children implementing this through setTabPosition.
 */
package com.zaltatro.ktv.android.main.activity;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;

/**
 * 可滚动的Fragement，供Tab主界面对外通信。<br/>
 */
public interface ScrollableTabChild {

    /**
     * 内容是否已滑动到最顶部
     */
    boolean isScrollAtTop();

    /**
     * 设置所在的Tab位置
     */
    void setTabPosition(int position);

    void setPullToRefreshView(PullToRefreshBase<KtvScrollableLayout> listView);

}
