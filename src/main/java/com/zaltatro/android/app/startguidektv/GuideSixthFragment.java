/*
 * Drives a guide page that in simple mode shows one image which finishes the hosting activity when
 * tapped, and otherwise shows a live-room panel, a chat tip, gift and swipe tips and a
 * frame-animated note icon. While slot 3 is enabled, startEntryAnimation slides the live-room
 * panel in from the right and the chat tip in from the left, each fading in over 500 ms. When each
 * slide ends, handleTipClick starts the note animation or scales in the gift and swipe tips. Later
 * entries show everything at once and start the note, which is stopped and rewound whenever the
 * page becomes hidden or animations stop.
 */
package com.zaltatro.android.app.startguidektv;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class GuideSixthFragment extends GuideFragment {

	View giftTipView;// 礼物提示
	View swipeTipView; // 滑动提示
	View liveRoomView;// 正在直播
	View chatTipView;// 聊天提示

	// 正在直播动画--音乐符号部分
	ImageView noteImageView;
	/**
	 * Taken from noteImageView's background only when that is an AnimationDrawable; while null,
	 * start and stop do nothing.
	 */
	AnimationDrawable noteAnimation;

	View topBgView;
	View bottomBgView;

	Animation giftAnim;// 礼物提示动画
	Animation swipeAnim;// 滑动提示动画
	AnimationSet liveRoomAnimSet;// 正在直播动画
	AnimationSet chatAnimSet;// 聊天提示动画

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		if (LogUtils.isDebug) {
			LogUtils.debug("zzk", "GuideFifthFragment:onViewCreated");
		}

		if (isSimpleMode()) {
			this.contentView = inflateContent(R.layout.guide_content_layout_ktv);
			ImageView inset = (ImageView) contentView.findViewById(R.id.iv_inset);
			inset.setImageResource(R.drawable.kg_guide_content3_ktv);

			inset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Click tracking failures are swallowed so they cannot block finishing the
					// activity.
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
					}
					finishActivity(v);
				}

				public void finishActivity(View v) {
					GuideSixthFragment.this.getActivity().finish();
				}
			});
		} else {
			contentView = inflateContent(R.layout.guide_content_with_animation_layout4_ktv);

			topBgView = contentView.findViewById(R.id.kg_guide_top_bg_iv);
			giftTipView = contentView.findViewById(R.id.kg_guide3_tips_gift_iv);
			noteImageView = (ImageView) contentView.findViewById(R.id.kg_guide3_content_note_iv);
			swipeTipView = contentView.findViewById(R.id.kg_guide3_tips_swipe_iv);
			liveRoomView = contentView.findViewById(R.id.kg_guide3_content_live_room_rly);
			chatTipView = contentView.findViewById(R.id.kg_guide3_content_chat_iv);
			bottomBgView = contentView.findViewById(R.id.kg_guide3_bottom_bg_iv);

			if (isEnabledAt(3)) {
				// Hides the tips before first layout so the pending staged entry can reveal them.
				setTipsVisible(false);
			}

			adjustTipsLayout();
		}

	}

	private void adjustTipsLayout() {
		if (contentContainer != null) {
			// Posted so the background heights are read after layout; before layout they would be
			// 0.
			contentContainer.post(new Runnable() {

				@Override
				public void run() {
					int topBgHeight = topBgView.getHeight();
					int bottomBgHeight = bottomBgView.getHeight();

					// 更新滑动提示
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeTipView.getLayoutParams();
					// Swipe tip: 14dp from the left and pushed down by the full top background
					// height.
					params.setMargins(DeviceUtils.dip2px(KGApplication.getContext(), 14.0F), topBgHeight, 0, 0);
					swipeTipView.setLayoutParams(params);

					// 更新礼物提示
					params = (RelativeLayout.LayoutParams) giftTipView.getLayoutParams();
					// Gift tip: 56dp from the right and raised by two thirds of the bottom
					// background height in integer math, e.g. 301 px gives 602 / 3 = 200 px.
					params.setMargins(0, 0, DeviceUtils.dip2px(KGApplication.getContext(), 56.0F), bottomBgHeight * 2 / 3);
					giftTipView.setLayoutParams(params);

				}
			});
		}
	}

	/** 设置动画相关的view的可见性 */
	private void setTipsVisible(boolean visible) {
		setViewsVisibility(visible, giftTipView, swipeTipView, liveRoomView, chatTipView);
	}

	@Override
	public void startEntryAnimation() {
		super.startEntryAnimation();
		if (isSimpleMode()) {
			return;
		}
		if (isEnabledAt(3)) {
			setTipsVisible(false);
			float screenWidth = DeviceUtils.getScreenWidth(getActivity());
			// Without a usable width the slide distance would be zero, so the tips are just shown;
			// slot 3 stays enabled, so the next entry tries the staged animation again.
			if (screenWidth <= 0) {
				setTipsVisible(true);
				return;
			}
			Animation animAlpha1 = new AlphaAnimation(0, 1);
			animAlpha1.setDuration(500);
			// Starts one screen width to the right and ends at the view's own position, e.g. from
			// 1080 px to 0 over 500 ms; the chat tip mirrors this from the left.
			Animation animR2L = new TranslateAnimation(screenWidth, 0, 0, 0);
			animR2L.setDuration(500);

			Animation animL2R = new TranslateAnimation(-screenWidth, 0, 0, 0);
			animL2R.setDuration(500);
			// 新建一个动画集
			// 设定正在直播的动画
			liveRoomAnimSet = new AnimationSet(true);
			// The set is built with a shared interpolator, so the accelerate-decelerate curve set
			// below applies to both the slide and the fade.
			liveRoomAnimSet.addAnimation(animR2L);
			liveRoomAnimSet.addAnimation(animAlpha1);
			liveRoomAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
			attachSetAnimationListener(liveRoomAnimSet, liveRoomView);
			startAnimationDelayed(0, liveRoomView, liveRoomAnimSet);

			// 聊天提示的动画
			chatAnimSet = new AnimationSet(true);
			chatAnimSet.addAnimation(animL2R);
			chatAnimSet.addAnimation(animAlpha1);
			chatAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
			attachSetAnimationListener(chatAnimSet, chatTipView);
			startAnimationDelayed(0, chatTipView, chatAnimSet);

			// Clearing slot 3 makes the staged entry play once.
			setEnabledAt(3, false);
		} else {
			setTipsVisible(true);
			// Without the staged entry the note starts right away instead of after the live-room
			// slide.
			loadNoteAnimation();
		}

	}

	/**
	 * If the background is not an AnimationDrawable, any previously captured noteAnimation is
	 * still started; when none was captured nothing runs.
	 */
	private void loadNoteAnimation() {
		if (this.noteImageView != null) {
			Drawable background = noteImageView.getBackground();
			if (background instanceof AnimationDrawable) {
				noteAnimation = (AnimationDrawable) background;
			}
			startNoteAnimation();
		} 
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only stops here; the note restarts through startEntryAnimation or the end of the
		// live-room slide.
		if (!isVisibleToUser) {
			stopNoteAnimation();
		}
	}

	private void startNoteAnimation() {
		if (noteAnimation != null) {
			noteAnimation.start();
		}
	}

	private void stopNoteAnimation() {
		if (noteAnimation != null) {
			noteAnimation.stop();
			// Rewinds to the first frame so the next start plays from the beginning rather than
			// where it stopped.
			noteAnimation.selectDrawable(0);
		}
	}

	/**
	 * Used for the two slide-in sets: reveals the view at start and, at the end, passes the view
	 * to handleTipClick to chain the next step.
	 */
	private void attachSetAnimationListener(AnimationSet animSet, final View targetView) {
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setViewsVisibility(true, targetView);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handleTipClick(targetView);
			}
		});
	}

	/**
	 * Used for the gift and swipe tips, which only need revealing at start; nothing follows their
	 * end.
	 */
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
			}
		});
	}

	/**
	 * Dispatches by view id: the chat tip's end scales in the gift and swipe tips together, and
	 * the live-room panel's end starts the note animation. Returns early while the animated views
	 * are unset, as in simple mode.
	 */
	private void handleTipClick(View view) {
		if (view == null || liveRoomView == null || noteImageView == null) {
			return;
		}
		if (view.getId() == chatTipView.getId()) {
			giftAnim = loadScaleAnimation();
			attachAnimationListener(giftAnim, this.giftTipView);
			startAnimationDelayed(0, giftTipView, giftAnim);

			swipeAnim = loadScaleAnimation();
			attachAnimationListener(swipeAnim, this.swipeTipView);
			startAnimationDelayed(0, swipeTipView, swipeAnim);
		} else if (view.getId() == liveRoomView.getId()) {
			loadNoteAnimation();
		}
	}

	@Override
	public void stopAnimations() {
		super.stopAnimations();
		// Also stops and rewinds the note, a frame animation that cancelling the sets does not
		// reach.
		cancelAnimations(liveRoomAnimSet, chatAnimSet, giftAnim, swipeAnim);
		stopNoteAnimation();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopAnimations();
		removeSelf();

		if (LogUtils.isDebug) {
			LogUtils.debug("zzk", "GuideFifthFragment:onDestroyView");
		}
	}

}
