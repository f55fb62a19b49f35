package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.entity.Listener;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.localmusic.match.MatchRecord;
import com.zaltatro.framework.database.LocalMusicDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalMusicHelper {

    /** folder sort 18: most songs first; any other: by folder path */
    public static ArrayList<Listener> sortFolders(int sortType, ArrayList<Listener> folders) {
        final boolean byCount = sortType == 18;
        Collections.sort(folders, new Comparator<Listener>() {
            @Override
            public int compare(Listener a, Listener b) {
                if (byCount) {
                    return Integer.compare(b.getCount(), a.getCount());
                }
                return (a.getPath() == null ? "" : a.getPath()).compareToIgnoreCase(b.getPath() == null ? "" : b.getPath());
            }
        });
        return folders;
    }

    /** a match stands while the song is still the matched file: same path and size */
    public static boolean isMatchValid(LocalMusic music, MatchRecord record) {
        return music.getPath() != null && music.getPath().equals(record.filePath)
                && music.getFileSize() == record.fileSize;
    }

    /** local songs that carry a mix id */
    public static List<LocalMusic> getMixIdSongs() {
        List<LocalMusic> songs = new ArrayList<LocalMusic>();
        for (LocalMusic music : LocalMusicDao.getAllLocalMusic()) {
            if (music.getMixId() > 0) {
                songs.add(music);
            }
        }
        return songs;
    }
}
