package com.zaltatro.android.audiobook;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 有声书页面的基类：在加载、重试与内容三种状态之间切换（由子类显示），并说明页面底部是否压着听书的迷你播放条。
 */
public abstract class AudiobookStateFragment extends DelegateFragment {

    public abstract void showLoading();

    public abstract void showRefresh();

    public abstract void showContent();

    /** 页面底部是否压着迷你播放条 */
    public boolean hasAIMiniBar() {
        return false;
    }
}
