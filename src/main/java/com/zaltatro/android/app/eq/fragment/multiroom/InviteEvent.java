package com.zaltatro.android.app.eq.fragment.multiroom;

/**
 * 好友邀请进入某个派对；accepted 为用户已接受（离开当前派对去新派对）
 */
public class InviteEvent {
    public final String partyNumber;
    public final boolean accepted;

    public InviteEvent(String partyNumber, boolean accepted) {
        this.partyNumber = partyNumber;
        this.accepted = accepted;
    }
}
