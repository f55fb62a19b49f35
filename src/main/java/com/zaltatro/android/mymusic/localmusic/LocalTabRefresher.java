package com.zaltatro.android.mymusic.localmusic;

import de.greenrobot.event.EventBus;

/**
 * Tells the local music tabs to redraw: posts a RefreshEvent with the tab (0 songs, 1 artists,
 * 2 albums, 3 folders, 4 playlists, as the change_tab extra) and the refresh source.
 */
public class LocalTabRefresher {

    public static final int TAB_SONG = 0;
    public static final int TAB_ARTIST = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_FOLDER = 3;
    public static final int TAB_PLAYLIST = 4;

    public static class RefreshEvent {
        public final int tab;
        public final int source;

        public RefreshEvent(int tab, int source) {
            this.tab = tab;
            this.source = source;
        }
    }

    private static final LocalTabRefresher INSTANCE = new LocalTabRefresher();

    public static LocalTabRefresher getInstance() {
        return INSTANCE;
    }

    private void post(int tab, int source) {
        EventBus.getDefault().post(new RefreshEvent(tab, source));
    }

    public void refreshSongTab(int source) {
        post(TAB_SONG, source);
    }

    public void refreshAllSongs() {
        post(TAB_SONG, 0);
    }

    public void refreshArtistTab(int source) {
        post(TAB_ARTIST, source);
    }

    public void refreshAlbumTab(int source) {
        post(TAB_ALBUM, source);
    }

    public void refreshFolderTab(int source) {
        post(TAB_FOLDER, source);
    }

    public void refreshPlaylistTab(int source) {
        post(TAB_PLAYLIST, source);
    }
}
