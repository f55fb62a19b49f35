package com.zaltatro.ktv.android.kingpk.activity;

/**
 * 提供pk的状态信息
 */
public interface PkStateProvider {
    /**
     * Ready, started and in-PK are queried separately. The interface states no ordering among
     * them.
     */
    boolean isPkReady();

    boolean isPkStarted();

    boolean isInPk();

    /**
     * PK状态
     *
     * @return
     */
    int getPkStatus();

    long getPkId();

    /** 好友对战的pkId，没有为0 */
    long getInvitePkId();

    boolean isMatchStranger();

    boolean isInviteAnotherRound();

    int getPkUpperLimit();

    /** 统计用的pk来源：好友对战的pkId */
    long getPkSource();

    /** 再来一局的邀请方 */
    boolean isInviteSender();

    /** 从好友邀请进入 */
    boolean isInviteReceiver();

    /** 从K房频道进入 */
    boolean isRoomEntry();

    /** 随机匹配进入 */
    boolean isMatchEntry();
}
