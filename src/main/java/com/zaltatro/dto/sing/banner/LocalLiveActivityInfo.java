package com.zaltatro.dto.sing.banner;

/** A more-ops grid item made on the device: its image is a drawable resource. */
public class LocalLiveActivityInfo extends LiveActivityInfo {
    private int channelId;
    private int imageResId;
    private String title;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
