package com.zaltatro.dto.sing.nearby;

import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/** 一条附近的动态；作为可展示的用户时是它的作品的演唱者 */
public class NearbyDynamicEntity implements IKRoomUsers {
    private long eventtime;
    private int sendGiftNum;
    private int feedId;
    private OpusBaseInfo opusBaseInfo;
    private int eventType;
    private DynamicExtra extra;
    private List<PlayerBase> sendGiftPlayer;
    /** 离我的距离（米），置顶、精华 */
    private int distance;
    private int isTop;
    private int isEssence;

    public int getDistance() {
        return distance;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public long getEventtime() {
        return eventtime;
    }

    public int getSendGiftNum() {
        return sendGiftNum;
    }

    public int getFeedId() {
        return feedId;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public DynamicExtra getExtra() {
        return extra;
    }

    public List<PlayerBase> getSendGiftPlayer() {
        return sendGiftPlayer;
    }

    public void setSendGiftPlayer(List<PlayerBase> sendGiftPlayer) {
        this.sendGiftPlayer = sendGiftPlayer;
    }

    private PlayerBase owner() {
        return opusBaseInfo != null ? opusBaseInfo.getPlayer() : null;
    }

    @Override
    public long getUserId() {
        return owner() != null ? owner().getUserId() : 0;
    }

    @Override
    public long getOriUserId() {
        return owner() != null ? owner().getOriUserId() : 0;
    }

    @Override
    public String getUserName() {
        return owner() != null ? owner().getUserName() : null;
    }

    @Override
    public String getUserAvatar() {
        return owner() != null ? owner().getUserAvatar() : null;
    }

}
