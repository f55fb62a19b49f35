package com.zaltatro.common.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zaltatro.framework.service.CommandIntentAcceptor;

/**
 * 耳机、蓝牙等媒体按键：按下时转成播放命令交给命令服务 {@link CommandIntentAcceptor}
 * （播放/暂停、下一首、上一首）；子类可在播放器被别的占用方持有时拦截。
 */
public abstract class AbstractMediaButtonIntentReceiver extends BroadcastReceiver {

    /** 返回 true 时本次按键不交给播放器 */
    protected abstract boolean shouldIntercept(int eventRepeatCount);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (shouldIntercept(event.getRepeatCount())) {
            return;
        }
        String command;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "play";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "previous";
                break;
            default:
                return;
        }
        CommandIntentAcceptor.dispatchIntent(new Intent("kugoudouge.com.kugou.android.music.musicservicecommand")
                .putExtra("command", command));
    }
}
