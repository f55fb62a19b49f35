package com.zaltatro.ktv.android.common.helper;

import android.os.Bundle;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.record.converter.ChorusOpusConverter;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

/**
 * 本地录音交给上传、分享时的参数：录音文件 recordFile、是否已上传 hasUploaded（有作品 id）、作品 id、
 * 歌曲（歌曲 id 为 -1 的清唱没有）、作品类型、合唱录音所合唱的作品（recordChorusSongInfo，发布时取它的父作品）、
 * 平均分。mode 1（本地录音列表）还带上这条录音自己的约唱信息，
 * mode 0（约唱选歌上传页）由调用方放约唱信息。
 */
public class LocalSongBundles {

    private LocalSongBundles() {
    }

    public static Bundle toBundle(LocalSongInfo song, int mode) {
        Bundle bundle = new Bundle();
        if (song == null) {
            return bundle;
        }
        bundle.putInt("localId", song.getLocalId());
        bundle.putString("recordFile", song.getRecordPath());
        bundle.putBoolean("hasUploaded", song.getOpusId() > 0);
        bundle.putLong("opusId", song.getOpusId());
        if (song.getSongId() != -1) {
            bundle.putParcelable(KtvIntent.songInfoExtra, SongInfoConverter.convert(song));
        }
        bundle.putInt(KtvIntent.OPUS_TYPE, song.getType());
        ChorusOpusInfo chorus = song.getType() == OpusType.CHORUS.getValue() && song.getChorusOpusId() > 0
                ? ChorusOpusConverter.toChorusOpusInfo(LocalDbHelper.getChorusOpusByOpusId(song.getChorusOpusId())) : null;
        if (chorus != null) {
            bundle.putParcelable(KtvIntent.recordChorusSongInfo, chorus);
        }
        bundle.putString("averageScore", song.getAverageScore());
        if (mode == 1) {
            bundle.putLong("inviteId", song.getInviteId());
            bundle.putInt("inviteStatus", song.getInviteStatus());
        }
        return bundle;
    }
}
