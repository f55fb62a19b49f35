/*
 * Draws a burst of flying stars, one per hit point. Each addAnimation call queues a StarAnimation
 * whose band slot cycles through 0 to 3. Each playAnimation frame then draws every queued star
 * through the renderer and drops the ones that have finished. Adding, playing and clearing all
 * lock the same key object, so the list is never changed while it is being drawn. initAnimation
 * should be called before stars are added, because each star copies width and height when it is
 * created.
 */
package com.zaltatro.ktv.android.common.widget.songpoint.affect;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zaltatro.ktv.android.common.widget.songpoint.affect.animation.StarAnimation;
import com.zaltatro.ktv.android.record.view.AffectRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarHitAffect implements IAffect {

	private List<StarAnimation> animationList;
	private Object key;
	private float width;
	private float height;
	private int num;
	private Random random;
	
	public StarHitAffect(){
		num = 0;
		key = new Object();
		outTransformation = new Transformation();
		animationList = new ArrayList<StarAnimation>();
		random = new Random();
	}
 
	@Override
	public boolean hasCurrentAnimation() {
		return animationList.size() > 0;
	}

	@Override
	public void addAnimation(float x, float y, boolean liveMode) {
		// num picks the vertical band the star flies toward: StarAnimation targets (num +
		// random)·height/3.
		StarAnimation animation = new StarAnimation(x, y, width, height, num, liveMode);
		synchronized (key) {
			animationList.add(animation);
		}
		num ++;
		// Wraps after 3, so successive stars use slots 0,1,2,3,0,1,...
		if(num >= 4){
			num = 0;
		}
	}
	
	

	@Override
	public void initAnimation(float width, float height) {
		this.width = width;
		this.height = height;
	}

	Transformation outTransformation;
	@Override
	public void playAnimation(Canvas canvas, long currentTime,
			AffectRenderer affectRenderer) {
		// Unlocked check skips taking the lock on idle frames; it is repeated inside because
		// clearAnimation may empty the list in between.
		if(animationList.size() == 0){
			return;
		}
		synchronized (key) {
			if(animationList.size() == 0){
				return;
			}
			// Walks backward so remove(i) only shifts entries that were already drawn.
			for(int i = animationList.size() - 1; i >= 0; i--){
				StarAnimation animation = animationList.get(i);
				// The shared Transformation must be reset to identity, since StarAnimation
				// post-translates onto whatever matrix it holds.
				outTransformation.clear();
				boolean ok = animation.getTransformation(currentTime, outTransformation);
				Matrix matrix = outTransformation.getMatrix();
				canvas.save();
				canvas.concat(matrix);
				affectRenderer.drawStar(canvas, animation.x, animation.y, outTransformation.getAlpha(), animation.star_index);
				canvas.restore();
				// A finished star is still drawn at its final pose once, then removed.
				if(!ok){
					animationList.remove(i);
				}
			}
		}
	}

	@Override
	public void clearAnimation() {
		synchronized (key) {
			if(animationList != null){
				animationList.clear();
			}
		}
	}

	@Override
	public void addAnimationListener(Animation.AnimationListener listener) {
		
	}

	@Override
	public void release() {
		
	}

}
