/*
 * Holds one row of a playlist picker: position, playlist, display name and enabled flag are fixed
 * at construction, and the selected flag is the only value that changes later, starting false
 * until setSelected is called.
 */
package com.zaltatro.android.app.dialog.playlist;

import com.zaltatro.android.common.entity.Playlist;

public class PlaylistItem {
    private int position;
    private Playlist playlist;
    private String name;
    private boolean selected;
    private boolean enabled;

    
    public PlaylistItem(int position, Playlist playlist, String name, boolean enabled) {
        this.position = position;
        this.playlist = playlist;
        this.name = name;
        this.enabled = enabled;
    }


    public int getPosition() {
        return position;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
