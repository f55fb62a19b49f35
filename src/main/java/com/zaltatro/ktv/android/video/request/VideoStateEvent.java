package com.zaltatro.ktv.android.video.request;

import com.zaltatro.ktv.android.common.event.KtvEvent;

/**
 * 视频容器页回到前台（291）或退到后台（292）；containerId 为发出的容器页，它里面的播放页据此继续或暂停。
 */
public class VideoStateEvent extends KtvEvent {

    public int containerId;

    public VideoStateEvent(int event) {
        super(event);
    }

    public VideoStateEvent setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }
}
