package com.zaltatro.ktv.android.song;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 开唱前让别的声音停下：暂停音乐播放，停掉歌曲列表里的试听，只留伴奏和人声。
 */
public class SongPlayHelper {

    private static volatile SongPlayHelper instance;

    private SongPlayHelper() {
    }

    public static SongPlayHelper getInstance() {
        if (instance == null) {
            synchronized (SongPlayHelper.class) {
                if (instance == null) {
                    instance = new SongPlayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param songInfo 要唱的歌；正在试听的就是这首时也停下，由录歌页重新放伴奏
     * @param chorus   合唱时为 true
     */
    public void onStartSing(SongInfo songInfo, boolean chorus) {
        if (PlaybackServiceUtil.isPlaying()) {
            PlaybackServiceUtil.pause();
        }
        KtvSongManager.getInstance(KGCommonApplication.getContext()).stop();
    }
}
