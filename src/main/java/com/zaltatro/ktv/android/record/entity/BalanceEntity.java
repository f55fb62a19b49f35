package com.zaltatro.ktv.android.record.entity;

/**
 * 录音音量平衡选项：名称、图标，type 1 为可调音量的选项，isNew 显示“新”角标
 */
public class BalanceEntity {
	public String name;
	public int iconRes;
	public int type;
	public boolean isNew;

	public BalanceEntity(String name, int iconRes, int type, boolean isNew) {
		this.name = name;
		this.iconRes = iconRes;
		this.type = type;
		this.isNew = isNew;
	}
}
