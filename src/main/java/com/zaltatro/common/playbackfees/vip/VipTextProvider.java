package com.zaltatro.common.playbackfees.vip;

import com.zaltatro.framework.musicfees.config.FeeConfigParser;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKey;

/**
 * 多平台会员类型（5、6）的开通文案：付费配置里该类型的文案（按用户标签命中），没有时为“开通会员”。
 */
public class VipTextProvider {

    public static String getVipText(String controlVipType) {
        String key = "multiplatform_vip_text_" + controlVipType + "_config";
        return FeeConfigParser.getConfigContent(key, new FeeConfigKey(key + "_length"), "开通会员");
    }
}
