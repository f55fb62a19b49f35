package com.zaltatro.fanxing.allinone.base.fastream.core.provider;

import com.zaltatro.fanxing.allinone.base.fastream.entity.VideoSetting;

/**
 * 按清晰度等级给出视频设置（没有该等级时为 null）。
 */
public interface VideoSettingProvider {
    VideoSetting getVideoSetting(int level);
}
