/*
 * Keeps one process-wide holder of music-stream audio focus. requestFocus asks AudioManager for
 * focus with a listener, and abandonFocus gives it back only when a request was made. The listener
 * routes focus changes to private handlers, and of those only a permanent loss has an effect: it
 * sends a KtvIntent.audioFocusLossAction broadcast so other components can react. The
 * focusRequested flag is the only state linking the two calls, so requestFocus has to come before
 * abandonFocus.
 */
package com.zaltatro.ktv.framework.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvIntent;

public class AudioFocusHelper {
    private static final String TAG = "AudioFocusListener";
    private AudioManager audioManager;
    private Context context;
    private boolean focusRequested;
    /**
     * Maps the platform focus codes 1 (gain), -1 (loss), -2 (transient loss) and -3 (transient
     * loss that may duck) to handlers; 2 (transient gain) and any other code is only logged when
     * debugging.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public void onAudioFocusChange(int focusChange) {
            if (LogUtils.isDebug) {
                LogUtils.debug(AudioFocusHelper.TAG, "onAudioFocusChange:" + focusChange);
            }
            if (focusChange == 1) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(AudioFocusHelper.TAG, "AUDIOFOCUS_GAIN");
                }
                AudioFocusHelper.this.onGainFocus();
            } else if (focusChange == -1) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(AudioFocusHelper.TAG, "AUDIOFOCUS_LOSS");
                }
                AudioFocusHelper.this.onLossFocus();
            } else if (focusChange == -2) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(AudioFocusHelper.TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                }
                AudioFocusHelper.this.onLossTransientFocus();
            } else if (focusChange == -3) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(AudioFocusHelper.TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                }
                AudioFocusHelper.this.onLossTransientCanDuck();
            } else if (focusChange == 2 && LogUtils.isDebug) {
                LogUtils.debug(AudioFocusHelper.TAG, "AUDIOFOCUS_GAIN_TRANSIENT");
            }
        }
    };

    public static AudioFocusHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder is loaded on the first getInstance call, so the single instance and its application
     * Context are created then, and only once.
     */
    private static class Holder {
        private static AudioFocusHelper INSTANCE = new AudioFocusHelper(KGCommonApplication.getContext());
    }

    private AudioFocusHelper(Context context) {
        this.audioManager = null;
        this.context = null;
        this.focusRequested = false;
        this.context = context;
        this.audioManager = (AudioManager) this.context.getSystemService("audio");
    }

    /**
     * Stream 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN. The service lookup is retried here
     * because the constructor's lookup may have returned null, and if it is still null the request
     * is skipped and the flag stays false.
     */
    public void requestFocus() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService("audio");
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager == null) {
            return;
        }
        audioManager.requestAudioFocus(this.focusChangeListener, 3, 1);
        this.focusRequested = true;
    }

    void abandonFocus() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService("audio");
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager == null) {
            return;
        }
        // Abandoning is skipped unless requestFocus reached its call, and the flag is cleared
        // afterward so a second abandonFocus does nothing.
        if (this.focusRequested) {
            audioManager.abandonAudioFocus(this.focusChangeListener);
            this.focusRequested = false;
        }
    }

    private void onLossTransientFocus() {
    }

    private void onLossTransientCanDuck() {
    }

    private void onGainFocus() {
    }

    private void onLossFocus() {
        Intent intent = new Intent(KtvIntent.audioFocusLossAction);
        IntentBroadcaster.sendBroadcast(intent);
    }
}
