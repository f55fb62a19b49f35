package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.match.widget.KingPkCountDownProcessView;

/**
 * 再来一局的选歌倒计时：对方等着的时候，要在配置的秒数内选好歌。时间到了，或者用户在返回时选择
 * 不再等对方，就通知页面转成随机匹配（onExit）。
 */
public class PkCountDownPresenter extends KtvBaseDelegate {

    public interface OnExitListener {
        void onExit();
    }

    private KingPkCountDownProcessView countDownView;
    private OnExitListener exitListener;
    private long pkId;
    private long invitePkId;
    private int pkType;
    private int totalSeconds;
    private int remainingSeconds;
    private boolean counting;
    private boolean timeUp;
    private boolean continueChosen;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                remainingSeconds = 0;
                counting = false;
                timeUp = true;
                if (countDownView != null) {
                    countDownView.setVisibility(View.GONE);
                }
                if (exitListener != null) {
                    exitListener.onExit();
                }
                return;
            }
            showRemaining();
            postDelayed2(this, 1000);
        }
    };

    public PkCountDownPresenter(KtvBaseFragment fragment) {
        super(fragment);
        totalSeconds = PkConfigStore.getInstance().getOnceAgainPkPickSongWaitTime();
        remainingSeconds = totalSeconds;
    }

    public void setView(View view) {
        countDownView = (KingPkCountDownProcessView) ViewUtils.findView(view, R.id.ktv_kingpk_count_down_view);
    }

    public KingPkCountDownProcessView getCountDownView() {
        return countDownView;
    }

    public void setExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void startCountdown() {
        if (counting || timeUp) {
            return;
        }
        counting = true;
        remainingSeconds = totalSeconds;
        if (countDownView != null) {
            countDownView.setVisibility(View.VISIBLE);
        }
        showRemaining();
        postDelayed2(tick, 1000);
    }

    private void showRemaining() {
        if (countDownView != null) {
            countDownView.setCountDown(remainingSeconds, totalSeconds);
        }
    }

    public boolean isCountdownVisible() {
        return countDownView != null && countDownView.getVisibility() == View.VISIBLE;
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public boolean isContinueChosen() {
        return continueChosen;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /** 返回时问一次：不等对方就转成随机匹配继续选歌，或者退出页面 */
    public void showExitDialogOnBack() {
        DialogHelper.showDialog(activity, "对方还在等你选歌，退出将不能再来一局", "随机匹配",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueChosen = true;
                        stopCountdown();
                        if (exitListener != null) {
                            exitListener.onExit();
                        }
                    }
                }, "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopCountdown();
                        KtvBaseFragment fragment = getFragment();
                        if (fragment != null) {
                            fragment.finish();
                        }
                    }
                });
    }

    private void stopCountdown() {
        counting = false;
        removeCallbacks2(tick);
        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        stopCountdown();
    }
}
