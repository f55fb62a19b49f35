/*
 * Result of checking whether a user may join a group: the exists code, an apply message and two
 * availability flags, all plain values.
 */
package com.zaltatro.dto.sing.relation;

public class RelationCheck {
    // exists = -1:群组不存在;0:可加入;1:用户已加入 ;2: 群组已满员,不能加入 ;3: 需审核
	public static final int EXISTS_NO=0 ;//可加入或者需审核
	/**
	 * Only the value 0 has a named constant, EXISTS_NO; the other codes listed above are bare
	 * numbers.
	 */
	private int exists;
	private String applyMsg;
    /**
     * Stored independently of exists; nothing here derives one from the other.
     */
    private boolean available;
    //是否忽略提示语，因为当userInfo信息不全时，加入群组的时候应补齐用户信息，觉得此时的提示语没有必要
    private boolean availableIgnoreInfo;

    public int getExists() {
		return exists;
	}
	public void setExists(int exists) {
		this.exists = exists;
	}
	public String getApplyMsg() {
		return applyMsg;
	}
	public void setApplyMsg(String applyMsg) {
		this.applyMsg = applyMsg;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
    public boolean isAvailableIgnoreInfo() {
        return availableIgnoreInfo;
    }
    public void setAvailableIgnoreInfo(boolean availableIgnoreInfo) {
        this.availableIgnoreInfo = availableIgnoreInfo;
    }
}
