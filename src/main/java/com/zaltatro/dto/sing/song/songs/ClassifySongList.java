package com.zaltatro.dto.sing.song.songs;

import java.util.List;

/**
 * 一个分类标签下的歌曲：标签名与一页歌曲。
 */
public class ClassifySongList {
    private String tagName;
    private List<Song> songList;

    public String getTagName() {
        return tagName;
    }

    public List<Song> getSongList() {
        return songList;
    }
}
