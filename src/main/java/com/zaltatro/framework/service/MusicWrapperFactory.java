package com.zaltatro.framework.service;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * 把歌曲包成播放队列用的 KGMusicWrapper，播放文件记下发起播放的页面（initiator）
 */
public class MusicWrapperFactory {

    /** song 为 null 时为 null */
    public static KGMusicWrapper create(KGSong song, Initiator initiator) {
        if (song == null) {
            return null;
        }
        KGMusicWrapper wrapper = new KGMusicWrapper(song.toKGMusic());
        wrapper.getKGFile(true).setInitiator(initiator);
        return wrapper;
    }
}
