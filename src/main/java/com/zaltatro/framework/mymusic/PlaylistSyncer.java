package com.zaltatro.framework.mymusic;

/**
 * 云端歌单同步
 */
public class PlaylistSyncer {

    /** 同步进度的收听者（歌单页可以给出） */
    public interface SyncListener {
    }
}
