/*
 * Turns one image file into an MP4 video by encoding the same OpenGL texture repeatedly at a fixed
 * frame rate. executeAsync posts a setup task, then one task per frame, then a finishing task that
 * releases encoder and muxer and reports through IProcessCallback. Encoded output reaches the
 * muxer through mEncodeListener, which buffers samples until the encoder reports its format,
 * because the muxer can only start after its track is added. setParams must be called before
 * executeAsync.
 */
package com.zaltatro.shortvideo.media.process;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.Matrix;
import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.codec.AbstractTextureMoiveEncoder;
import com.zaltatro.shortvideo.media.process.codec.GlManager;
import com.zaltatro.shortvideo.media.process.codec.HardEncodeListener;
import com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class SinglePictureToVideo {

    public static final  String TAG = SinglePictureToVideo.class.getSimpleName();
    private int mBitmapWidth; // 图片的宽度
    private int mBitmapHeight; // 图片的高度
    private int mTextureId;
    /**
     * Timestamp of the next frame to post, advanced on the caller thread by one frame interval per
     * loop pass.
     */
    private long mPtsNanos = 0;
    /**
     * Used when setParams is not called; must be positive because the frame interval divides by
     * it.
     */
    private int mFrameRate = 10;

    AbstractTextureMoiveEncoder mEncoder;
    GlManager mGlManager;
    VideoEncoderConfig mEncodeconfig;
    private MediaMuxer mMediaMuxer;
    private String mBitmapPath;
    private String mOutputPath;
    private int mOutputWidth;
    private int mOutputHeight;
    private float mDurationS;
    private MediaFormat mVideoFormat;
    private int mVideoTrackIndex;
    private boolean mMuxerStarted;
    private static final int BUFFER_SIZE = 65536;
    /**
     * Size, time and flags of each sample copied into mByteBuffer before the muxer starts, in
     * write order.
     */
    private final List<SampleInfo> mSampleInfoList;
    /**
     * Holds the bytes of those early samples back to back; null once they have been written to the
     * muxer.
     */
    private ByteBuffer mByteBuffer;
    IProcessCallback mProcessCallback;

    public SinglePictureToVideo(String bitmapPath, String outputPath, IProcessCallback callback) {
        mBitmapPath = bitmapPath;
        mOutputPath = outputPath;
        mProcessCallback = callback;
        mSampleInfoList = new ArrayList<>();
    }

    /**
     * duration is in seconds and with fps sets how many frames are posted; width and height set
     * the encoder size, not the bitmap size.
     */
    public void setParams(int fps, int width, int height, float duration) {
        mFrameRate = fps;
        mOutputWidth = width;
        mOutputHeight = height;
        mDurationS = duration; // 整个video的时长，单位是秒
    }

    // 在GL线程中加载图片并启动编码，按帧率重复提交同一纹理，最后释放编码器和muxer
    public void executeAsync() {
        SVLog.i(TAG, "executeAsync");
        mGlManager = new GlManager();
        mGlManager.post(new Runnable() {
            @Override
            public void run() {

                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(mBitmapPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    SVLog.e(TAG, "eglSetup error:" + e.getMessage());
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On this return and the earlier one mEncoder stays null, so the frame tasks do
                // nothing and the finishing task reports onFail.
                if (bitmap == null) {
                    SVLog.e(TAG, "decode bitmap error:" + mBitmapPath);
                    return;
                }
                mBitmapWidth = bitmap.getWidth();
                mBitmapHeight = bitmap.getHeight();
                mEncodeconfig = new VideoEncoderConfig();
                mEncodeconfig.setEncodeSize(mOutputWidth, mOutputHeight);
                mEncodeconfig.setBitRate(20000000);
                mEncodeconfig.setFrameRate(mFrameRate);

                try {
                    mMediaMuxer = new MediaMuxer(mOutputPath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException e) {
                    SVLog.e(TAG, "init muxer error:" + e.getMessage());
                    e.printStackTrace();
                    // On this early return mEncoder and mTextureId stay unset. The frame tasks
                    // posted below check mEncoder and skip encoding.
                    return;
                }
                mEncoder = new AbstractTextureMoiveEncoder(mGlManager, mEncodeListener);
                // The bitmap is uploaded once and every frame reuses this texture id, so the
                // bitmap can be recycled after the encoder starts.
                mTextureId = OpenGlUtils.loadTexture(bitmap, -1);
                mEncoder.startEncode(mEncodeconfig);
                bitmap.recycle();
            }
        });
        // Do-while posts at least one frame. Example: fps 10 gives a step of 100,000,000 ns; with
        // duration 1.0 s frames are posted at 0, 0.1 ... 0.9 s, and after the tenth the next time,
        // 1.0 s, is not below the limit, so ten frames.
        do {
            // Captured before the increment so each posted task keeps its own timestamp instead of
            // reading the shared field later.
            final long ptsNanos = mPtsNanos;
            mPtsNanos = mPtsNanos + (1000 * 1000 * 1000) / mFrameRate;
            // 将当前的图片封装后，加入队列，post到GlThread线程中处理
            mGlManager.post(new Runnable() {
                @Override
                public void run() {
                    if (mEncoder == null) {
                        return;
                    }
                    SampleData sample = new SampleData();
                    sample.mAndoridPtsNanos = ptsNanos;
                    sample.mTextureId = mTextureId;
                    Matrix.setIdentityM(sample.mTransform, 0);
                    sample.mWidth = mBitmapWidth;
                    sample.mHeight = mBitmapHeight;
                    sample.mClipWidth = mBitmapWidth;
                    sample.mClipHeight = mBitmapHeight;
                    mEncoder.encodeFrame(sample, -1, -1);
                }
            });
        } while (mPtsNanos < mDurationS * 1000 * 1000 * 1000);

        mGlManager.post(new Runnable() {
            @Override
            public void run() {
                // Null means setup failed, and in every such case the muxer was never created, so
                // failure is reported instead of stopping it.
                if (mEncoder == null) {
                    if (mProcessCallback != null) {
                        mProcessCallback.onFail();
                    }
                    return;
                }
                mEncoder.releaseEncoder();
                mMediaMuxer.stop();
                mMediaMuxer.release();
                SVLog.i(TAG, "executeAsync end");
                if (mProcessCallback != null) {
                    mProcessCallback.onSuccess();
                }
            }
        });
        mGlManager.quit();

    }

    /**
     * Records one encoded sample buffered before the muxer starts, so it can be replayed with its
     * original timing and flags at a given offset in the combined buffer.
     */
    public static class SampleInfo {
        private final SampleType mSampleType;
        private final int mSize;
        private final long mPresentationTimeUs;
        private final int mFlags;

        /**
         * Time and flags are copied out now, so later reuse of bufferInfo does not change them.
         */
        private SampleInfo(SampleType sampleType, int size, MediaCodec.BufferInfo bufferInfo) {
            mSampleType = sampleType;
            mSize = size;
            mPresentationTimeUs = bufferInfo.presentationTimeUs;
            mFlags = bufferInfo.flags;
        }

        private void writeToBufferInfo(MediaCodec.BufferInfo bufferInfo, int offset) {
            bufferInfo.set(offset, mSize, mPresentationTimeUs, mFlags);
        }
    }

    public enum SampleType {
        VIDEO,
        AUDIO
    }

    // 经过编码后，视频数据到这里输出；muxer启动前的数据先缓存，格式确定后再写入
    HardEncodeListener mEncodeListener = new HardEncodeListener() {

        @Override
        public void onEncoderFormatChanged(MediaFormat format) {
            // The track is added and the muxer started here because MediaMuxer requires addTrack
            // before start, and start before any sample write.
            mVideoFormat = format;
            mVideoTrackIndex = mMediaMuxer.addTrack(mVideoFormat);
            mMediaMuxer.start();
            mMuxerStarted = true;

            // If nothing was buffered, an empty buffer lets the flip and log run; the sample list
            // is then empty so nothing is written.
            if (mByteBuffer == null) {
                mByteBuffer = ByteBuffer.allocate(0);
            }
            // flip sets the limit to the bytes written and the position to 0, so the offsets below
            // index from the start.
            mByteBuffer.flip();
            Log.v(TAG, "Output format determined, writing " + mSampleInfoList.size() + " samples / " + mByteBuffer.limit() + " bytes to muxer.");

            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int offset = 0;
            // Offsets accumulate sample sizes: samples of 100 and 200 bytes are written from
            // offsets 0 and 100.
            for (SampleInfo sampleInfo : mSampleInfoList) {
                sampleInfo.writeToBufferInfo(bufferInfo, offset);
                mMediaMuxer.writeSampleData(mVideoTrackIndex, mByteBuffer, bufferInfo);
                offset += sampleInfo.mSize;
            }
            mSampleInfoList.clear();
            mByteBuffer = null;
        }

        @Override
        public void onEncodeOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, long pts, long ptsNanos, MediaFormat format) {
            if (mMuxerStarted) {
                mMediaMuxer.writeSampleData(mVideoTrackIndex, buffer, bufferInfo);
            } else {
                // Limit and position frame exactly this sample's bytes so put copies only them
                // into the pending buffer.
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                buffer.position(bufferInfo.offset);
                if (mByteBuffer == null) {
                    mByteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
                }
                mByteBuffer.put(buffer);

                mSampleInfoList.add(new SampleInfo(SampleType.VIDEO, bufferInfo.size, bufferInfo));
            }
        }

        @Override
        public void onEndOfInputStream() {

        }

        @Override
        public void onError(long arg1, String arg2) {
            // Errors are only logged; the process callback is not told.
            SVLog.e(TAG, "eid:" + arg1 + ", errMsg:" + arg2);
        }
    };
}
