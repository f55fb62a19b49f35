package com.zaltatro.framework.musicfees.vip;

/**
 * 会员/付费页关闭通知：type 为关闭类型，pageHash 为发出页所在 Activity 的 hashCode（-1 表示不限页面）
 */
public class VipPageCloseEvent {

    private final int type;
    private final int pageHash;
    private final boolean fromWeb;

    public VipPageCloseEvent(int type, int pageHash) {
        this(type, pageHash, false);
    }

    public VipPageCloseEvent(int type, int pageHash, boolean fromWeb) {
        this.type = type;
        this.pageHash = pageHash;
        this.fromWeb = fromWeb;
    }

    public int getType() {
        return type;
    }
}
