/*
 * Wraps a PlayerBase with a status code and a contact name so the object can serve as both an
 * IDymaticFollow and an IKRoomUsers. The user id and name come from playerBase, giving 0 or null
 * when it is absent, while getOriUserId and getUserAvatar return a fixed 0 and null.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class DougeOnlinePlay implements IDymaticFollow, IKRoomUsers {
    /**
     * 状态：0， 新插入数据1， 已同步，之前已关注2， 已同步，之前未关注3， 未同步已关注4， 未同步未关注
     *
     * <P>
     * 该status字段为 自定义定义
     * </P>
     */
    private int status;
    /**
     * 联系人名称：空： 服务器未提供 黑名单
     */
    private String contactName;
    private PlayerBase playerBase;

    public int getStatus() {
        return status;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public long getUserId() {
        return playerBase != null ? playerBase.getUserId() : 0;
    }

    @Override
    public String getUserName() {
        return playerBase != null ? playerBase.getUserName() : null;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same object as getPlayerBase, reached through the interface.
     */
    @Override
    public PlayerBase getPlayer() {
        return playerBase;
    }

    @Override
    public long getOriUserId() {
        return 0;
    }

    @Override
    public String getUserAvatar() {
        return null;
    }
}
