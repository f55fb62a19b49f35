package com.zaltatro.ktv.android.zone.event;

/**
 * 作品的私密设置变了：isPrivate 为 1 时私密，0 时公开，列出该作品的列表更新它的私密标记。
 */
public class PrivateOpusEvent {

    public final long opusId;
    public final int isPrivate;

    public PrivateOpusEvent(long opusId, int isPrivate) {
        this.opusId = opusId;
        this.isPrivate = isPrivate;
    }
}
