package com.zaltatro.framework.musicfees.feeconfig;

/**
 * 付费配置的键：xxx_length 存该项配置的条数，各条存在 "配置名_序号" 下（见 FeeConfigParser.loadConfigList）。
 */
public class FeeConfigKeys {

    /** 多端单曲购买开关的条数。 */
    public static final FeeConfigKey MULTIPLATFORM_SINGLEBUY_SWITCH_LENGTH =
            new FeeConfigKey("multiplatform_singlebuy_switch_config_key_length");

    /** 更多弹窗里开通会员按钮文案的条数。 */
    public static final FeeConfigKey VIP_TEXT_MORE_DIALOG_BTN =
            new FeeConfigKey("multiplatform_vip_text_more_dialog_btn_config_length");

    /** 限免开关：1 为开。 */
    public static final FeeConfigKey LIMITED_FREE_SWITCH = new FeeConfigKey("limited_free_switch");
}
