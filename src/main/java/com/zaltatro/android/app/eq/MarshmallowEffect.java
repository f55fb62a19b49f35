package com.zaltatro.android.app.eq;

import android.os.Handler;

/**
 * Stand-in for the Viper sound effect engine on API 23 and above (a native audio effect library
 * this app does not ship): enabling and disabling apply nothing.
 */
class MarshmallowEffect implements ViperEffectController.EnabledListener {

    private final Handler handler;

    MarshmallowEffect(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
    }

    @Override
    public void onReleased() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
