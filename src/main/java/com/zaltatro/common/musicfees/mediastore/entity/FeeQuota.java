/*
 * Plain holder for an integer limit and a used count, both zero until set.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

public class FeeQuota {
	private int limit;
	private int used;
	
	public FeeQuota(){
	
	}
	
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getUsed() {
		return used;
	}
	public void setUsed(int used) {
		this.used = used;
	}

	
}
