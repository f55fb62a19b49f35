package com.zaltatro.dto.sing.banner;

public class LiveActivityInfo {
    private String image;
    private String title;
    private int channelId;
    private String h5Url;
    private float ratio;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public float getRatio() {
        return ratio;
    }

}
