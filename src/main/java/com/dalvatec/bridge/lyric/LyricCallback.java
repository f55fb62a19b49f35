package com.dalvatec.bridge.lyric;

/**
 * Answer of a lyric request of the video recorder: the path of the song's lyric file, or null
 * when the song has none, with the id of the song it was asked for.
 */
public interface LyricCallback {

    void onLyricCallBack(String lyricPath, String audioId);
}
