/*
 * Declares how a VideoSetting's stream value is looked up by level, resolved, applied and
 * switched, and whether smart-rate selection is on; VideoSettingsImpl implements it.
 */
package com.zaltatro.fanxing.allinone.base.fastream.video;

import com.zaltatro.fanxing.allinone.base.fastream.entity.VideoSetting;

public interface VideoSettingsApi {
    int getProtocolFor(int level);
    void applyProtocol(VideoSetting setting);
    int resolveProtocol(VideoSetting setting);
    boolean changeProtocol(VideoSetting setting, int protocol, int option, int bitrate, boolean save);
     boolean isSmartRateEnabled();

     boolean changeVideoSetting(VideoSetting setting, int level, int option, int bitrate, int protocol);
}
