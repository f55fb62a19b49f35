package com.zaltatro.framework.mymusic.cloudtool;

/**
 * 新建歌单的选项：从哪里新建（type，如 1 为歌单投稿页）。
 */
public class PlaylistCreateOptions {

    private final int type;

    public PlaylistCreateOptions(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
