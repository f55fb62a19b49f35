package com.zaltatro.svplayer;

/**
 * What the short-video player plays: the path or URL of the video.
 */
public class DataSource {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
