/*
 * Holds a room mode string together with a user id, a ban type and tip text.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class StarRoomMode {

    public String mode;//当前房间模式
    public long user_id;//用户id
    public int ban_type;//禁言类型
    public String tips;//提示信息

    public StarRoomMode() {
    }

    public StarRoomMode(String mode) {
        this.mode = mode;
    }
}
