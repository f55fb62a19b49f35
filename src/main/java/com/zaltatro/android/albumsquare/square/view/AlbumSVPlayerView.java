package com.zaltatro.android.albumsquare.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The surface the short video is drawn on. */
public class AlbumSVPlayerView extends TextureView {

    public AlbumSVPlayerView(Context context) {
        super(context);
    }

    public AlbumSVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
