package com.zaltatro.fanxing.allinone.base.fastream.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Video quality setting of a stream level: the protocol in use, the chosen bitrate and the
 * bitrates (protocols) the level offers.
 */
public class VideoSetting {
    private int protocol;
    private int bitrate;
    private List<Integer> bitrateList = new ArrayList<>();

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public List<Integer> getBitrateList() {
        return bitrateList;
    }

    public void setBitrateList(List<Integer> bitrateList) {
        this.bitrateList = bitrateList;
    }
}
