package com.zaltatro.dto.sing.song.songs;

import java.util.List;

/**
 * 一个主题下的歌曲：主题名与一页歌曲。
 */
public class ThemeSongList {
    private String themeName;
    private List<Song> songList;

    public String getThemeName() {
        return themeName;
    }

    public List<Song> getSongList() {
        return songList;
    }
}
