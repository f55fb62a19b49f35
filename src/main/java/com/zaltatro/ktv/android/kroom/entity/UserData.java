/*
 * Plain user record with id, gender, nickname and avatar URL, all public fields.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class UserData {
    /**
     * 用户id
     */
    public long user_id;
    /**
     * 用户性别
     */
    public int gender;
    /**
     * 用户昵称
     */
    public String nick_name;
    /**
     * 用户头像
     */
    public String img_url;
}
