/*
 * A RelativeLayout showing one sound effect icon that the user taps to trigger it. Each accepted
 * tap floats a copy of the icon through SoundPathAnimator, bumps a shared count and notifies the
 * OnFlowerClickListener. A Handler-posted runnable reports the finished run through
 * onClickComplete one second after the last accepted tap. Nothing appears until setSoundEffect
 * supplies an effect, and taps do nothing until setBtnEnable(true).
 */
package com.zaltatro.ktv.android.live.flower;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.SoundEffect;

/**
 * 声效按钮
 */
public class SoundEffectButton extends RelativeLayout implements View.OnClickListener {
	private SoundPathAnimator mAnimator;// 动画效果
	private boolean mJustShowAnimation;

	private int count = 0;

	private Handler mHander = new Handler();

	public void setOnFlowerClickListener(OnFlowerClickListener mOnFlowerClickListener) {
		this.mOnFlowerClickListener = mOnFlowerClickListener;
	}

	private ScaleAnimation clickAnimation;

	private OnFlowerClickListener mOnFlowerClickListener;

	public SoundEffectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SoundEffectButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Reuses the ktv_FlowerLayout attribute set. Because soundEffect is null during
		// construction, initView here only hides the view.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_FlowerLayout, defStyle, 0);
		mAnimator = new SoundPathAnimator(getContext());
		mJustShowAnimation = a.getBoolean(11, false);
		a.recycle();
		initView();
	}


	private void initView() {
		if (soundEffect == null) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		removeAllViews();
		if (mJustShowAnimation)
			return;

		heartView = new ImageViewCompat(getContext());
		heartView.setId(R.id.ktv_live_heart);
		Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(soundEffect.getImgShowUrl())).into(heartView);

		heartView.setOnClickListener(this);

		// The icon is a fixed 40dp square, centred at the bottom.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(getContext(), 40), CommonUtils.dpToPx(getContext(), 40));
		param.bottomMargin = 10;
		param.addRule(ALIGN_PARENT_BOTTOM);
		param.addRule(CENTER_HORIZONTAL, -1);
		param.rightMargin = CommonUtils.dpToPx(getContext(), 35);
		addView(heartView, param);

	}


	@Override
	public void clearAnimation() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
		removeAllViews();
	}

	/**
	 * 增加一颗心的动画，无偏移
	 */
	public void addHeart() {
		addHeart(0);
	}

	/**
	 * 增加一颗心的动画
	 *
	 * @param offset 偏移量
	 */
	public void addHeart(int offset) {
		if (soundEffect == null) {
			return;
		}
		ImageView heart = new ImageView(getContext());
		Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(soundEffect.getImgShowUrl())).into(heart);
		mAnimator.start(heart, this, offset);
	}


	public void handleClick(View v) {
		// Taps less than 500 ms after the last accepted one are dropped. lastClickTime moves only
		// on accepted, enabled taps, so taps at 0, 300 and 600 ms accept the first and the third.
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 500) return;
		if (!enable) {
			return;
		}
		lastClickTime = now;
		// Cancelling and reposting the report on each tap means onClickComplete fires once, 1000
		// ms after the final accepted tap, with the total count.
		mHander.removeCallbacks(onClickRunnable);
		addHeart();
		count++;
		if (count >= 1 && mOnFlowerClickListener != null) {
			mOnFlowerClickListener.onFlowerClick(count);
		}


		if (clickAnimation == null) {
			clickAnimation = new ScaleAnimation(1.2f, 0.9f, 1.2f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			clickAnimation.setDuration(300);
		}
		clickAnimation.cancel();
		heartView.startAnimation(clickAnimation);
		mHander.postDelayed(onClickRunnable, 1000);
	}

	private long lastClickTime = 0L;

	private boolean enable = false;

	private Runnable onClickRunnable = new Runnable() {

		@Override
		public void run() {
			// Reports and resets count only when a listener is set.
			if (mOnFlowerClickListener != null) {
				mOnFlowerClickListener.onClickComplete(count);
				count = 0;
			}
		}
	};

	public void setBtnEnable(boolean enable) {
		this.enable = enable;
	}


	private ImageViewCompat heartView;

	private SoundEffect soundEffect;

	public SoundEffect getSoundEffect() {
		return soundEffect;
	}

	/**
	 * Rebuilds the icon; null hides the button.
	 */
	public void setSoundEffect(SoundEffect soundEffect) {
		this.soundEffect = soundEffect;
		initView();
	}

	@Override
	public void onClick(View v) {
		// Click tracking sits in a catch-all so its failure cannot block handleClick.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}
}
