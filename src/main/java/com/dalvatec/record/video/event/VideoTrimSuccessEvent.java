package com.dalvatec.record.video.event;

/** Posted when the video trimmer has taken all its frames from the clip. */
public class VideoTrimSuccessEvent {

    public final String path;

    public VideoTrimSuccessEvent(String path) {
        this.path = path;
    }
}
