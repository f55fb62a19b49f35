package com.zaltatro.android.mymusic.localmusic;

import android.database.Cursor;
import android.provider.MediaStore;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.entity.KGFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own songs, read from the device's media store: one LocalMusic with its file per
 * music track.
 */
public class LocalMusicLoader {

    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED};

    /**
     * @param newestFirst true: the latest added first; false: by title
     * @return the tracks, empty when there are none; null when the media store can't be read
     */
    public static List<LocalMusic> loadLocalMusic(boolean newestFirst) {
        Cursor cursor = null;
        try {
            cursor = KGCommonApplication.getContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                    newestFirst ? MediaStore.Audio.Media.DATE_ADDED + " DESC" : MediaStore.Audio.Media.TITLE);
            if (cursor == null) {
                return null;
            }
            List<LocalMusic> list = new ArrayList<LocalMusic>();
            while (cursor.moveToNext()) {
                KGFile file = new KGFile();
                file.setFilePath(cursor.getString(1));
                file.setDisplayName(cursor.getString(2));
                file.setSize(cursor.getLong(6));
                LocalMusic music = new LocalMusic();
                music.setId(cursor.getLong(0));
                music.setLocalId(cursor.getLong(0));
                music.setAudioId(cursor.getLong(0));
                music.setAddedTime(cursor.getLong(7) * 1000L);
                music.setKGFile(file);
                music.setDisplayName(cursor.getString(2));
                music.setArtistName(cursor.getString(3));
                music.setAlbumName(cursor.getString(4));
                music.setDuration(cursor.getLong(5));
                music.setFileSize(cursor.getLong(6));
                list.add(music);
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
