/*
 * Moves one star from its hit point toward the left side, with rotation, scaling and a fade. The
 * constructor and set both call init, which randomises the glyph index, scale, rotation, duration
 * and travel offsets, and records startTime. getTransformation turns the elapsed time into
 * progress h in [0,1]. It rotates and scales the star about its own point (x,y), then translates
 * it along a path bent by ParabolaInterpolator. It returns false once the duration has passed.
 */
package com.zaltatro.ktv.android.common.widget.songpoint.affect.animation;

import android.graphics.Matrix;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.zaltatro.ktv.android.common.widget.songpoint.affect.interpolator.ParabolaInterpolator;

import java.util.Random;

public class StarAnimation extends AffectAnimation {
	
	public float scale;
	public int rotateDegree;
	
	public int animateTime;
	public float deleX;
	public float deleY;
	
	public  int star_index;
	
	Matrix prematrix = new Matrix();
	public Random random = new Random();
	public ParabolaInterpolator parabolaInterpolator = new ParabolaInterpolator();
	
	public StarAnimation(float x, float y, float pagerWidth, float pagerHeight, int num, boolean liveMode){
		super(x, y, pagerWidth, pagerHeight, liveMode);
		
		init(num);
	}
	
	/**
	 * Reuses this object with a new point and band; liveMode is kept from construction.
	 */
	public void set(float x, float y, float pagerWidth, float pagerHeight, int num, int vindex){
		this.x = x;
		this.y = y;
		this.width = pagerWidth;
		this.height = pagerHeight;

		init(num);
	}
	
	private void init(int num){
		if(liveMode){
			star_index = random.nextInt(3);// 0,1,2
			int range = random.nextInt(5)+10; //10,11,12,13,14
			scale = range * 1.0f /10;//1.0 1.1 1.2 1.3 1.4
		}else{
			// Outside live mode, 0–9 give glyph 2 (half of the draws), 10–12 give glyph 0, 13–15
			// give glyph 1, and 16–19 give glyph 3.
			int range = random.nextInt(20);
			if(range < 13 && range >= 10){
				star_index = 0;
			}else if(range < 16 && range >= 13){
				star_index = 1;
			}else if(range <= 19 && range >= 16){
				star_index = 3;
			}else {
				star_index = 2;
			}
			range = random.nextInt(6)+5; //5,6,7,8,9,10
			scale = range * 1.0f /10;
			
			// In live mode rotateDegree is not assigned, so a new object keeps 0.
			rotateDegree = random.nextInt(180);//0-179,随机旋转角度
		}
			
		startTime = AnimationUtils.currentAnimationTimeMillis();
		
		// Every draw below 800 is raised to 800, so about two thirds of stars last exactly 800 ms
		// and the rest 801–1199 ms.
		animateTime = random.nextInt(1200);//0-1199,随机动画时间
		if(animateTime < 800){// < 800 ms
			animateTime = 800;// = 800 ms
		}
		float forYVal = random.nextFloat();
		// One random f sets both offsets. With height 300, num 1 and f 0.5 the target y is 150, so
		// deleY = 150 − y, and deleX = −width·0.65.
		deleY = (num+forYVal)*height/3 - y;
		deleX = -width*(0.5f+forYVal*0.3f);
		
		playAnimation = true;
	}
	
	
	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		Matrix matrix = outTransformation.getMatrix();
		float h = (currentTime - startTime) * 1.0f / animateTime;
		if(h < 0){
			h = 0f;
		}
		if(h > 1){
			h = 1;
		}
		boolean ok = h < 1;
		prematrix.reset();
		// Translating to the origin, rotating and scaling, then translating back keeps (x,y)
		// fixed. In live mode the scale grows linearly: scale 1.4 at h 0.5 gives 1.2.
		prematrix.preTranslate(-x, -y);	
		prematrix.postRotate(rotateDegree);//旋转
		if(liveMode){
			prematrix.postScale(1f+(scale-1f)*h, 1f+(scale-1f)*h);//缩放随时间变化
		}else{
			prematrix.postScale(scale, scale);//缩放
		}
		prematrix.postTranslate(x, y);
		

		// Stars heading down take the interpolated curve on y and linear x; otherwise the curve
		// goes on x and y is linear.
		if(deleY > 0){
			matrix.postTranslate(deleX *h, deleY * parabolaInterpolator.getInterpolation(h));
		}else{
			matrix.postTranslate(deleX * parabolaInterpolator.getInterpolation(h), deleY * h);
		}
		
		// preConcat makes the local rotate and scale apply to the point before the travel
		// translation.
		matrix.preConcat(prematrix);
		
		// Fully opaque for the first 500 ms, then fades linearly to 0.2. With animateTime 800 at
		// 650 ms, ah = 150/300 = 0.5, so alpha is 0.6.
		float ah = (currentTime - (startTime + 500)) * 1.0f / (animateTime-500);//500后渐淡
		if(ah < 0){
			ah = 0f;
		}
		if(ah > 1){
			ah = 1;
		}
		outTransformation.setAlpha(1-ah*0.8f);
		playAnimation = ok;
		return ok;
	}
	
	@Override
	public boolean hasAnimation() {
		return playAnimation;
	}

	@Override
	public void destroy() {
		
	}

}
