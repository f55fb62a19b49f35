package com.lannefen.qmethod.pandoraex.c;

import android.media.MediaRecorder;

/**
 * Monitored entry points for audio recording: each hands the call on to the platform API it stands for.
 */
public final class a_2 {

    private a_2() {
    }

    public static void a(MediaRecorder recorder, int audioSource) {
        recorder.setAudioSource(audioSource);
    }

    public static void a(MediaRecorder recorder) {
        recorder.start();
    }
}
