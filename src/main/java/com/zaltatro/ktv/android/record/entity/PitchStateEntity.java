/*
 * A mutable holder for a last time value, which is -1 until set, and started and stopped flags,
 * which start false; it has only getters and setters.
 */
package com.zaltatro.ktv.android.record.entity;

public class PitchStateEntity {
	private long lastTime = -1;
	private boolean started = false;
	private boolean stopped = false;
	
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public boolean isStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started = started;
	}
	public boolean isStopped() {
		return stopped;
	}
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
}
