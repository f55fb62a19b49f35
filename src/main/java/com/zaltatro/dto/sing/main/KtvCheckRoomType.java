/*
 * Wraps a room's bizType; isStarChatRoom returns true only when bizType equals 2 and false for
 * every other value.
 */
package com.zaltatro.dto.sing.main;

public class KtvCheckRoomType {

    private int bizType;

    public int getBizType() {
        return bizType;
    }

    /**
     * 判断是否是星歌房/聊天房
     */
    public boolean isStarChatRoom() {
        return bizType == 2;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
