package com.zaltatro.android.mymusic.localmusic.match;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * Matches a song against the device's music: the first audio file whose title is the song's
 * display name gives its title and artist. The hash stays the song's own.
 */
public class LocalMusicMatcher {

    public LocalMusic match(LocalMusic music) {
        if (music == null || TextUtils.isEmpty(music.getDisplayName())) {
            return music;
        }
        Cursor cursor = null;
        try {
            cursor = KGCommonApplication.getContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                    MediaStore.Audio.Media.TITLE + " = ?", new String[]{music.getDisplayName()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                music.setDisplayName(cursor.getString(0));
                music.setSingerName(cursor.getString(1));
            }
        } catch (Exception e) {
            // no readable media store: the song stays as it was
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return music;
    }
}
