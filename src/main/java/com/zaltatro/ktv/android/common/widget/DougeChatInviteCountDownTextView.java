package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.DeviceUtils;

import java.lang.ref.WeakReference;

public class DougeChatInviteCountDownTextView extends TextView {
	public interface OnCountDownCallback {
		void process(boolean process, boolean isOwner);

		void countDownFinish(final TextView textView, boolean isOwner);
	}

	private CountDownTimer mCountDownTimer;
	private int mMaxCountDownTime = 15;
	private static final int COUNT_DOWN_TIME_INTERVAL = 1000;
	private WeakReference<OnCountDownCallback> weakReferenceCountDown;
	private boolean isExpireInviteMsg;
	private boolean isOwner;

	/**
	 * 是否为自己发出来的邀请消息
	 *
	 * @param isOwner
	 */
	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	/**
	 * 当前邀请消息是否已过期
	 *
	 * @param isExpiredInviteMsg
	 */
	public void setExpireInviteMsg(boolean isExpiredInviteMsg) {
		this.isExpireInviteMsg = isExpiredInviteMsg;
		if (isExpireInviteMsg) {
			cancelCountDownTimer();
		}
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	private long addTime;

	public DougeChatInviteCountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmMaxCountDownTime(int mMaxCountDownTime) {
		this.mMaxCountDownTime = mMaxCountDownTime;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		checkCountDown();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelCountDownTimer();
	}

	public void checkCountDown() {
		if (isExpireInviteMsg) {
			return;
		}
		if (addTime <= 0) {
			cancelCountDownTimer();
			return;
		}
		//处理倒计时
		long addMilliSeconds = DeviceUtils.getCurrentTime() - (addTime * 1000l);
		long passSeconds = addMilliSeconds / 1000l;
		if (passSeconds > mMaxCountDownTime) {
			cancelCountDownTimer(); //邀请消息已过期
			return;
		}
		if (mCountDownTimer == null) {
			long seconds = mMaxCountDownTime - passSeconds + 1;
			process(true);
			mCountDownTimer = new CountDownTimer(seconds * 1000l, COUNT_DOWN_TIME_INTERVAL) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (isExpireInviteMsg) {
						cancelCountDownTimer();
						return;
					}
					long seconds = millisUntilFinished / 1000l;
					setText(seconds + "");
					process(true);
				}

				@Override
				public void onFinish() {
					cancelCountDownTimer();
					process(false);
					if (weakReferenceCountDown != null && weakReferenceCountDown.get() != null) {
						weakReferenceCountDown.get().countDownFinish(DougeChatInviteCountDownTextView.this, isOwner);
					}
				}
			};
			mCountDownTimer.start();
		}
	}

	private void process(boolean process) {
		if (weakReferenceCountDown != null && weakReferenceCountDown.get() != null) {
			weakReferenceCountDown.get().process(process, isOwner);
		}
	}

	private void cancelCountDownTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	public void setOnCountDownCallback(OnCountDownCallback onCountDownCallback) {
		if (weakReferenceCountDown == null ||  weakReferenceCountDown.get() == null) {
			weakReferenceCountDown = new WeakReference<OnCountDownCallback>(onCountDownCallback);
		}
	}
}
