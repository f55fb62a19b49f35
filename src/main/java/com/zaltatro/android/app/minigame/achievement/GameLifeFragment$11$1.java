package com.zaltatro.android.app.minigame.achievement;

import com.zaltatro.android.app.minigame.home.tab.msglist.chat.MsgChatUtils;

/**
 * Reloads the profile to pick up the new relation, then reports the outcome for the returned code,
 * which is -1 when the request failed.
 */
class GameLifeFragment$11$1 implements rx.functions.Action1 {
    final GameLifeFragment$11 outer;

    GameLifeFragment$11$1(GameLifeFragment$11 outer) {
        this.outer = outer;
    }

    @Override
    public void call(Object value) {
        Integer errorCode = (Integer) value;
        this.outer.fragment.reloadUser();
        MsgChatUtils.showFollowResult(this.outer.fragment.getContext(), errorCode.intValue());
    }
}
