/*
 * Drives a guide page with a large middle image, a bottom caption and a sing icon, or one static
 * image in simple mode. While slot 2 is enabled, startEntryAnimation hides those views, slides the
 * middle image in at once and the caption after 200 ms, then disables slot 2. When the middle
 * image's slide ends, its frame animation starts and the sing icon scales in. Later entries show
 * the views and start the frame animation directly, and becoming hidden stops it and rewinds it to
 * its first frame.
 */
package com.zaltatro.android.app.startguidektv;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;

public class GuideThirdFragment extends GuideFragment {

	ImageView midImage; // 中间大图部分
	ImageView bottomImage; // 底部说明
	View singView;// 唱

	// 中间大图动画
	AnimationDrawable midDrawableAnim;
	// 以下为进场动画
	Animation midAnim;
	Animation bottomAnim;
	Animation singAnim;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		if (LogUtils.isDebug) {
			LogUtils.debug("zzk", "GuideSecondFragment:onViewCreated");
		}

		if (isSimpleMode()) {
			this.contentView = inflateContent(R.layout.guide_content_layout_ktv);
			View inset = contentView.findViewById(R.id.iv_inset);
			((ImageView) inset).setImageResource(R.drawable.kg_guide_content2_ktv);
		} else {
			contentView = inflateContent(R.layout.guide_content_with_animation_layout2_ktv);
			this.midImage = (ImageView) contentView.findViewById(R.id.kg_guide1_mid_iv);
			this.bottomImage = (ImageView) contentView.findViewById(R.id.kg_guide1_bottom_iv);
			this.singView = contentView.findViewById(R.id.kg_guide1_sing_iv);

			if (isEnabledAt(2)) {
				// Hidden in advance so the pending staged entry can reveal them.
				setViewsVisible(false);
			}
		}

	}

	/**
	 * Captures the middle image's background only when it is an AnimationDrawable and starts it;
	 * otherwise any drawable captured earlier is restarted, or nothing runs.
	 */
	private void loadMidAnimation() {
		if (this.midImage != null) {
			Drawable d = midImage.getBackground();
			if (d instanceof AnimationDrawable) {
				midDrawableAnim = (AnimationDrawable) d;
			}
			startMidAnimation();
		} 
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			stopMidAnimation();
		}
	}

	private void startMidAnimation() {
		if (midDrawableAnim != null) {
			midDrawableAnim.start();
		}
	}

	private void stopMidAnimation() {
		if (midDrawableAnim != null) {
			midDrawableAnim.stop();
			// Rewinds to frame 0 so the next start plays from the beginning.
			midDrawableAnim.selectDrawable(0);
		}
	}

	private void setViewsVisible(boolean visible) {
		setViewsVisibility(visible, midImage, bottomImage, singView);
	}

	@Override
	public void startEntryAnimation() {
		super.startEntryAnimation();
		if (isSimpleMode()) {
			return;
		}

		if (isEnabledAt(2)) {
			setViewsVisible(false);

			midAnim = loadTranslateAnimation();
			bottomAnim = loadTranslateAnimation();
			// The sing animation is created here but started only from the middle image's end
			// callback, which is why its listener is attached before it runs.
			singAnim = loadScaleAnimation();
			
			attachAnimationListener(midAnim, midImage);
			attachAnimationListener(bottomAnim, bottomImage);
			attachAnimationListener(singAnim, singView);
			startAnimationDelayed(0, midImage, midAnim);
			startAnimationDelayed(200, bottomImage, bottomAnim);
			setEnabledAt(2, false);
		} else {
			setViewsVisible(true);
			loadMidAnimation();
		}
	}

	private void attachAnimationListener(Animation anim, final View targetView) {
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setViewsVisibility(true, targetView);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Matched by id, only the end of the middle image's slide chains on; the caption
				// and sing icon ends do nothing.
				if (targetView != null && midImage != null && midImage.getId() == targetView.getId()) {
					loadMidAnimation();
					startAnimationDelayed(0, singView, singAnim);
				}
			}
		});
	}

	@Override
	public void stopAnimations() {
		super.stopAnimations();
		cancelAnimations(midAnim, bottomAnim, singAnim);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		stopAnimations();
		removeSelf();

		if (LogUtils.isDebug) {
			LogUtils.debug("zzk", "GuideSecondFragment:onDestroyView");
		}
	}

}
