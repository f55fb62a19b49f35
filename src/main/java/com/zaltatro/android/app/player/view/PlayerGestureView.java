package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 歌词区域：点击交给 {@link OnLyricViewClickListener}
 */
public class PlayerGestureView extends FrameLayout {

    public interface OnLyricViewClickListener {
        void onLyricViewClick(View view);
    }

    public PlayerGestureView(Context context) {
        super(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLyricViewClickListener(final OnLyricViewClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLyricViewClick(v);
            }
        });
    }
}
