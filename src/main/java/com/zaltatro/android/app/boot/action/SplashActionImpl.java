package com.zaltatro.android.app.boot.action;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zaltatro.android.splash.helper.SplashFileNames;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.LogUtils;

import java.io.File;

/**
 * 播放闪屏的配音：配音已下载到闪屏音频目录时，绑定后即播放
 */
public class SplashActionImpl implements SplashAction {

    private MediaPlayer player;

    @Override
    public void bind(SplashData splash) {
        release();
        if (splash == null || TextUtils.isEmpty(splash.getAudioUrl())) {
            return;
        }
        File audio = new File(StoragePaths.splashAudiosDir, SplashFileNames.getAudioFileName(splash.getAudioUrl()));
        if (!audio.exists()) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(audio.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtils.error(e);
            release();
        }
    }

    @Override
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
