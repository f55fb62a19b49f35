/*
 * Holds a socket message carrying a total user count and a RoomateResult.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * 房间用户信息实体
 */
public class RoomateSocketEntity {
	/**
	 * 音消息
		 * 2:房间人数变化。PK广播
	 */
	public int msg_type;
	public int total_users;//总用户数量
	public RoomateResult roomate;
	
	public RoomateSocketEntity(){
		
	}
	
	public RoomateSocketEntity(int total_users) {
		super();
		this.total_users = total_users;
	}
}
