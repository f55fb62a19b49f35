package com.zaltatro.android.share.countersign.event;

/**
 * 收藏按钮被点：带着点之前的收藏状态（true 表示这次是取消收藏）
 */
public class FavStateEvent {

    private final boolean isFav;

    public FavStateEvent(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isFav() {
        return isFav;
    }
}
