/*
 * Holds a list of FreeltSingType items; the list stays null until it is set.
 */
package com.zaltatro.ktv.android.freelysing.entity;

import java.util.List;

public class FreeltSingTypeList {
	private List<FreeltSingType> list;

	public List<FreeltSingType> getList() {
		return list;
	}

	public void setList(List<FreeltSingType> list) {
		this.list = list;
	}
	
	
}
