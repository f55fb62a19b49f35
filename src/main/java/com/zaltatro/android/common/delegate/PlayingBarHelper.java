package com.zaltatro.android.common.delegate;

/**
 * 列表页的播放条：播放条展开（如拖动排序、播放队列打开）时列表不响应长按进入编辑
 */
public class PlayingBarHelper {

    public interface Callback {
        /** 播放条是否正占着列表（此时长按不进入编辑） */
        boolean isPlayingBarBusy();
    }

    private final DelegateFragment fragment;
    private final ListDelegate listDelegate;
    private final Callback callback;
    private final int type;

    public PlayingBarHelper(DelegateFragment fragment, ListDelegate listDelegate, Callback callback, int type) {
        this.fragment = fragment;
        this.listDelegate = listDelegate;
        this.callback = callback;
        this.type = type;
    }

    public boolean isLongClickBlocked() {
        return callback != null && callback.isPlayingBarBusy();
    }
}
