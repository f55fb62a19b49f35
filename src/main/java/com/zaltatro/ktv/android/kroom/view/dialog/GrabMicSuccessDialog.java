/*
 * Bottom dialog that asks the user whether to take the mic, with a give-up button that counts down
 * and gives up on its own. showResult picks the title from a result code, slides the dialog in,
 * starts the countdown and plays the notice sound. The countdown runnable runs on a main-thread
 * handler and calls the listener's onGiveUp when it runs out, while button taps call onAccept or
 * onGiveUp. Detaching from the window stops the countdown and resets it to 15 seconds, so each
 * showing starts fresh.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.helper.SoundDownloadManager;

/**
 * K房上麦邀请提示框
 */
public class GrabMicSuccessDialog extends BaseKtvDialog implements View.OnClickListener {
    private long seatId;
    /**
     * Seconds shown on the give-up button; reset to 15 by stopCountdown and lowered by one on each
     * tick.
     */
    private int countdownSeconds = 15;
    /**
     * Bound to the main looper so the countdown runs on the UI thread and can update the button
     * text.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each tick shows the current value and then decrements it. Starting from 15 it ticks at 15,
     * 14, ..., 0, sixteen ticks a second apart, so the last comes about fifteen seconds after the
     * first. After showing 0s the value drops to -1 and the task stops reposting.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            giveUpButton.setText("放弃(" + countdownSeconds + "s)");
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                handler.postDelayed(this, 1000);
            } else {
                // The automatic give-up fires only while the dialog is still showing, and only
                // once per countdown because nothing is posted after it.
                if (listener != null && GrabMicSuccessDialog.this.isShowing()) {
                    listener.onGiveUp();
                }
            }
        }
    };

    public GrabMicSuccessDialog(Context context) {
        super(context, false, R.style.ktv_KRoomGrabMicSuccessDialog);
        // initViews looks views up inside the dialog's content, so it runs after the superclass
        // constructor.
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_kroom_grab_mic_bottom_result_success, null);
    }

    @Override
    protected boolean isShowAnimationFromBottom() {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending tick so the countdown cannot call onGiveUp after the dialog leaves
        // the window.
        stopCountdown();
    }

    public void handleClick(View v) {
        // Taps only notify the listener; the dialog does not dismiss itself, and the countdown
        // keeps running until the dialog is dismissed or detached.
        int id = v.getId();
        if (id == R.id.ktv_grab_mic_bottom_accept) {
            if (null != listener) {
                listener.onAccept();
            }
        } else if (id == R.id.ktv_grab_mic_bottom_give_up) {
            if (null != listener) {
                listener.onGiveUp();
            }
        }
    }

    /**
     * Result codes -1, 0, 1 and 2 set the title; any other value leaves the title text as it was.
     */
    public void showResult(int result) {
        if (result == -1) {
            titleText.setText("恭喜你！抢到麦序");
        } else if (result == 0) {
            titleText.setText("是否上麦？");
        } else if (result == 1) {
            titleText.setText("无需抢麦，是否上麦？");
        } else if (result == 2) {
            titleText.setText("是否上麦？");
        }
        // Any exception from showing, starting the countdown or playing the sound is caught here
        // and not rethrown.
        try {
            showFromBottom();
            startCountdown();
            // The notice sound plays only once the room configuration has been loaded.
            if (KTVConfigure.kRoomConfig != null) {
                SoundDownloadManager.getInstance().play(getContext(), KTVConfigure.kRoomConfig.mic_notice_resource, null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hide() {
        // Hiding is turned into a full dismiss.
        dismiss();
    }

    public void setSeatId(long seatId) {
        this.seatId = seatId;
    }

    private GrabMicListener listener;
    public void setListener(GrabMicListener listener) {
        this.listener = listener;
    }

    private TextView titleText;
    private TextView giveUpButton;
    private View acceptButton;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.ktv_grab_mic_success_title);
        giveUpButton = (TextView) findViewById(R.id.ktv_grab_mic_bottom_give_up);
        acceptButton = findViewById(R.id.ktv_grab_mic_bottom_accept);

        acceptButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
    }

    private void startCountdown() {
        // Stopping first resets the count to 15 and removes a pending tick, so calling showResult
        // again restarts the countdown instead of running two at once.
        stopCountdown();
        handler.post(countdownTask);
    }

    private void stopCountdown() {
        countdownSeconds = 15;
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 埋点异常不影响点击
        }

        handleClick(v);
    }

    public interface GrabMicListener {
        void onGiveUp();

        void onAccept();
    }
}
