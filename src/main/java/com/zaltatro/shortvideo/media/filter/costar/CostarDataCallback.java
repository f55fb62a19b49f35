package com.zaltatro.shortvideo.media.filter.costar;

import java.nio.ByteBuffer;

/**
 * Receives each recorded frame as RGBA pixels (w x h) for the co-star view.
 */
public interface CostarDataCallback {
    void onCostarData(ByteBuffer data, int w, int h);
}
