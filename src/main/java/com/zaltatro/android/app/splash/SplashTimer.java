package com.zaltatro.android.app.splash;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

/**
 * 闪屏跳过按钮的倒计时：每秒回调剩余秒数，结束时回调onFinish
 */
public class SplashTimer {

    public interface Callback {
        void onTick(int secondsLeft);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownTimer timer;
    private boolean running = false;

    public SplashTimer(long millis, final Callback callback) {
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                running = false;
                callback.onFinish();
            }
        };
    }

    public void start() {
        running = true;
        timer.start();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * delayMillis后停止倒计时，不再回调
     */
    public void cancel(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timer.cancel();
                running = false;
            }
        }, delayMillis);
    }
}
