package com.zaltatro.android.app.pair;

/**
 * 应用进入后台（true）或回到前台（false）时由AppLifecycleCallbacks经EventBus发出
 */
public class PlaybackStateEvent {

    public final boolean background;

    public PlaybackStateEvent(boolean background) {
        this.background = background;
    }
}
