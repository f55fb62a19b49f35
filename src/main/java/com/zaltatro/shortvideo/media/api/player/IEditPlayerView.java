/*
 * Declares the contract for an editing player view. It covers choosing video and audio sources,
 * playback control and position queries, and registering listeners for player events. It also
 * covers DJ effect materials and background audio mixing. Visual effects are not set here; callers
 * reach them through the EditEffectWrapper this view hands out.
 */
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface IEditPlayerView {
    /**
     * The setDataSource overloads accept either a list of SourceInfo segments, optionally with a
     * mix file path, or a single video path, optionally with an audio path. Only the string forms
     * declare IOException.
     */
    void setDataSource(List<SourceInfo> SourceInfoList, String mixFilePath);
    void setDataSource(List<SourceInfo> SourceInfoList) ;
    void setDataSource(String videoSource, String audioSource) throws IOException ;
    void setDataSource(String videoSource) throws IOException;
    void setAudioMute(boolean needMute);
    void setVolume(int volume);
    void setSurfaceSize(int width, int height);
    void setFitMode(int fitMode);
    void setAudioEffectType(int effectType);
    /**
     * updateVideoLayout takes a full rectangle as left, top, width and height, while
     * setSurfaceSize takes only a width and height.
     */
    void updateVideoLayout(int left, int top, int width, int height) ;

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    int getCurrentPosition();

    int getCurrentVideoPosition();

    int getCurrentState();

    /**
     * None of the effect setters are declared on this interface, so time effects, filters,
     * templates and lyrics are applied through the returned wrapper.
     */
    EditEffectWrapper getEditEffectWrapper();

    int getVideoRotation();

    void seekTo(int milliSeconds);

    void start();

    void pause();

    void stop();

    void setUseMediacodecForAudio(boolean flag);

    void setUseMediacodecForVideo(boolean flag);

    void setOnErrorListener(OnErrorListener errorListener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener videoSizeChangedListener);

    void setOnPreparedListener(OnPreparedListener preparedListener);

    void setOnInfoListener(OnInfoListener infoListener);

    void setOnSurfaceTextureUpdatedListener(OnSurfaceTextureUpdatedListener surfaceTextureUpdatedListener);

    void setOnCompletionListener(OnCompletionListener completionListener);

    void setOnSeekStartListener(OnSeekListener seekListener);

    void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener);

    void setOnRenderStartListener(OnRenderStartListener renderStartListener);

    void enableDJEffect(boolean enable);
    long getAndSetAudioDJStartTime(String ktvPath, int defaultStream);
    /**
     * Takes one music info entity and two material messages and returns an int result whose codes
     * are left to the implementation.
     */
    int initDJMaterials(SVDJMusicInfoEntity camMsg,SVDJMaterailMessage mvMsg, SVDJMaterailMessage faceMsg);

    /**
     * Background tracks are named by file path: setBackgroundAudioVolume selects a track by the
     * same path string passed to addBackgroundAudioPath, along with a head skip, loop start and
     * loop flag.
     */
    void addBackgroundAudioPath(String path, long skipHead, long loopStart, boolean isLoop);
    void setBackgroundAudioVolume(String filePath, int volume);
    void setAudioEffectList(ArrayList<EffectParam> effectParams);


}
