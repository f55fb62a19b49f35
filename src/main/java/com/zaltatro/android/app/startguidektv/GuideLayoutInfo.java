/*
 * Keeps one lazily created, process-wide set of guide width, height and margin; getInstance builds
 * it on first use, and reset drops it so the next call starts again from zeros.
 */
package com.zaltatro.android.app.startguidektv;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class GuideLayoutInfo {

	private int width = 0;
	private int height = 0;
	private int margin = 0;
	private static GuideLayoutInfo instance;

	public static GuideLayoutInfo getInstance() {
		if (instance == null) {
			instance = new GuideLayoutInfo();
		}
		return instance;
	}

	public void reset() {
		instance = null;
	}

	public void setDimensions(int width, int height, int margin) {
		this.width = width;
		this.height = height;
		this.margin = margin;
	}

	/**
	 * Margin is not checked; a zero width or zero height counts as unset.
	 */
	public boolean isValid() {
		return (width != 0 && height != 0);
	}
	
}
