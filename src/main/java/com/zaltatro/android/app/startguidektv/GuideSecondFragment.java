/*
 * Drives one guide page that shows either a single static image in simple mode or an animated
 * layout with a banner, two content images, three tips and two blinking circles. While slot 1 is
 * enabled, startEntryAnimation hides those views, scales the banner in, slides the two contents in
 * at 0, 100 and 300 ms, then disables slot 1. The end of the second content's slide starts the
 * three tip animations, and later entries just show the views. A FragmentHandler runs the circle
 * blink loop only while visibleToUser is true, and stopAnimations cancels both the animations and
 * the loop.
 */
package com.zaltatro.android.app.startguidektv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import java.lang.ref.WeakReference;

public class GuideSecondFragment extends GuideFragment {

	View bannerLabelView;// 横幅标签
	View content1View;// 引导内容1
	View content2View;// 引导内容2
	View tips3dView;// tips 3D环绕音效
	View tipsStarSoundView;// tips 明星音效
	View tipsSoundCommentView;// tips 音效评测

	Animation bannerLabelAnim;
	Animation tips3dAnim;
	Animation tipsStarSoundAnim;
	Animation tipsSoundCommentAnim;
	Animation content1Anim;
	Animation content2Anim;

	View circle1View;// 闪烁小图标1
	View circle2View;// 闪烁小图标2
	/**
	 * Created only in the animated branch of onViewCreated, right after the circle views that
	 * guard its use in scheduleCircleBlink.
	 */
	FragmentHandler messageHandler;

	/**
	 * Mirrors the last setUserVisibleHint value; scheduleMessage reads it so a hidden page stops
	 * re-arming the blink loop.
	 */
	boolean visibleToUser = false;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		if (LogUtils.isDebug) {
			LogUtils.debug("zzk", "GuideSecondFragment:onViewCreated");
		}

		if (isSimpleMode()) {
			this.contentView = inflateContent(R.layout.guide_content_layout_ktv);
			View inset = contentView.findViewById(R.id.iv_inset);
			((ImageView) inset).setImageResource(R.drawable.kg_guide_content1_ktv);
		} else {
			contentView = inflateContent(R.layout.guide_content_with_animation_layout3_ktv);
			bannerLabelView = contentView.findViewById(R.id.kg_guide2_banner_label_iv);
			content1View = contentView.findViewById(R.id.kg_guide2_content1_iv);
			content2View = contentView.findViewById(R.id.kg_guide2_content2_iv);
			tips3dView = contentView.findViewById(R.id.kg_guide2_tips_3d_iv);
			tipsStarSoundView = contentView.findViewById(R.id.kg_guide2_tips_star_sound_iv);
			tipsSoundCommentView = contentView.findViewById(R.id.kg_guide2_tips_sound_comment_iv);

			circle1View = contentView.findViewById(R.id.kg_guide2_banner_circle1_iv);
			circle2View = contentView.findViewById(R.id.kg_guide2_banner_circle2_iv);

			this.messageHandler = new FragmentHandler(this);

			if (isEnabledAt(1)) {
				setViewsVisible(false);
			}

			// Only the animated layout has the content and tip views whose sizes and margins this
			// uses.
			adjustTipsLayout();
		}
	}

	/**
	 * Restarts the blink cycle with both circles hidden: circle 1 shows at 500 ms and circle 2 at
	 * 1000 ms, then FragmentHandler keeps them alternating. It does nothing until the animated
	 * views exist, so messageHandler is not touched in simple mode.
	 */
	private void scheduleCircleBlink() {
		if (circle1View != null && circle2View != null) {
			circle1View.setVisibility(View.GONE);
			circle2View.setVisibility(View.GONE);
			scheduleMessage(FragmentHandler.SHOW_CIRLE_1, 500);
			scheduleMessage(FragmentHandler.SHOW_CIRLE_2, 1000);
		}
	}

	private void scheduleMessage(int type, int delayMills) {
		if (this.visibleToUser) {
			// Dropping any pending message of the same type first keeps one message per type
			// queued, so calls from both setUserVisibleHint and startEntryAnimation do not run two
			// loops.
			this.messageHandler.removeMessages(type);
			this.messageHandler.sendEmptyMessageDelayed(type, delayMills);
		} else {
			// When hidden, every pending message is cleared; because each handler step re-arms
			// through this method, the loop ends here.
			this.messageHandler.removeCallbacksAndMessages(null);
		}

	}

	/**
	 * One step of the blink loop: sets the view's visibility, then queues the next message type
	 * after the given delay, subject to the visibility gate in scheduleMessage.
	 */
	private void showOrHideView(boolean show, View view, int delayNextMills, int nextMessageType) {
		if (show) {
			view.setVisibility(View.VISIBLE);

		} else {
			view.setVisibility(View.GONE);
		}

		scheduleMessage(nextMessageType, delayNextMills);
	}

	/**
	 * Holds the fragment weakly so delayed messages do not keep it alive; messages arriving after
	 * it is collected are ignored. Each circle repeats every 1500 ms: circle 1 is shown 1000 ms
	 * and hidden 500 ms, circle 2 is shown 500 ms and hidden 1000 ms. From scheduleCircleBlink:
	 * 500 circle 1 on, 1000 circle 2 on, 1500 both off, 2000 circle 1 on, 2500 circle 2 on.
	 */
	static class FragmentHandler extends Handler {
		private static final int SHOW_CIRLE_1 = 0;
		private static final int SHOW_CIRLE_2 = 1;
		private static final int HIDE_CIRLE_1 = 2;
		private static final int HIDE_CIRLE_2 = 3;

		private WeakReference<GuideSecondFragment> fragmentRef;

		public FragmentHandler(GuideSecondFragment category) {
			fragmentRef = new WeakReference<GuideSecondFragment>(category);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragmentRef != null && fragmentRef.get() != null) {
				GuideSecondFragment fragment = fragmentRef.get();

				if (msg.what == SHOW_CIRLE_1) {
					fragment.showOrHideView(true, fragment.circle1View, 1000, HIDE_CIRLE_1);
				} else if (msg.what == SHOW_CIRLE_2) {
					fragment.showOrHideView(true, fragment.circle2View, 500, HIDE_CIRLE_2);
				} else if (msg.what == HIDE_CIRLE_1) {
					fragment.showOrHideView(false, fragment.circle1View, 500, SHOW_CIRLE_1);
				} else if (msg.what == HIDE_CIRLE_2) {
					fragment.showOrHideView(false, fragment.circle2View, 1000, SHOW_CIRLE_2);
				}

			}
		}

	}

	private void adjustTipsLayout() {
		if (contentContainer != null) {
			// Posting defers the work until after the container is laid out; read earlier,
			// getHeight returns 0 and the margins would be based on zero heights.
			contentContainer.post(new Runnable() {

				@Override
				public void run() {
					int layoutHeight = content2View.getHeight();
					// 更新 3D语音
					int height = tips3dView.getHeight();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tips3dView.getLayoutParams();
					// Bottom margin is content2's height less half the tip's height, 12dp from the
					// left; for example a 300 px content2 and an 80 px tip give a bottom margin of
					// 260 px.
					params.setMargins(DeviceUtils.dip2px(KGApplication.getContext(), 12.0F), 0, 0, layoutHeight - height / 2);
					tips3dView.setLayoutParams(params);

					// 更新音效评分
					params = (RelativeLayout.LayoutParams) tipsSoundCommentView.getLayoutParams();
					// The sound-comment tip sits 20dp from the right with a bottom margin equal to
					// content2's full height.
					params.setMargins(0, 0, DeviceUtils.dip2px(KGApplication.getContext(), 20.0F), layoutHeight);
					tipsSoundCommentView.setLayoutParams(params);
				}
			});
		}
	}

	/** 设置动画相关的view的可见性 */
	private void setViewsVisible(boolean visible) {
		setViewsVisibility(visible, bannerLabelView, content1View, content2View, tips3dView, tipsStarSoundView,
				tipsSoundCommentView);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Stored before scheduling so scheduleMessage sees the new value: becoming visible
		// restarts the blink from hidden circles, becoming hidden clears the queue.
		this.visibleToUser = isVisibleToUser;

		if (!isSimpleMode()) {
			scheduleCircleBlink();
		}
	}

	/**
	 * Makes each view visible when its animation starts, since the views were hidden beforehand.
	 * Views are matched by id, and only the end of content2's animation chains into
	 * startTipAnimations.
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
				if (targetView != null && content2View != null && targetView.getId() == content2View.getId()) {
					startTipAnimations();
				}
			}
		});
	}

	/**
	 * Creates fresh scale animations and stores them in the fields so stopAnimations cancels the
	 * latest ones; all three tips start together.
	 */
	private void startTipAnimations() {
		tips3dAnim = loadScaleAnimation();
		attachAnimationListener(tips3dAnim, tips3dView);
		startAnimationDelayed(0, tips3dView, tips3dAnim);

		tipsSoundCommentAnim = loadScaleAnimation();
		attachAnimationListener(tipsSoundCommentAnim, tipsSoundCommentView);
		startAnimationDelayed(0, tipsSoundCommentView, tipsSoundCommentAnim);

		tipsStarSoundAnim = loadScaleAnimation();
		attachAnimationListener(tipsStarSoundAnim, tipsStarSoundView);
		startAnimationDelayed(0, tipsStarSoundView, tipsStarSoundAnim);
	}

	@Override
	public void startEntryAnimation() {
		super.startEntryAnimation();
		if (isSimpleMode()) {
			return;
		}

		if (isEnabledAt(1)) {
			// 初始隐藏各动画view
			setViewsVisible(false);

			bannerLabelAnim = loadScaleAnimation();
			attachAnimationListener(bannerLabelAnim, bannerLabelView);
			startAnimationDelayed(0, bannerLabelView, bannerLabelAnim);

			content1Anim = loadTranslateAnimation();
			attachAnimationListener(content1Anim, content1View);
			startAnimationDelayed(100, content1View, content1Anim);

			content2Anim = loadTranslateAnimation();
			attachAnimationListener(content2Anim, content2View);
			startAnimationDelayed(300, content2View, content2Anim);
			// Clearing slot 1 makes the staged entry play once; later entries take the else branch
			// and show the views immediately.
			setEnabledAt(1, false);
		} else {
			setViewsVisible(true);
		}
		// The blink loop starts on both paths; scheduleMessage drops it again if the page is not
		// visible.
		scheduleCircleBlink();
	}

	@Override
	public void stopAnimations() {
		super.stopAnimations();
		cancelAnimations(bannerLabelAnim, tips3dAnim, tipsStarSoundAnim, tipsSoundCommentAnim, content1Anim,
				content2Anim);
		if (this.messageHandler != null) {
			// Also ends the blink loop; messageHandler stays null in simple mode.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cancels animations and pending blink messages before removeSelf.
		stopAnimations();
		removeSelf();

		if (LogUtils.isDebug) {
			LogUtils.debug("zzk", "GuideSecondFragment:onDestroyView");
		}
	}

}
