/*
 * Produces a 300 ms zoom pulse about (x,y). For the first 80% of the time the scale rises from 1
 * to 1.3 on a decelerating curve, and for the last 20% it falls back to 1. Timing starts at
 * construction and restarts through setStartPosition. getTransformation writes the matrix and
 * returns false once the time is up.
 */
package com.zaltatro.ktv.android.common.widget.songpoint.affect.animation;

import android.graphics.Matrix;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class TotalScoreAnimation extends AffectAnimation{
	

	private float maxScale;
	private int duration;
	Matrix outMatrix;
	Interpolator interpolator;
	/**
	 * Timing begins here, so the pulse starts at once without a separate start call.
	 */
	public TotalScoreAnimation(float x, float y, float pagerWidth, float pagerHeight, boolean liveMode){
		super(x ,y, pagerWidth, pagerHeight, liveMode);
		startTime = AnimationUtils.currentAnimationTimeMillis();
		
		maxScale = 1.3f;
		duration = 300;
		this.playAnimation = true;
		outMatrix = new Matrix();
		interpolator = new DecelerateInterpolator();
	}
	
	@Override
	public boolean getTransformation(long currentTime,
			Transformation outTransformation) {
		float h = (currentTime - startTime) * 1.0f / duration;
		if(h < 0){
			h = 0f;
		}
		if(h > 1f){
			h = 1f;
		}
		boolean ok = h < 1f;
		float factor;
		boolean scalInFlag;
		// factor rescales each phase to 0–1: h 0.4 gives 0.5 in the growing phase, and h 0.9 gives
		// (0.1)·5 = 0.5 in the shrinking phase.
		if(h < 0.8f){
			factor = h * 1.25f;
			scalInFlag = true;
		}else{
			factor = (h - 0.8f) * 5;
			scalInFlag = false;
		}
		
		
		outMatrix.reset();
		if(scalInFlag){
			/*****放大*******/
			outMatrix.postScale(1f + (maxScale - 1f)*interpolator.getInterpolation(factor),
								1f + (maxScale - 1f)*interpolator.getInterpolation(factor));
		}else{
			/*****缩小*******/
			outMatrix.postScale(maxScale - (maxScale - 1f)*interpolator.getInterpolation(factor),
								maxScale - (maxScale - 1f)*interpolator.getInterpolation(factor));
		}
		// Pre- and post-translating by (x,y) makes the scaling centre the start position instead
		// of the canvas origin.
		outMatrix.preTranslate(-x, -y);
		outMatrix.postTranslate(x, y);
		
		// Overwrites the output matrix rather than concatenating, so a caller's leftover matrix
		// has no effect.
		outTransformation.getMatrix().set(outMatrix);
		
		playAnimation = ok;
		return ok;
	}
	
	@Override
	public boolean hasAnimation() {
		return playAnimation;
	}
	
    /**
     * 设置中心点并重新开始动画
     * @param x x 坐标
     * @param y y 坐标
     */
	public void setStartPosition(float x, float y){
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.x = x;
		this.y = y;
		playAnimation = true;
	}

	@Override
	public void destroy() {
		
	}

}
