package com.zaltatro.shortvideo.media.process.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.WindowSurface;
import com.zaltatro.shortvideo.media.process.SampleData;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed with GL textures on a GlManager's thread: each frame is drawn into the
 * MediaCodec input surface with its time, and the encoded output goes to the listener.
 */
public class AbstractTextureMoiveEncoder {
    private static final String TAG = "TextureMovieEncoder";
    private static final long TIMEOUT_US = 10000;

    private final GlManager mGlManager;
    private final HardEncodeListener mListener;
    private MediaCodec mEncoder;
    private WindowSurface mInputSurface;
    private FullFrameRect mFullScreen;
    private MediaFormat mOutputFormat;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public AbstractTextureMoiveEncoder(GlManager glManager, HardEncodeListener listener) {
        mGlManager = glManager;
        mListener = listener;
    }

    /** On the GL thread. */
    public void startEncode(VideoEncoderConfig config) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                config.getWidth(), config.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.getBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.getFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = new WindowSurface(mGlManager.getEglCore(), mEncoder.createInputSurface(), true);
            mEncoder.start();
        } catch (IOException | RuntimeException e) {
            SVLog.e(TAG, "startEncode error:" + e.getMessage());
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
            if (mEncoder != null) {
                mEncoder.release();
                mEncoder = null;
            }
            mListener.onError(-1, "startEncode: " + e.getMessage());
            return;
        }
        mInputSurface.makeCurrent();
        mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), false);
    }

    /** On the GL thread: draws the sample into the encoder and passes on what it has encoded. */
    public void encodeFrame(SampleData sample, int x, int y) {
        if (mEncoder == null || sample == null) {
            return;
        }
        mInputSurface.makeCurrent();
        mFullScreen.drawFrame(sample.mTextureId, sample.mTransform);
        mInputSurface.setPresentationTime(sample.mAndoridPtsNanos);
        mInputSurface.swapBuffers();
        drain(false);
    }

    /** On the GL thread: ends the stream, passes on the rest and releases the encoder. */
    public void releaseEncoder() {
        if (mEncoder != null) {
            mEncoder.signalEndOfInputStream();
            drain(true);
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
            mListener.onEndOfInputStream();
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(true);
            mFullScreen = null;
        }
        mGlManager.makeOffscreenCurrent();
    }

    private void drain(boolean endOfStream) {
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mOutputFormat = mEncoder.getOutputFormat();
                mListener.onEncoderFormatChanged(mOutputFormat);
            } else if (index >= 0) {
                ByteBuffer buffer = mEncoder.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size > 0 && buffer != null) {
                    mListener.onEncodeOutputBuffer(buffer, mBufferInfo, mBufferInfo.presentationTimeUs,
                            mBufferInfo.presentationTimeUs * 1000, mOutputFormat);
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
