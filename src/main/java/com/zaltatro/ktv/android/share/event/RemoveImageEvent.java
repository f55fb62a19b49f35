package com.zaltatro.ktv.android.share.event;

/**
 * 选图格子里删掉了一张照片（删除前它的位置）
 */
public class RemoveImageEvent {
    public final int position;

    public RemoveImageEvent(int position) {
        this.position = position;
    }
}
