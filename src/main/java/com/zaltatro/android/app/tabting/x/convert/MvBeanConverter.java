package com.zaltatro.android.app.tabting.x.convert;

import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;

/**
 * Builds the player's video from an MV card.
 */
public class MvBeanConverter {

    public static VideoBean toVideoBean(MvCardData data) {
        VideoBean video = new VideoBean();
        video.videoId = data.getVideoId();
        video.name = data.getVideoName();
        video.cover = data.getCover();
        video.url = data.getUrl();
        return video;
    }
}
