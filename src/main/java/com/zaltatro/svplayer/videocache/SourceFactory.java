/*
 * Builds Source objects; only the HttpUrlSource implementation is ever produced.
 */
package com.zaltatro.svplayer.videocache;

import com.zaltatro.svplayer.videocache.sourcestorage.SourceInfoStorage;

public class SourceFactory {

    static Source createSource(String url, SourceInfoStorage sourceInfoStorage, int interceptType, boolean isPlaying) {
        return new HttpUrlSource(url, sourceInfoStorage, interceptType, isPlaying);
    }

    /**
     * Copies an HttpUrlSource with a new intercept type and playing flag; any other Source type
     * gives null.
     */
    static Source createSource(Source source, int interceptType, boolean isPlaying) {
        Source mTempSource = null;
        if (source instanceof HttpUrlSource) {
            mTempSource = new HttpUrlSource((HttpUrlSource) source, interceptType, isPlaying);
        }
        return mTempSource;
    }
}
