package com.zaltatro.svplayer.videocache.sourcestorage;

/**
 * 记下每个地址的视频总长度，再次播放时不必先连网就知道长度。
 */
public interface SourceInfoStorage {

    /** 记下的长度，没有时为 -1 */
    long getLength(String url);

    void putLength(String url, long length);
}
