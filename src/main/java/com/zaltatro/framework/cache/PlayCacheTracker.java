package com.zaltatro.framework.cache;

/**
 * 记着一次播放用到的缓存，换一个媒体准备好时 reset。
 */
public interface PlayCacheTracker {
    void reset();
}
