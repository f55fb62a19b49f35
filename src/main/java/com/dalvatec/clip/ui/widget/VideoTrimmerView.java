package com.dalvatec.clip.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvatec.clip.ui.widget.trimmer.VideoTrimmerUtil;
import com.dalvatec.clip.ui.widget.trimmer.interfaces.VideoTrimListener;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.record.video.event.VideoTrimSuccessEvent;

import de.greenrobot.event.EventBus;

/**
 * The cut strip of a local video: a row of frames taken from the clip (on a worker thread with
 * MediaMetadataRetriever; held while VideoTrimmerUtil.needPause is set, going on from pauseIndex),
 * over which the user drags the cut window, at most the recorder's longest recording. Drags are
 * reported to the VideoTrimListener in ms; VideoTrimSuccessEvent is posted once all frames are in.
 */
public class VideoTrimmerView extends LinearLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoTrimListener listener;
    private String path;
    private long duration;
    private long start;
    private long end;
    private int edge;
    private int maxWidth;
    private int thumbHeight;
    private float lastX;
    private boolean restoreState;
    private volatile boolean destroyed;
    private volatile int loadGeneration;

    public VideoTrimmerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEdge(int edge) {
        this.edge = edge;
        setPadding(edge, 0, edge, 0);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        this.listener = listener;
    }

    public void setRestoreState(boolean restore) {
        this.restoreState = restore;
    }

    public void loadVideoInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
        start = 0;
        end = Math.min(duration, AppContextProvider.getMaxRecordDuration());
        loadGeneration++;
        removeAllViews();
        VideoTrimmerUtil.pauseIndex = 0;
        if (listener != null) {
            listener.onDragProgressPos(start, end);
        }
        continueStartShootVideo(path);
    }

    /** Takes the frames not taken yet, from pauseIndex on. */
    public void continueStartShootVideo(final String path) {
        restoreState = false;
        final int generation = loadGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    for (int i = VideoTrimmerUtil.pauseIndex; i < VideoTrimmerUtil.THUMB_COUNT; i++) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (destroyed || VideoTrimmerUtil.needPause) {
                            VideoTrimmerUtil.pauseIndex = i;
                            return;
                        }
                        final Bitmap frame = retriever.getFrameAtTime(duration * 1000L * i / VideoTrimmerUtil.THUMB_COUNT);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (generation == loadGeneration) {
                                    addThumb(frame);
                                }
                            }
                        });
                    }
                    if (generation != loadGeneration) {
                        return;
                    }
                    VideoTrimmerUtil.pauseIndex = VideoTrimmerUtil.THUMB_COUNT;
                    EventBus.getDefault().post(new VideoTrimSuccessEvent(path));
                } catch (RuntimeException e) {
                    if (generation == loadGeneration) {
                        VideoTrimmerUtil.pauseIndex = 0;
                    }
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    private void addThumb(Bitmap frame) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(frame);
        int width = (maxWidth > 0 ? maxWidth : getWidth()) / VideoTrimmerUtil.THUMB_COUNT;
        addView(view, new LayoutParams(width, thumbHeight > 0 ? thumbHeight : LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || duration <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                listener.onDragTrim();
                return true;
            case MotionEvent.ACTION_MOVE:
                int width = (maxWidth > 0 ? maxWidth : getWidth()) - 2 * edge;
                long shift = width <= 0 ? 0 : (long) ((event.getX() - lastX) * duration / width);
                lastX = event.getX();
                long length = end - start;
                start = Math.max(0, Math.min(duration - length, start + shift));
                end = start + length;
                listener.onDragProgressPos(start, end);
                listener.onDragSeekTo(start);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopDragTrim();
                listener.onScrollStateChange(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void onVidewDestroy() {
        destroyed = true;
    }
}
