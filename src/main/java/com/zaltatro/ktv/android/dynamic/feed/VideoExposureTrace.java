/*
 * Exposure tracing for video items: VideoInfo models are keyed by video ID, each extra record is
 * prefixed with the exposure source, and source 2 switches the trace type to 2.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import com.zaltatro.dto.sing.event.VideoInfo;

public class VideoExposureTrace extends com.zaltatro.ktv.exposure.BaseExposureTrace {

    private int exposureSource = 0;

    @Override
    public Object getTraceId(Object model) {
        return extractVideoId(model);
    }

    public Integer extractVideoId(Object model) {
        if (model instanceof VideoInfo) {
            return ((VideoInfo) model).getVideoId();
        }
        // Models that are not VideoInfo get a null ID.
        return null;
    }

    public void setExposureSource(int exposureSource) {
        this.exposureSource = exposureSource;
    }

    @Override
    protected boolean appendExtra(StringBuilder sb, int position, Object model) {
        // For example, source 2 writes "2#" before the base class's extra.
        sb.append(exposureSource).append("#");
        return super.appendExtra(sb, position, model);
    }

    @Override
    protected int getTraceType() {
        if (exposureSource == 2) {
            return 2;
        }
        return super.getTraceType();
    }

    @Override
    public String getEventName() {
        return "ktv_click_video_exposure";
    }
}
