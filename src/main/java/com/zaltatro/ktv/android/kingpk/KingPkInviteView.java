/*
 * Callback surface a presenter drives to push messages, loading state, invite replies and match
 * results into a PK invite UI.
 */
package com.zaltatro.ktv.android.kingpk;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

/**
 * 超级PK合唱约战视图
 */
public interface KingPkInviteView {
    void onMessage(MsgEntity msg);

    void setLoading(boolean isLoading);

    void onInviteResponse(boolean isTimeout, int status, String errorMessage, KingPkInviteMsg inviteMsg);

    void setPresenter(KingPkPresenter presenter);

    void onInviteResult(int inviteId, int matchResult, String errorMessage);
}
