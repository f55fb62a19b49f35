/*
 * A SVPlayerView that always plays muted and logs a stat event each time a data source is set. On
 * API 21 and above it clips itself to a rectangle with 4dp rounded corners.
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.api.SVPlayerView;

/**
 * desc: 静音播放的视频view
 */
public class DougeSvPlayerView extends SVPlayerView {

    public DougeSvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DougeSvPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void startPlay() {
        // The volume is set to zero before every start, so playback is muted no matter what was
        // set earlier.
        setVolume(0.0f);
        super.startPlay();
    }

    @Override
    public synchronized void setDataSource(Context context, DataSource dataSource) {
        // Logged before the parent runs, so every call counts, including calls that set the source
        // again.
        UmsAgent.trackEvent(getContext(), "ktv_video_autoplay");
        super.setDataSource(context, dataSource);
    }

    // api21 以上生效，截圆角
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new provider is set on each layout; getOutline reads the current width and height
            // each time it runs.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int radius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 4.0f);
                    outline.setRoundRect(new Rect(0, 0, getWidth(), getHeight()), radius);
                }
            });
            // Without this the outline only shapes the shadow; clipping is what rounds the drawn
            // video.
            setClipToOutline(true);
        }
    }
}
