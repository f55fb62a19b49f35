/*
 * Holds a mode number and a FeeInfo, and answers whether that info carries any detail items and
 * whether the state is usable.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

import com.zaltatro.common.playbackfees.protocol.entity.FeeInfo;

public class FeeState {
	private int mode;
	private FeeInfo info;
	
	public FeeState(){}
	
	/**
	 * False whenever mode is 1, the same value isFreeMode checks, even if items exist.
	 */
	public boolean isAvailable(){
		return mode != 1 && checkContent();
	}
	
	public boolean hasContent(){
		return checkContent();
	}

	
	/**
	 * True only when info, its detail and the detail's item list are all non-null and the list has
	 * at least one entry.
	 */
	private boolean checkContent(){
		boolean needRequest = false;
		if (info != null) {
			if (info.getDetail() != null && info.getDetail().getItems() != null
					&& info.getDetail().getItems().size() > 0) {
				needRequest = true;
			}
		}
		return needRequest;
	}
	

	public boolean isFreeMode(){
		return mode == 1;
	}
	
	public FeeInfo getInfo() {
		return info;
	}

	public void setInfo(FeeInfo info) {
		this.info = info;
	}
	
	
	public void setMode(int mode){
		this.mode = mode;
	}
}
