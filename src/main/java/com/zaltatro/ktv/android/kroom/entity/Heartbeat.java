/*
 * Response shape for the room heartbeat of hosts and listeners: a status code, a message and a
 * data object that has no fields.
 */
package com.zaltatro.ktv.android.kroom.entity;

/***
 * 进入房间主播、观众心跳
 */
public class Heartbeat {
	public int status;
	public String msg;
	public HeartbeatData data;

	class HeartbeatData {

	}
}
