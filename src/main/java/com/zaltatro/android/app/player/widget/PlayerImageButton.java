/*
 * An accessibility image button that can punch a corner notch into its own image through an
 * ImageClipper. It can also turn off the extra drawable-state update done on each
 * refreshDrawableState.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.accessibility.widget.AccessibilityImageButton;

public class PlayerImageButton extends AccessibilityImageButton {
	private ImageClipper clipHelper;
	/**
	 * When true, each drawable-state refresh also calls AppInfo2.updateDrawableState.
	 */
	private boolean clipEnabled = true;

	public PlayerImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClipHelper();

	}

	public PlayerImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private void initClipHelper() {
		clipHelper = new ImageClipper(this);
	}
	/**
	 * Despite the name, this only toggles that extra update.
	 */
	public void setDrawableState(boolean clipEnabled) {
		this.clipEnabled=clipEnabled;
	}
	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		if(clipEnabled){
			AppInfo2.updateDrawableState(this);
		}
	}

    public void setShouldClip(boolean shouldClip) {
        // Always uses the circular notch; applyClip lets callers choose the rectangle.
        applyClip(shouldClip, false);
    }
    public void applyClip(boolean shouldClip, boolean isSquare){
		// The null check covers calls that arrive before initClipHelper has run during
		// construction.
		if(clipHelper!=null)clipHelper.clipImage(shouldClip, isSquare);
	}
}
