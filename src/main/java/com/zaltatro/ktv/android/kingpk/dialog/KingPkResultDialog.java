/*
 * Shows the king PK result dialog, whose behaviour depends on resultType: an animated GIF, a
 * seconds countdown ending in a timeout callback, both, or neither. The overridden show records a
 * show event after showDialog, which calls the base show and then starts that type's effects.
 * Button clicks either dismiss, return to song selection for a stranger match, or forward confirm
 * and cancel to a ResultActionListener. Dismissing stops the GIF, and the onDismiss callback also
 * cancels the countdown.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;

/**
 * 王者pk结果弹窗
 */
public class KingPkResultDialog extends BaseKtvDialog
        implements DialogInterface.OnDismissListener, View.OnClickListener {
    protected WeakReference<KtvBaseFragment> fragmentRef;
    private ImageView gifImage;
    private CountDownTimer countDownTimer;
    private TextView countdownText;
    private int countdownSeconds;
    private ResultActionListener actionListener;

    private int resultType;

    protected KingPkResultDialog() {
        super(null);
    }

    /**
     * Calls super.show() rather than show(), because show is overridden to call this method. Type
     * 1 loads the GIF and counts down, type 2 only loads the GIF, type 4 only counts down, and any
     * other type just shows the dialog.
     */
    public void showDialog() {
        super.show();
        switch (resultType) {
            case 1:
                loadGifImage();
                startCountdown();
                break;
            case 2:
                loadGifImage();
                break;
            case 4:
                startCountdown();
                break;
        }
    }

    /**
     * Runs for countdownSeconds + 1 seconds with 1 s ticks, clamping each displayed value to
     * countdownSeconds. For example, with 5 the timer lasts 6000 ms; the first tick sees about
     * 6000 ms, 6 is clamped to 5 and "5s" is shown. A timer that already exists is left running.
     */
    private void startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000L * (countdownSeconds + 1), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000L;
                    if (seconds > countdownSeconds) {
                        seconds = countdownSeconds;
                    }
                    if (countdownText != null) {
                        countdownText.setText(seconds + "s");
                    }
                }

                @Override
                public void onFinish() {
                    // Notifies the listener with the current resultType, then clears the field so
                    // a later startCountdown builds a new timer.
                    if (actionListener != null) {
                        actionListener.onTimeout(resultType);
                    }
                    cancelCountdown();
                }
            };
            countDownTimer.start();
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopGif();
    }

    /**
     * Stops only a GifDrawable that is still running; other drawables are left untouched.
     */
    private void stopGif() {
        if (gifImage != null) {
            if (gifImage.getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) gifImage.getDrawable();
                if (gifDrawable.isRunning()) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("abc stopGif stop");
                    }
                    gifDrawable.stop();
                }
            }
        }
    }

    /**
     * Loads the GIF as a GifDrawable, keeping the original in the disk cache, then sets it on
     * gifImage and starts it. A failed load leaves the image as it was.
     */
    private void loadGifImage() {
        if (gifImage == null) {
            return;
        }
        Glide.with(mContext)
                .load("http://s3.img.example/v2/sing_img/20191125152311825201.gif")
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                        if (resource != null) {
                            gifImage.setImageDrawable(resource);
                            resource.start();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });
    }

    /**
     * Also cancels the countdown, so onFinish and its onTimeout call cannot fire after this
     * callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        stopGif();
        cancelCountdown();
    }

    public void handleClick(View v) {
        int viewId = v.getId();
        if (viewId == com.zaltatro.common.R.id.ktv_close) {
            dismiss();
        } else if (viewId == com.zaltatro.android.R.id.ktv_kingpk_match_other) {
            dismiss();
            UmsAgent.trackEventWithValue(mContext, "ktv_singerpk_resultpage_continue_click", "2");

            // Only resultType 2 navigates: if the host fragment is still alive, it is replaced by
            // KingPkSongSelectFragment with matchStranger set to true. Other types only dismiss
            // and record the click.
            if (resultType == 2 && fragmentRef != null && fragmentRef.get() != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("matchStranger", true);
                fragmentRef.get().replaceFragment(KingPkSongSelectFragment.class, bundle);
            }
        } else if (viewId == com.zaltatro.android.R.id.ktv_kingpk_confirm) {
            // Confirm does not dismiss the dialog; the listener decides what happens to it.
            if (actionListener != null) {
                actionListener.onConfirm();
            }
        } else if (viewId == com.zaltatro.android.R.id.ktv_kingpk_cancel) {
            // Cancel dismisses before telling the listener.
            dismiss();
            if (actionListener != null) {
                actionListener.onCancel();
            }
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    @Override
    public void show() {
        showDialog();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }

    /**
     * onTimeout receives the resultType that was current when the countdown finished.
     */
    public interface ResultActionListener {
        void onConfirm();

        void onTimeout(int resultType);

        void onCancel();
    }
}
