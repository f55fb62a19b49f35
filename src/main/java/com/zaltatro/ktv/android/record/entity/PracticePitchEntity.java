/*
 * Holds a pitch value with start and end times and a midpoint time that changes only when
 * computeMidTime is called after both times are set.
 */
package com.zaltatro.ktv.android.record.entity;

public class PracticePitchEntity {
	private long startTime;
	private long endTime;
	private long midTime;
	//音高
	private int pitch;
	
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getMidTime() {
		return midTime;
	}
	
	/**
	 * Halves the span and adds the start, for example 1000 and 1400 give 1200; integer division
	 * truncates, so 0 and 5 give 2.
	 */
	public void computeMidTime(){
		midTime = (endTime - startTime) /2 + startTime;
	}
	public int getPitch() {
		return pitch;
	}
	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
	@Override
	public String toString() {
		return "PracticePitchEntity{" +
				"startTime=" + startTime +
				", endTime=" + endTime +
				", midTime=" + midTime +
				", pitch=" + pitch +
				'}';
	}
}
