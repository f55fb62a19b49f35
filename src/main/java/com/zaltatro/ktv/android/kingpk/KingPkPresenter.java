package com.zaltatro.ktv.android.kingpk;

import android.content.Context;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

/**
 * 超级PK合唱业务presenter
 */
public interface KingPkPresenter {

    /**
     * 设置PK状态监听器
     * @param kingPkListener
     */
    void setView(KingPkListener kingPkListener);

    /**
     * 处理PK合唱IM通知
     * @param inviteMsg pk msg
     * @param kingPkInviteView KingPkInviteView
     */
    void handleInviteMsg(final KingPkInviteMsg inviteMsg, KingPkInviteView kingPkInviteView);

    /**
     * 开始PK
     */
    void startKingPk(Context context, long selfUserId, long opponentId, long songId, int type);

    /**
     * 接受别人的约PK
     * @param invite  约PK的id
     * @param callback
     */
    void acceptInvite(long invite, KingPkConfirmListener callback);

    /**
     * 取消约战
     */
    void cancelInvite();

    /**
     * Takes a long invite id, as acceptInvite does, and returns nothing.
     */
    void loadInviteStatus(long invite);

}
