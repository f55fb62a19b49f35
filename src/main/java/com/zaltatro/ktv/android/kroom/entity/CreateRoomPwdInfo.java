/*
 * Carries the password produced or used when a room is created.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class CreateRoomPwdInfo {

	public String pwd;// 房间密码

}
