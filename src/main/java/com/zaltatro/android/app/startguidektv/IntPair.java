/*
 * Holds two ints fixed at construction and exposed read-only through getFirst and getSecond.
 */
package com.zaltatro.android.app.startguidektv;

public class IntPair {
	private int first = 0;
	private int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}
}
