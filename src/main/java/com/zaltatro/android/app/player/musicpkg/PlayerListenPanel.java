package com.zaltatro.android.app.player.musicpkg;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

/**
 * 播放条上方的听歌面板：按来源登记所在页面的回调，底部留白随皮肤调整
 */
public class PlayerListenPanel extends FrameLayout {

    private final SparseArray<PlayerPanelCallbacks.PlayerPanelListener> listeners = new SparseArray<>();

    public PlayerListenPanel(Context context) {
        super(context);
    }

    public PlayerListenPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 登记来源 type 的页面回调，同一来源后登记的替换先登记的 */
    public void registerListener(int type, PlayerPanelCallbacks.PlayerPanelListener listener) {
        listeners.put(type, listener);
    }

    /** 面板底部留白（像素） */
    public void setPaddingBottomLittle(int paddingBottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }
}
