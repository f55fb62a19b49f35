/*
 * Holds public start and end ints; the constructor does not check their order.
 */
package com.zaltatro.ktv.android.events;

/**
 * 范围信息
 **/
public class RangeInfo {
	public int start;
	public int end;
	public RangeInfo(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
