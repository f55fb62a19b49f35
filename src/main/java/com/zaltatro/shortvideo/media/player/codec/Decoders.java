package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.svplayer.media.common.SourceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑播放器当前的一组解码器：一个视频解码器（属于它的 VideoLoad.PlayInfo，由 PlayInfo 释放）、
 * 一个音频解码器（解出的 PCM 交给 AudioPlayback），以及转场时已备好的下一段视频解码器。
 */
public class Decoders {

    private final List<IDecoder> decoders = new ArrayList<>();
    private IDecoder videoDecoder;
    private IDecoder audioDecoder;
    private IDecoder transitionDecoder;
    private long firstMinPts;
    private long secondMinPts;

    public void addDecoder(IDecoder decoder) {
        if (decoder == null) {
            return;
        }
        decoders.add(decoder);
        if (decoder instanceof AudioDecoder) {
            audioDecoder = decoder;
        } else {
            videoDecoder = decoder;
        }
    }

    public void removeDecoder(IDecoder decoder) {
        decoders.remove(decoder);
        if (decoder == audioDecoder) {
            audioDecoder = null;
        }
        if (decoder == videoDecoder) {
            videoDecoder = null;
        }
    }

    public List<IDecoder> getDecoders() {
        return decoders;
    }

    public IDecoder getVideoDecoder() {
        return videoDecoder;
    }

    public IDecoder getAudioDecoder() {
        return audioDecoder;
    }

    public IDecoder getVideoDecoderForTransition() {
        return transitionDecoder;
    }

    public void setVideoDecoderForTransition(IDecoder decoder) {
        transitionDecoder = decoder;
    }

    /** 两路素材的最小时间（调用方按各自的顺序传音频、视频）。 */
    public void setMinPts(long first, long second) {
        firstMinPts = first;
        secondMinPts = second;
    }

    /** 换到下一段：它的视频解码器替换当前的视频解码器（旧的随旧 PlayInfo 释放）。 */
    public void swapVideoDecoder(VideoLoad.PlayInfo next) {
        if (videoDecoder != null) {
            decoders.remove(videoDecoder);
            videoDecoder = null;
        }
        if (next != null && next.mVideoDecoder != null) {
            addDecoder(next.mVideoDecoder);
            if (transitionDecoder == next.mVideoDecoder) {
                transitionDecoder = null;
            }
        }
    }

    /**
     * 解出下一视频帧（sync 为 true 时等到有帧或结束）；没有视频时解一帧音频，返回 null。
     */
    public FrameInfo decodeFrame(boolean sync) {
        if (videoDecoder == null) {
            decodeAudioFrame();
            return null;
        }
        return decode(videoDecoder, sync);
    }

    /** 解出一帧音频并交给 AudioPlayback 播出。 */
    public void decodeAudioFrame() {
        if (audioDecoder == null || audioDecoder.isOutputEos()) {
            return;
        }
        FrameInfo fi = decode(audioDecoder, false);
        if (fi != null) {
            audioDecoder.renderFrame(fi);
        }
    }

    private static FrameInfo decode(IDecoder decoder, boolean sync) {
        if (decoder instanceof MediaDecoder) {
            return ((MediaDecoder) decoder).decodeFrame(true, sync);
        }
        while (!decoder.isOutputEos()) {
            FrameInfo fi = decoder.dequeueDecodedFrame();
            while (decoder.queueSampleToCodec(true)) {
            }
            if (fi != null || !sync) {
                return fi;
            }
        }
        return null;
    }

    /** 所有解码器都已输出结束。 */
    public boolean isEOS() {
        for (IDecoder decoder : decoders) {
            if (!decoder.isOutputEos()) {
                return false;
            }
        }
        return true;
    }

    /** 播放时钟的位置：有音频时取音频解码到的时间，否则取视频的。 */
    public long getCurrentDecodingPTS() {
        if (audioDecoder != null) {
            return audioDecoder.getCurrentDecodingPTS();
        }
        return getCurrentVideoDecodingPTS();
    }

    public long getCurrentVideoDecodingPTS() {
        if (videoDecoder != null) {
            return videoDecoder.getCurrentDecodingPTS();
        }
        return audioDecoder != null ? audioDecoder.getCurrentDecodingPTS() : 0;
    }

    /** 各解码器 seek 到 pts，返回视频解出的第一帧（没有视频为 null）。 */
    public FrameInfo seekTo(long pts) throws IOException {
        FrameInfo videoFrame = null;
        if (videoDecoder != null) {
            videoFrame = videoDecoder.seekTo(pts);
        }
        if (audioDecoder != null) {
            audioDecoder.seekTo(pts);
        }
        return videoFrame;
    }

    /** 画出视频解码器当前的帧（seek 或换段后）。 */
    public void renderFrames() {
        if (videoDecoder != null) {
            videoDecoder.renderFrame();
        }
    }

    public void dismissFrames() {
        if (videoDecoder != null) {
            videoDecoder.dismissFrame();
        }
    }

    /** 画一帧视频；多段素材时先算出它在拼接时间轴上的时间。 */
    public void renderVideoFrame(FrameInfo frameInfo, List<SourceInfo> sourceInfoList) {
        if (videoDecoder == null || frameInfo == null) {
            return;
        }
        if (sourceInfoList != null && frameInfo.sourceIndex >= 0) {
            frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, sourceInfoList, frameInfo.sourceIndex);
        }
        videoDecoder.renderFrame(frameInfo);
    }

    /** 释放音频解码器（视频解码器由各自的 PlayInfo 释放）并清空。 */
    public void release() {
        if (audioDecoder != null) {
            audioDecoder.release();
        }
        decoders.clear();
        videoDecoder = null;
        audioDecoder = null;
        transitionDecoder = null;
    }
}
