package com.zaltatro.android.app.player.event;

import android.content.Intent;

/**
 * 播放页内部转发的广播：带着原来的 Intent
 */
public class PlayerBroadcastEvent {

    private final Intent intent;

    public PlayerBroadcastEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
