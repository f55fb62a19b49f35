package com.zaltatro.android.app.boot;

import android.content.Context;
import android.widget.VideoView;

/**
 * 闪屏视频层，放在闪屏卡片的绘制层下面
 */
public class VideoPlayDrawer extends VideoView {

    private final boolean videoMode;
    /**
     * 播放前是否先检查播放状态（前台闪屏时为true）
     */
    private boolean needCheckPlayingState;

    public VideoPlayDrawer(Context context) {
        this(context, false);
    }

    public VideoPlayDrawer(Context context, boolean videoMode) {
        super(context);
        this.videoMode = videoMode;
    }

    public void setNeedCheckPlayingState(boolean needCheckPlayingState) {
        this.needCheckPlayingState = needCheckPlayingState;
    }

}
