package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.entity.Listener;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.framework.database.KGPlayListDao;

import java.util.ArrayList;

/**
 * The user's own playlists (type 2) as entries of the local lists, in the given sort.
 */
public class LocalPlaylistLoader {

    private static final LocalPlaylistLoader INSTANCE = new LocalPlaylistLoader();

    public static LocalPlaylistLoader getInstance() {
        return INSTANCE;
    }

    public ArrayList<Listener> loadPlaylists(int sortType) {
        ArrayList<Listener> entries = new ArrayList<Listener>();
        for (Playlist playlist : KGPlayListDao.getPlaylists(2, false, sortType)) {
            Listener entry = new Listener();
            entry.setAlbumId(playlist.getId());
            entry.setAlbumName(playlist.getName());
            entry.setAuthorName(playlist.getCreatorName());
            entry.setCoverUrl(playlist.getImageUrl());
            entries.add(entry);
        }
        return entries;
    }
}
