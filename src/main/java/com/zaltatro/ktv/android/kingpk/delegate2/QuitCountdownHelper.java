/*
 * Shows a countdown in a quit-confirm MessageDialog until leaving stops costing stars, and sends
 * the key-node requests for a quit. recordSelectStart stores the start time, and showCountdown
 * measures elapsed time from it against the drop-star limit from PkConfigStore, given in seconds.
 * Before the limit a CountDownTimer rewrites the message every second; after it the message says
 * no star is lost and timedOut is set. requestQuit reads timedOut to decide whether to report the
 * quit.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import de.greenrobot.event.EventBus;

public class QuitCountdownHelper implements DialogInterface.OnDismissListener {
    /**
     * Must be set through recordSelectStart before showCountdown, because the countdown is
     * measured from it.
     */
    private long selectStartTime;
    private CountDownTimer countDownTimer;
    private boolean quitRequested;
    private Activity activity;
    /**
     * Set when the limit has passed and cleared at the start of each showCountdown call;
     * requestQuit sends nothing while it is true.
     */
    private boolean timedOut;

    public boolean isQuitRequested() {
        return quitRequested;
    }

    public QuitCountdownHelper(Activity activity){
        this.activity = activity;
    }

    public void recordSelectStart(){
        // Uses elapsedRealtime, which keeps counting during sleep and ignores wall-clock changes.
        selectStartTime = SystemClock.elapsedRealtime();
    }

    public void showCountdown(final Dialog dialog, boolean refreshAnyway) {
        timedOut = false;
        if (dialog != null) {
            // The dismiss listener is set before the checks below, so dismissing the dialog
            // cancels a timer left from an earlier call.
            dialog.setOnDismissListener(this);
        }
        // Runs only while the PK state is waiting, unless refreshAnyway is true.
        if (!(KingPkStateManager.getInstance().isWaiting() || refreshAnyway)) {
            return;
        }
        if (!(dialog instanceof MessageDialog)) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        final MessageDialog messageDialog = (MessageDialog) dialog;
        long diffTime = SystemClock.elapsedRealtime() - this.selectStartTime;
        final long maxCountDownTime = PkConfigStore.getInstance().getDropStarLimitTime();

        if (LogUtils.isDebug()) {
            LogUtils.debug("tqm diffTime:" + diffTime + " selectSongStartTime:" + this.selectStartTime + "　maxCountDownTime:" + maxCountDownTime * 1000);
        }

        // The limit is given in seconds; for example a limit of 120 gives 120000 ms, and with
        // 30000 ms elapsed the timer runs for 90000 ms.
        long maxTime = maxCountDownTime * 1000;
        if (diffTime >= maxTime) {
            timedOut = true;
            String text = buildCountdownText();
            messageDialog.setMessage(Html.fromHtml(text));
            return;
        }

        long countDownTime = maxTime - diffTime;

        // Any running timer is stopped before a new one is made, so two timers never write to the
        // same dialog.
        cancelTimer();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long tipSeconds = millisUntilFinished / 1000;
                    // The shown seconds are capped at the configured limit.
                    if (tipSeconds > maxCountDownTime) {
                        tipSeconds = maxCountDownTime;
                    }

                    if (messageDialog != null) {
                        messageDialog.setMessage(Html.fromHtml("还没开始就退出？Ta可能会很失落哦 <br/><font color='" + activity.getResources().getColor(R.color.skin_text_qt) + "'>" + TimeFormatUtils.formatDuration(tipSeconds) + "内退出会降星哦~<font>"));
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the quit stops counting as a star-losing quit.
                    timedOut = true;
                    if (messageDialog != null) {
                        messageDialog.setMessage(Html.fromHtml(buildCountdownText()));
                    }
                    cancelTimer();
                }
            };
            countDownTimer.start();
        }
    }

    private String buildCountdownText() {
        // Limits of 60 or more are shown in whole minutes by integer division, so 120 shows 2 and
        // 90 shows 1; smaller limits are shown in seconds.
        int maxCountDownTime = PkConfigStore.getInstance().getDropStarLimitTime();
        String timeText;
        if (maxCountDownTime >= 60) {
            timeText = maxCountDownTime / 60 + "分钟";
        } else {
            timeText = maxCountDownTime + "秒";
        }
        return "还没开始就退出？Ta可能会很失落哦 <br/><font color='" + activity.getResources().getColor(R.color.skin_text_qt) + "'>已等待超过" + timeText + "，本次退出不降星</font>";
    }

    public void requestQuit(final long pkId) {
        // After the limit nothing is sent and quitRequested stays false.
        if (timedOut){
            if (LogUtils.isDebug()) {
                LogUtils.debug("tqm 超过2分钟，不需要降星");
            }
        }else {
            if (LogUtils.isDebug()) {
                LogUtils.debug("tqm 降星请求");
            }
            // Marks the quit, posts KingPkEvent(1, 2) and sends key node 27. A response that is
            // non-null with success other than 1, or a failed request, then sends key node 11
            // through sendCancelRequest.
            quitRequested = true;
            EventBus.getDefault().post(new KingPkEvent(1, 2));
            new KingPkKeyNodeRequest(activity).sendKeyNode(pkId, 0, 27, 0, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                @Override
                public void onSuccess(KingPkKeyNodeResponse response) {
                    if (response == null || response.getSuccess() == 1) {
                        return;
                    }
                    sendCancelRequest(pkId);
                }

                @Override
                public void onFailure(int errorCode, String detail, ProtocolError error) {
                    sendCancelRequest(pkId);
                }
            });
        }
    }

    public void sendCancelRequest(long pouchPkId) {
        // Sends key node 11 for the given id with no callback, so its result is not checked.
        new KingPkKeyNodeRequest(activity).sendKeyNode(pouchPkId, 0, 11, 0, null);
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown so it no longer writes to a dialog that has gone.
        cancelTimer();
    }
}
