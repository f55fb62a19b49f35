package com.zaltatro.android.common.utils;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * Shows a song's information (name, singer, album) in a dialog.
 */
public class SongInfoUtil {

    public static void showSongInfo(KGMusic music, Fragment fragment) {
        if (music == null || fragment.getActivity() == null) {
            return;
        }
        String text = "歌曲：" + music.getSongName() + "\n歌手：" + music.getSingerName()
                + "\n专辑：" + music.getAlbumName();
        new AlertDialog.Builder(fragment.getActivity()).setTitle("歌曲信息").setMessage(text)
                .setPositiveButton("确定", null).show();
    }
}
