/*
 * A plain mutable set of booleans describing a PK session's progress and the private-chat invite
 * display. Every flag starts false and changes only through its setter, with no checks linking one
 * flag to another.
 */
package com.zaltatro.ktv.android.kingpk;

/**
 * 超级PK合唱功能标志类
 */
public class KingPkFlags {

    /**
     * Started and finished are independent; setting one neither sets nor clears the other.
     */
    private boolean pkStarted;
    private boolean pkFinished;
    /**
     * Kept separate from inviteAccepted, so both may be true at once.
     */
    private boolean inviteSent;
    /**
     * 是否已同意PK邀约或发起PK（包括别人主动邀约自己或匹配成功）
     */
    private boolean inviteAccepted;

    /** 私信页的斗歌邀请：是否显示邀请条、入口，是否在私信里 */
    private boolean showInvite;
    private boolean showEntrance;
    private boolean chatMode;

    public KingPkFlags() {
    }

    public void setShowInvite(boolean showInvite) {
        this.showInvite = showInvite;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }

    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }

    public boolean isPkStarted() {
        return pkStarted;
    }

    public void setPkStarted(boolean pkStarted) {
        this.pkStarted = pkStarted;
    }

    public boolean isPkFinished() {
        return pkFinished;
    }

    public void setPkFinished(boolean pkFinished) {
        this.pkFinished = pkFinished;
    }

    public boolean isInviteSent() {
        return inviteSent;
    }

    public void setInviteSent(boolean inviteSent) {
        this.inviteSent = inviteSent;
    }

    public boolean isInviteAccepted() {
        return inviteAccepted;
    }

    public void setInviteAccepted(boolean inviteAccepted) {
        this.inviteAccepted = inviteAccepted;
    }

}
