/*
 * Models the state of one challenge invitation between an inviting player and an accepting player,
 * driven by an int status. The predicates group the values as follows: 0–1 matching, 2 songs
 * chosen, 3–8 the invalid range, 9 finished. isInviter and isAcceptor compare the stored player
 * ids with the logged-in user reported by GlobalUser.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Map;

public class DougeInviteInfo {
    public int status;
    public long inviteId;

    /**
     * 邀请挑战的人
     */
    public long invitePlayerId;

    /**
     * 被邀请挑战的人
     */
    public long acceptPlayerId;

    public Map<String,Map<String,Object>> song;

    public boolean isInvalid() {
        return status == 3 || status == 4 || status == 5 || status==6 || status == 7 || status == 8;
    }


    /**
     * 是否完成对决
     * @return
     */
    public boolean isGameOver() {
        return status == 9;
    }

    /**
     * 正在匹配中
     * @return
     */
    public boolean isInMatchingProgress() {
        return status == 0 || status == 1;
    }

    /**
     * 是否需要显示 挑战按钮条
     * @return
     */
    public boolean needShowInviteBar() {
        // True for every status from 0 through 8, so the bar is hidden only for 9 or a value
        // outside 0–8.
        return status ==0 || status == 1 || status==2 || status == 3 || status == 4 || status == 5 || status == 6
                || status ==7 || status == 8;
    }

    /**
     * 挑战方撤销
     * @return
     */
    public boolean isInviterCancel() {
        return status == 3 || status == 4;
    }

    /**
     * 应战方撤销
     * @return
     */
    public boolean isAcceptorCancel() {
        return status == 5;
    }


    /**
     * 异常撤销
     * @return
     */
    public boolean isExceptionCancel() {
        return status == 6;
    }

    /**
     * 管理员 撤销
     * @return
     */
    public boolean isManagerCancel() {
        return status == 7;
    }

    /**
     * 匹配成功
     * @return
     */
    public boolean isMatchSuccess() {
        return status == 1;
    }

    /**
     * 是否要显示pk匹配动画
     * @return
     */
    public boolean needShowMatchAnimation() {
        // The match animation shows while song has no entries, that is, before any player's song
        // choice is recorded in it.
        return CollectionUtils.isEmpty(song);
    }

    public boolean isChooseSongComplete() {
        return status == 2;
    }

    public boolean isInviting() {return status == 0;}
    public boolean isChooseSongComplete(long userId) {
        // The song map is keyed by the user id as a decimal string, so userId 1024 looks up key
        // "1024". A null map returns false.
        return song!=null && song.containsKey(userId+"");
    }

    public boolean isInviter() {
        // Requires both an id match with GlobalUser.getUserId() and a logged-in state, so a
        // logged-out session never counts as the inviter; isAcceptor applies the same rule.
        return invitePlayerId == GlobalUser.getUserId() && GlobalUser.isLoggedIn();
    }

    public boolean isAcceptor() {
        return acceptPlayerId == GlobalUser.getUserId() && GlobalUser.isLoggedIn();
    }

}
