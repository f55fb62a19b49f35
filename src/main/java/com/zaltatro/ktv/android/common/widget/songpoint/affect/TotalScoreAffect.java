/*
 * Shows the total score with a short zoom pulse. The first addAnimation creates one
 * TotalScoreAnimation, and later calls move its centre and restart it rather than stacking pulses.
 * Each playAnimation frame applies the pulse matrix and asks the renderer to draw the score. Once
 * the pulse has ended, the listener's onAnimationEnd(null) is called on every later frame until
 * clearAnimation runs or a new addAnimation restarts the pulse.
 */
package com.zaltatro.ktv.android.common.widget.songpoint.affect;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zaltatro.ktv.android.common.widget.songpoint.affect.animation.TotalScoreAnimation;
import com.zaltatro.ktv.android.record.view.AffectRenderer;

public class TotalScoreAffect implements IAffect{

	private TotalScoreAnimation mTotalScoreAnimationModel;
	private Animation.AnimationListener mListener;
	
	private Object key;
	
	private float width;
	private float height;
	
	public TotalScoreAffect(){
		key = new Object();
	}
	
	@Override
	public boolean hasCurrentAnimation() {
		if(mTotalScoreAnimationModel == null){
			return false;
		}
		return mTotalScoreAnimationModel.hasAnimation();
	}

	@Override
	public void addAnimation(float x, float y, boolean liveMode) {
		synchronized (key) {
			if(mTotalScoreAnimationModel == null){
				// width and height are copied only here, so initAnimation calls after the first
				// add do not affect the existing model.
				mTotalScoreAnimationModel = new TotalScoreAnimation(x, y, width, height, liveMode);
			}else{
				// Resets the start time, so the pulse replays from scale 1 at the new centre.
				mTotalScoreAnimationModel.setStartPosition(x, y);
			}
		}
	}
	

	@Override
	public void initAnimation(float width, float height) {
		this.width = width;
		this.height = height;
	}

	Transformation transformation = new Transformation();
	@Override
	public void playAnimation(Canvas canvas, long currentTime,
			AffectRenderer affectRenderer) {
		// Fast exit without locking; it is re-checked under the lock because clearAnimation can
		// null the model concurrently.
		if(mTotalScoreAnimationModel == null){
			return;
		}
		synchronized (key) {
			if(mTotalScoreAnimationModel == null){
				return;
			}
			transformation.clear();
			// ok becomes false once 300 ms have passed since the last start; the matrix then sits
			// at scale 1.
			boolean ok = mTotalScoreAnimationModel.getTransformation(currentTime, transformation);
			Matrix matrix = transformation.getMatrix();
			canvas.save();
			canvas.concat(matrix);
			affectRenderer.drawTotalScore(canvas);
			canvas.restore();
			if(!ok && mListener != null){
				mListener.onAnimationEnd(null);
			}
		}
	}

	@Override
	public void clearAnimation() {
		synchronized (key) {
			// Dropping the model means the next addAnimation builds a fresh one with the current
			// width and height.
			mTotalScoreAnimationModel = null;
		}
	}

	@Override
	public void addAnimationListener(Animation.AnimationListener listener) {
		this.mListener = listener;
	}

	@Override
	public void release() {
		// Calls destroy but keeps the reference, so hasCurrentAnimation still reflects the old
		// model.
		if(mTotalScoreAnimationModel != null){
			mTotalScoreAnimationModel.destroy();
		}
	}
}
