package com.zaltatro.svplayer;

/**
 * What the short-video player plays: the path or URL of the video.
 */
public class DataSource {

    private String path;

    private boolean useHardware = true;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUseHardware(boolean useHardware) {
        this.useHardware = useHardware;
    }
}
