package com.zaltatro.android.app.eq;

import android.os.Handler;

/**
 * Stand-in for the Viper sound effect engine on API 21-22 (a native audio effect library this app
 * does not ship): the effect is never available, so enabling it reports an error to the status
 * listener on the given handler, and nothing is applied.
 */
class LollipopEffect implements ViperEffectController.EnabledListener {

    private final Handler handler;
    private final ViperEffectController.StatusListener listener;

    LollipopEffect(Handler handler, ViperEffectController.StatusListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled && listener != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError("音效引擎不可用");
                }
            });
        }
    }

    @Override
    public void onReleased() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
