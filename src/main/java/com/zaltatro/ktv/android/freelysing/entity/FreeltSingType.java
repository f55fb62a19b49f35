package com.zaltatro.ktv.android.freelysing.entity;

/**
 * One free-sing category: type is the key sent with requests, desc the tab title.
 */
public class FreeltSingType {
	private String type;
	private String desc;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
