/*
 * A RelativeLayout that shows a gift icon the user taps or long-presses to send flowers. Each send
 * floats a copy of the icon through the path animator and counts up a "x N" combo label. Taps and
 * the long-press repeat loop share the count field, the Handler and two Runnables: every send goes
 * through sendFlower, and onClickRunnable reports the finished run to the OnFlowerClickListener
 * once sends stop. setGift must be called before anything shows, because initView hides the layout
 * and builds no children while gift is null. The touch listener, onClick and onLongClick together
 * decide when a long-press run ends.
 */
package com.zaltatro.ktv.android.live.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowerLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	private AbstractPathAnimator mAnimator;// 动画效果
	private int heartHeight;// 爱心的高度
	private int heartWidth;// 爱心的宽度
	private int heartRightMargin;
	/**
	 * Value 2 centres the icon and the number text horizontally; any other value aligns them to
	 * the right edge.
	 */
	private int layoutMode; // 布局模式，居右还是居中

	/**
	 * When true, initView leaves the layout empty, so it only hosts hearts started by addHeart;
	 * the icon, the labels and their listeners are never created.
	 */
	private boolean mJustShowAnimation;

	/**
	 * Extra bottom margin of 20dp that the combo label gets while a long press runs; the next
	 * click resets it to 0.
	 */
	private int longPressBottomMargin;

	private LinearLayout comboLayout;

	private TextView comboNumTv;

	/**
	 * Layout params of the combo label, kept so handleClick and handleLongClick can change its
	 * bottom margin.
	 */
	private RelativeLayout.LayoutParams comboParams;

	/**
	 * Set by handleLongClick and cleared by handleClick or by the end of a hide fade. While it is
	 * true, sendFlower uses the larger pulse, and lifting the finger stops the repeat loop.
	 */
	private boolean longPressing; //标识是否正在长按

	private boolean longClickEnabled; //是否可以长按

	private Runnable longPressRunnable;


	/**
	 * 是否支持长按连续送花
	 */
	public void setEnableOnLongClick(boolean longClickEnabled) {
		this.longClickEnabled = longClickEnabled;
	}

	private List<Long> times = new ArrayList<Long>();

	/**
	 * Flowers sent in the current run; reset to 0 when a run is reported or a long press starts.
	 */
	private int count = 0;

	private Handler mHander = new Handler();

	public void setOnFlowerClickListener(OnFlowerClickListener mOnFlowerClickListener) {
		this.mOnFlowerClickListener = mOnFlowerClickListener;
	}

	private ScaleAnimation clickAnimation;
	private ScaleAnimation bigClickAnimation;

	private OnFlowerClickListener mOnFlowerClickListener;

	public FlowerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public FlowerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	/**
	 * Attributes are read before initView so the animator, layout mode and margins are ready when
	 * views are built. Because gift is still null during construction, the initView call here only
	 * sets the layout to GONE.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_FlowerLayout, defStyle, 0);
		mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(a));
		mJustShowAnimation = a.getBoolean(11, false);
		heartRightMargin = (int) a.getDimension(12, CommonUtils.dpToPx(getContext(), 35));
		heartWidth = (int) a.getDimension(7, getResources().getDimensionPixelOffset(R.dimen.ktv_heart_size_width));
		heartHeight = (int) a.getDimension(8, getResources().getDimensionPixelOffset(R.dimen.ktv_heart_size_width));
		layoutMode = a.getInt(0, 1);
		a.recycle();
		longPressBottomMargin = CommonUtils.dpToPx(context, 20);
		initView();
	}

	/**
	 * 收起数量文本的布局（上边距与高度置零）
	 */
	public void resetNumTextLayout(){
		if(mNumTextView != null && mNumTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNumTextView.getLayoutParams();
			lp.topMargin = 0;
			lp.height = 0;
		}
	}

	/**
	 * Rebuilds every child from scratch on each call, so the previous icon, labels and child
	 * animations are dropped.
	 */
	public void initView() {
		if (gift == null) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		removeAllViews();
		if (mJustShowAnimation)
			return;

		mNumTextView = new TextView(getContext());
		mNumTextView.setTextColor(getResources().getColor(R.color.white));
		LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (layoutMode == 2) {
			textParam.addRule(CENTER_HORIZONTAL, -1);
		} else
			textParam.addRule(ALIGN_PARENT_RIGHT);
		textParam.addRule(ALIGN_PARENT_BOTTOM);
		textParam.topMargin = 10;
		mNumTextView.setId(com.zaltatro.common.R.id.ktv_flower_num);
		mNumTextView.setVisibility(INVISIBLE);// 初始文本不显示
		addView(mNumTextView, textParam);

		heartView = new ImageViewCompat(getContext());
		heartView.setId(R.id.ktv_live_heart);
		// Glide loads the icon image asynchronously from the gift image URL.
		Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(gift.getImg())).into(heartView);

		mNumTextView.setOnClickListener(this);
		heartView.setOnClickListener(this);

		// 长按连续送花
		if(longClickEnabled){
			// The runnable is created once and reused, so removeCallbacks can always find the same
			// repeat loop even after the layout is rebuilt.
			if (longPressRunnable == null) {
				longPressRunnable = new Runnable() {
					@Override
					public void run() {
						if (longClickEnabled && enableSendFlower) {
							sendFlower();
							// The repeat interval shrinks quadratically with count: 300 ms at
							// count 0, 250 ms at 10, 187 ms at 15 and 100 ms at 20. Past 20 the
							// formula falls below 100 (count 30 gives -150), and the clamp holds
							// the interval at 100 ms.
							int delay = (int) (300 - Math.abs(count / 20f * (count / 20f)) * 200);
							long delayMs = delay < 100 ? 100 : delay;
							// Reposting itself keeps the loop sending until its callbacks are
							// removed or either flag turns false.
							mHander.postDelayed(longPressRunnable, delayMs);
						} else {
							return;
						}
					}

				};
			}

			heartView.setOnLongClickListener(this);

			heartView.setOnTouchListener(new OnTouchListener() {

				// Returns false so the view still handles the event and can fire its click and
				// long click.
				public boolean handleTouch(View v, MotionEvent event) {
					//长按中用户抬起手指时停止连续送花
					if (longPressing) {
						if (event != null && (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
							if (longPressRunnable != null) {
								mHander.removeCallbacks(longPressRunnable);
							}
							// Because longPressing is still true here, hideWithAlpha attaches the
							// listener that clears longPressing and count when the fade ends.
							hideWithAlpha();
						}
					}

					return false;
				}

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try{
						// Tracking runs inside a catch-all so a failure there cannot stop the
						// touch handling below.
						DataCollector.getInstance().trackTouch(v,event);
					} catch (Throwable e){

					}
					return handleTouch(v, event);
				}
			});
		}

		LayoutParams param = new LayoutParams(heartWidth, heartHeight);
		param.addRule(ABOVE, com.zaltatro.common.R.id.ktv_flower_num);
		if (layoutMode == 2)
			param.addRule(CENTER_HORIZONTAL, -1);
		else
			param.addRule(ALIGN_PARENT_RIGHT, -1);
		param.rightMargin = heartRightMargin;
		// The icon is square, with its size and bottom margin taken from dimension resources. It
		// sits above the number text, which is pinned to the bottom.
		param.width = param.height = (int) getContext().getResources().getDimension(R.dimen.ktv_kingpk_flower_size);
		param.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.ktv_kingpk_flower_bottom);
		addView(heartView, param);

		//图标上的角标数字
		TextView badge = new TextView(getContext());
		badge.setMinWidth(CommonUtils.dpToPx(getContext(), 14));
		badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(getContext(), 9));
		badge.setGravity(Gravity.CENTER);
		badge.setBackground(getContext().getResources().getDrawable(R.drawable.ktv_gift_num_shape_bg));
		int badgePadding = CommonUtils.dpToPx(getContext(), 2);
		badge.setPadding(badgePadding, CommonUtils.dpToPx(getContext(), 1), badgePadding, 0);
		LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.height = CommonUtils.dpToPx(getContext(), 14);
		param2.addRule(ALIGN_TOP, R.id.ktv_live_heart);
		param2.addRule(ALIGN_RIGHT, R.id.ktv_live_heart);
		badgeView = badge;
		addView(badge, param2);
		badgeView.setVisibility(INVISIBLE);

		//连击数字的位置

		LayoutParams comboParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The combo label sits above the icon, spanning from its left edge to the parent's right
		// edge. It starts fully transparent so showWithAlpha can fade it in.
		comboParams.addRule(ABOVE, R.id.ktv_live_heart);
		comboParams.addRule(ALIGN_PARENT_RIGHT, -1);
		comboParams.addRule(ALIGN_LEFT, R.id.ktv_live_heart);
		comboParams.leftMargin = CommonUtils.dpToPx(getContext(), 5);
		comboParams.rightMargin = CommonUtils.dpToPx(getContext(), 14);
		this.comboParams = comboParams;
		comboLayout = new LinearLayout(getContext());
		comboLayout.setOrientation(LinearLayout.HORIZONTAL);
		comboLayout.setAlpha(0);
		comboNumTv = new TextView(getContext());
		comboNumTv.setTextSize(18);
		comboNumTv.getPaint().setFakeBoldText(true);
		comboNumTv.setTextColor(Color.WHITE);
		comboNumTv.setPadding(CommonUtils.dpToPx(getContext(), 5), 0, 0, 0);
		comboLayout.addView(comboNumTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(comboLayout, comboParams);
	}

	/**
	 * 连击数字的字号
	 */
	public void setComboNumTextSize(int size) {
		if(comboNumTv != null) {
			comboNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	public void setComboPadding(int left, int top, int right, int bottom) {
		if(comboNumTv != null){
			comboNumTv.setPadding(left, top, right, bottom);
		}
	}


	private void hideWithAlpha() {
		if (comboLayout == null) {
			return;
		}
		// Fades out only from full opacity, so calls made during a fade or while the label is
		// hidden do nothing.
		if (comboLayout.getAlpha() == 1) {
			clearAnims(comboLayout);
			final AnimatorSet set = new AnimatorSet();
			// The three values are spaced evenly over 400 ms, so the label reaches 0 after about
			// 200 ms and stays there.
			ObjectAnimator alphaO = ObjectAnimator.ofFloat(comboLayout, "alpha", 1, 0, 0);
			// Only a fade started during a long press ends the run. The listener checks
			// longPressing again because a click may already have cleared it and reported the
			// count.
			if (longClickEnabled && longPressing) {
				set.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						if (longPressing) {
							longPressing = false;
							count = 0;
						}
					}
				});
			}
			set.setDuration(400);
			set.play(alphaO);
			set.start();
		}
	}

	private void showWithAlpha() {
		if (comboLayout == null) {
			return;
		}
		// Fades in only from exactly 0, with the same timing: fully visible after about 200 ms.
		if (comboLayout.getAlpha() == 0) {
			clearAnims(comboLayout);
			final AnimatorSet set = new AnimatorSet();
			ObjectAnimator alphaO = ObjectAnimator.ofFloat(comboLayout, "alpha", 0, 1, 1);
			set.setDuration(400);
			set.play(alphaO);
			set.start();
		}
	}

	/**
	 * Cancels any view Animation and any ViewPropertyAnimator on the view, then clears it.
	 */
	private void clearAnims(View view) {
		Animation animation = view.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		if(view.animate() != null) {
			view.animate().cancel();
		}
		view.clearAnimation();
	}

	/**
	 * 获取路径动画执行器
	 */
	public AbstractPathAnimator getAnimator() {
		return mAnimator;
	}

	/**
	 * 设置路径动画执行器
	 */
	public void setAnimator(AbstractPathAnimator mAnimator) {
		// clearAnimation here also removes every child, so after the animator is swapped the icon
		// and labels stay gone until initView runs again, for example through setGift.
		clearAnimation();
		this.mAnimator = mAnimator;
	}

	@Override
	public void clearAnimation() {
		// Overridden to also remove every child, including the icon views that initView built.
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
	 * @param offset
	 *            偏移量
	 */
	public void addHeart(int offset) {
		// Without a gift there is no image to float, so no heart is added.
		if (gift == null) {
			return;
		}
		ImageView heart = new ImageView(getContext());
		Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(gift.getImg())).into(heart);
		// This layout is passed to the animator as the container for the new heart.
		mAnimator.start(heart, this, offset);
	}


	/**
	 * A tap ends a long-press run. Android still performs the click on release when onLongClick
	 * returns false, so this path stops the repeat and reports the total at once instead of
	 * sending another flower.
	 */
	public void handleClick(View v){
		if (LogUtils.isDebug()) {
			LogUtils.debug("xyz onClick");
		}
		if (comboParams != null) {
			comboParams.bottomMargin = 0;
		}
		if (longPressing) {
			if (longPressRunnable != null) {
				mHander.removeCallbacks(longPressRunnable);
			}
			longPressing = false;
			mHander.post(onClickRunnable);
			return;
		} else {
			longPressing = false;
		}
		if (!enableSendFlower) { //不允许送鲜花
			return;
		}

		// Each tap cancels the pending report and schedules a new one 1000 ms later, so a burst is
		// reported once. Taps at 0, 300 and 600 ms give onFlowerClick(1), (2) and (3), then
		// onClickComplete(3) at about 1600 ms.
		mHander.removeCallbacks(onClickRunnable);
		sendFlower();
		mHander.postDelayed(onClickRunnable, 1000);
	}

	private Runnable onClickRunnable = new Runnable() {

		@Override
		public void run() {
			// The count is reported and reset only when a listener is set; the combo label then
			// fades out.
			if (mOnFlowerClickListener != null) {
				mOnFlowerClickListener.onClickComplete(count);
				count = 0;
				hideWithAlpha();
			}
		}
	};

	/**
	 * Shared by taps and the long-press loop. It writes to comboNumTv and heartView, so it relies
	 * on initView having built the full set of views.
	 */
	private void sendFlower() {
		addHeart();
		count++;

		if (mOnFlowerClickListener != null) {
			mOnFlowerClickListener.onFlowerClick(count);
		}

		// With long press enabled, the combo text is 15dp up to 100 and shrinks to 12dp once the
		// count passes 100, e.g. "x 101".
		if (longClickEnabled) {
			if (count > 100) {
				setComboNumTextSize(12);
			} else {
				setComboNumTextSize(15);
			}
		}
		comboNumTv.setText("x " + count);
		showWithAlpha();
		ScaleAnimation animation = null;
		// 长按的放大效果不一样
		if (!longPressing) {
			if (clickAnimation == null) {
				clickAnimation = new ScaleAnimation(1.2f, 0.9f, 1.2f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				clickAnimation.setDuration(300);
			}
			animation = clickAnimation;
		} else {
			if (bigClickAnimation == null) {
				bigClickAnimation = new ScaleAnimation(2.4f, 0.9f, 2.4f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				bigClickAnimation.setDuration(300);
			}
			animation = bigClickAnimation;
		}
		if (animation != null) {
			animation.cancel();
			heartView.startAnimation(animation);
		}
	}

	private boolean enableSendFlower = false; //用于是否可以发送鲜花。

	public void setEnableSendFlower(boolean enable) {
		enableSendFlower = enable;
	}

	private TextView badgeView; //角标

	private TextView mNumTextView;

	private ImageViewCompat heartView;

	public void setFlowerNum(int num) {
		if (mNumTextView != null) {
			mNumTextView.setText(String.valueOf(num));
		}
	}

	/**
	 * 设置角标的数字，超过99显示99+
	 * @param num
	 */
	public void setBadgeNum(int num) {
		if (badgeView != null) {
			// Zero or a negative number hides the badge and clears its text; 150 shows "99+" and 7
			// shows "7".
			if (num > 0) {
				String text = num > 99 ? "99+" : String.valueOf(num);
				badgeView.setText(text);
				if (badgeView.getVisibility() != VISIBLE) {
					badgeView.setVisibility(View.VISIBLE);
				}
			} else {
				if (badgeView.getVisibility() == VISIBLE) {
					badgeView.setVisibility(INVISIBLE);
					badgeView.setText("");
				}
			}
		}
	}

	public void setFlowerTxt(String text) {
		if (mNumTextView != null) {
			mNumTextView.setText(text);
		}
	}

	/**
	 * Reads the count back from the displayed text through FormatUtil.parseInt, passing 0 as the
	 * fallback. Returns 0 before the views exist.
	 */
	public int getFlowerNum() {
		if(mNumTextView != null) {
			return FormatUtil.parseInt(mNumTextView.getText().toString(), 0);
		} else {
			return 0;
		}
	}

	private Gift gift;

	public Gift getGift() {
		return gift;
	}

	/**
	 * Setting a gift rebuilds the whole view; null hides the layout.
	 */
	public void setGift(Gift gift) {
		this.gift = gift;
		initView();
	}

	@Override
	public void onClick(View v) {
		try {
			// Tracking sits in a catch-all so a failure there cannot block handleClick.
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {

		}
		handleClick(v);
	}


	/**
	 * Starts the repeat loop at once from count 0 and lifts the combo label. It returns false, so
	 * the view still performs a click on release, which handleClick treats as the end of the run.
	 */
	public boolean handleLongClick(View v){
		count = 0;
		if (mHander != null && longPressRunnable != null) {
			if (comboParams != null) {
				comboParams.bottomMargin = longPressBottomMargin;
			}
			mHander.post(longPressRunnable);

		}
		longPressing = true;
		if (LogUtils.isDebug()) {
			LogUtils.debug("xyz onLongClick");
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			DataCollector.getInstance().trackLongClick(v);
		} catch (Throwable e) {

		}
		return handleLongClick(v);
	}

}
