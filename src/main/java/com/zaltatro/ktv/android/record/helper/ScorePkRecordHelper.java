package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 比分 PK 的录唱入口：把 PK 的歌（id、名字、hash）交给录唱流程，带上 PK 标记、场次票据和对手，
 * 从 from 给出的页面进录音。
 */
public class ScorePkRecordHelper {

    private final Context context;

    public ScorePkRecordHelper(Context context) {
        this.context = context;
    }

    public void start(int from, String songName, String songCut, String songExtra, int songId, String hashCode,
                      long ticket, PlayerBase opponent) {
        SongInfo song = new SongInfo();
        song.setSongId(songId);
        song.setSongName(songName);
        song.setHashKey(hashCode);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KtvIntent.songInfoExtra, song);
        bundle.putBoolean(KtvIntent.scorePk, true);
        bundle.putLong("score_pk_ticket", ticket);
        bundle.putString("score_pk_song_cut", songCut);
        bundle.putString("score_pk_song_extra", songExtra);
        if (opponent != null) {
            bundle.putLong("score_pk_opponent_id", opponent.getPlayerId());
        }
        RecordLauncher.launch(bundle, from);
    }
}
