package com.zaltatro.common.player.kgplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;

/**
 * 系统播放器（android.media.MediaPlayer）上的视频播放：MV 播放管理在原生播放库不可用时用它。
 * 准备好后跳到 setDataSource 给的起点；缓冲开始/结束和暂停作为事件回报，首帧画出时通知首帧监听。
 */
public class SystemVideoPlayer extends PlayController {
    private static final String TAG = "SystemVideoPlayer";

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean videoOutputEnabled = true;
    private long startPosition;

    public SystemVideoPlayer(Context context) {
        this.context = context;
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                }
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.debug(TAG, "onError what = " + what + ", extra = " + extra);
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (firstFrameListener != null) {
                        firstFrameListener.onFirstFrameRender();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyEvent(EVENT_BUFFERING_START, extra);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyEvent(EVENT_BUFFERING_END, extra);
                }
                return false;
            }
        });
    }

    private void notifyEvent(int category, int state) {
        if (listener != null) {
            listener.onEvent(category, state, null);
        }
    }

    /** 关掉时不把画面交给播放器（只出声） */
    public void setVideoOutputEnabled(boolean enabled) {
        this.videoOutputEnabled = enabled;
    }

    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setDataSource(String path, long startPosition) throws IOException {
        this.startPosition = startPosition;
        mediaPlayer.setDataSource(context, android.net.Uri.parse(path));
    }

    @Override
    public void setDisplay(Object display) {
        if (!videoOutputEnabled) {
            return;
        }
        if (display instanceof SurfaceHolder) {
            mediaPlayer.setDisplay((SurfaceHolder) display);
        } else if (display instanceof Surface) {
            mediaPlayer.setSurface((Surface) display);
        } else if (display == null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyEvent(EVENT_PLAY_STATE, STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        startPosition = 0;
        mediaPlayer.reset();
    }

    /** 放掉后再用会新建一个系统播放器 */
    @Override
    public void release() {
        mediaPlayer.release();
        createPlayer();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }
}
