package com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;

/**
 * Plays one MV at a time in a VideoView placed over the card that was tapped; scrolling the list
 * moves it with the card, and it stops when the card leaves the list.
 */
public class MomentsVideoPlayer extends BaseVideoPlayer implements MvPlayController {
    private final Fragment fragment;
    private int width, height;
    private ViewGroup host;
    private RecyclerView list;
    private ViewGroup card;
    private VideoView videoView;
    private VideoBean current;
    private boolean landscape;

    public MomentsVideoPlayer(Fragment fragment, int width, int height) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public void attach(ViewGroup host, RecyclerView list) {
        this.host = host;
        this.list = list;
    }

    public VideoBean getCurrentVideo() {
        return current;
    }

    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void play(VideoBean video, ViewGroup card) {
        stopPlay();
        this.current = video;
        this.card = card;
        if (host == null || video == null || video.url == null) {
            if (callback != null) {
                callback.onPlayErr();
            }
            return;
        }
        if (videoView == null) {
            videoView = new VideoView(fragment.getContext());
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onPlayComplete();
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (callback != null) {
                        callback.onPlayErr();
                    }
                    return true;
                }
            });
        }
        if (videoView.getParent() == null) {
            host.addView(videoView, new FrameLayout.LayoutParams(width, height));
        }
        relayout();
        videoView.setVideoURI(Uri.parse(video.url));
        continuePlay();
    }

    @Override
    public void stopPlay() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    @Override
    public void continuePlay() {
        if (videoView != null && current != null) {
            videoView.start();
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    @Override
    public void resumePlay() {
        if (videoView != null && videoView.getParent() != null && !videoView.isPlaying()) {
            continuePlay();
        }
    }

    @Override
    public void onScroll(int dy) {
        if (card != null && card.getParent() != list) {
            // the card was recycled or scrolled away
            if (card.getParent() == null || !card.isAttachedToWindow()) {
                stopPlay();
            }
        }
        relayout();
    }

    @Override
    public void reset() {
        stopPlay();
        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        current = null;
        card = null;
    }

    public void onLandscape() {
        landscape = true;
        if (videoView != null && videoView.getParent() != null) {
            videoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            videoView.setTranslationY(0);
        }
    }

    public void exitLandscape() {
        landscape = false;
        relayout();
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        landscape = false;
    }

    /** Puts the player over its card, at the player's size. */
    public void relayout() {
        if (videoView == null || videoView.getParent() == null || landscape) {
            return;
        }
        videoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (card != null) {
            int[] cardPos = new int[2];
            int[] hostPos = new int[2];
            card.getLocationInWindow(cardPos);
            host.getLocationInWindow(hostPos);
            videoView.setTranslationY(cardPos[1] - hostPos[1]);
        }
    }
}
