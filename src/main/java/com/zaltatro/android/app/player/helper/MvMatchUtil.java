package com.zaltatro.android.app.player.helper;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.msgcenter.MsgCenterJumpUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.ToastUtils;

import java.util.List;

/**
 * A song's MV: plays the MV (by the song's MV hash) of the song at position, or tells that it has
 * none.
 */
public class MvMatchUtil {

    public static void matchMv(AbsFrameworkFragment fragment, List<KGSong> songs, String sourcePath, int position, int from) {
        KGSong song = songs != null && position >= 0 && position < songs.size() ? songs.get(position) : null;
        if (song == null || TextUtils.isEmpty(song.getMvHash())) {
            ToastUtils.show(fragment.getContext(), "这首歌没有MV");
            return;
        }
        MV mv = new MV(song.getDisplayName());
        mv.setName(song.getSongName());
        mv.setArtistName(song.getSingerName());
        mv.setStandardHash(song.getMvHash());
        MsgCenterJumpUtils.playMv(fragment, mv);
    }
}
