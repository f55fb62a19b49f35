/*
 * Chooses the video encoder: the hardware wrapper when isHardwareEncoder is true, otherwise the
 * software wrapper, and passes both the same format, data callback and listener.
 */
package com.zaltatro.shortvideo.media.record;

import com.zaltatro.shortvideo.media.record.codec.HardVideoEncoderWrapper;
import com.zaltatro.shortvideo.media.record.codec.IVideoEncoder;
import com.zaltatro.shortvideo.media.record.codec.SoftVideoEncoderWrapper;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;

public class EncoderFactory {
    public static IVideoEncoder createVideoEncoder(VideoStreamFormat videoStreamFormat,
                                                   IEncoderDataCallback dataCallback,
                                                   boolean isHardwareEncoder,IEncoderListener listener) {
        // Both branches are returned as IVideoEncoder, so callers drive either encoder through the
        // same interface.
        return isHardwareEncoder ? new HardVideoEncoderWrapper(videoStreamFormat,
                dataCallback,listener) : new SoftVideoEncoderWrapper(videoStreamFormat, dataCallback, listener);
    }

}
