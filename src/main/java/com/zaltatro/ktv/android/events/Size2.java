/*
 * Holds public int width and height, set at construction with no range check.
 */
package com.zaltatro.ktv.android.events;

/***
 * 数值持有
 **/
public class Size2 {
	public int width;
	public int height;
	public Size2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
