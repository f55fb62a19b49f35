/*
 * Spending ranking reply: total, description, user count and a user_list that starts empty.
 * showVal is filled from the JSON key "show" by Gson and holds whether the list is shown.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RoomRichResult {

	public int total;

	public String description;
	/**
	 * 房间当前人数
     */
	public int user_cnt;

	/**
	 * 观众信息列表
     */
	public List<RoomRichInfo> user_list = new ArrayList<>();
	/**
	 * 是否显示榜单
     */
	@SerializedName("show")
	public int showVal;
}
