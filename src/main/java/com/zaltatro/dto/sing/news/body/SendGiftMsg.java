/*
 * Gift message body that extends MsgEntity and reports its sender through IKRoomUsers. User id and
 * name come from playerBase when present, while the original user id and avatar are fixed values.
 */
package com.zaltatro.dto.sing.news.body;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class SendGiftMsg extends MsgEntity implements IKRoomUsers {
    public String alert;
    public String withdrawContent;
    public String content;
    public String imageUrl;
    public PlayerBase playerBase;
    public String opusSinger;
    public String opusName;
    public int giftCount;
    public long opusId;
    public String opusHash;
    public int ktvMsgtype;

    @Override
    public long getUserId() {
        // Returns 0 when no player is attached.
        if (playerBase != null)
            return playerBase.getPlayerId();
        return 0;
    }

    @Override
    public String getUserName() {
        // Returns null rather than an empty string when playerBase is absent.
        if (playerBase != null) {
            return playerBase.getNickname();
        }
        return null;
    }

    /**
     * Always 0, whatever the fields hold.
     */
    @Override
    public long getOriUserId() {
        return 0;
    }

    /**
     * Always null; imageUrl is not consulted here.
     */
    @Override
    public String getUserAvatar() {
        return null;
    }
}
