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
    private int level;
    private int option;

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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOption(int option) {
        this.option = option;
    }

    /** 默认的码率（协议）：所给的第一个，没有时为 0 */
    public int getDefaultBitrate() {
        return bitrateList == null || bitrateList.isEmpty() ? 0 : bitrateList.get(0);
    }

    /** 该等级默认的协议：所给的第一个，没有时为 -1 */
    public int getDefaultProtocol(int level) {
        return bitrateList == null || bitrateList.isEmpty() ? -1 : bitrateList.get(0);
    }

    /** 所给的流里协议为 protocol 的路数；0 为没有这种协议的流 */
    public int countStreams(int level, int option, int bitrate, int protocol) {
        int count = 0;
        if (bitrateList != null) {
            for (Integer offered : bitrateList) {
                if (offered != null && offered == protocol) {
                    count++;
                }
            }
        }
        return count;
    }
}
