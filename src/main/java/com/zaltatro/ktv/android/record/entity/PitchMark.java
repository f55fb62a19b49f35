package com.zaltatro.ktv.android.record.entity;

/**
 * A pitch mark of a song: from startTime to endTime (lyric time, ms) the singer was too high
 * (state 1), too low (state -1) or in tune (state 0).
 */
public class PitchMark {
	private long startTime;
	private long endTime;
	private int state;

	public PitchMark(long startTime, long endTime, int state) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.state = state;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getState() {
		return state;
	}
}
