/*
 * Holds an int index, fixed at construction and readable only through getIndex.
 */
package com.zaltatro.ktv.android.events;

/**
 * 序号持有
 **/
public class IndexHolder {
	private int index;
	
	public IndexHolder(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
