package com.zaltatro.android.kuqun;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;
import com.zaltatro.common.playbackfees.FeeCallback;

import java.util.List;

/**
 * 酷群里收听的歌加进歌单：与播放页一样交给 CloudMusicUtil（提示、去重）
 */
public class KuqunCloudHelper {

    public static boolean addToPlaylist(Initiator initiator, Playlist playlist, List<KGMusic> musics, String fromPage,
                                        FeeCallback feeCallback) {
        return CloudMusicUtil.getInstance().addMusicsToPlaylist(initiator, true, musics, playlist, false, true, null,
                fromPage, false, feeCallback);
    }
}
