package com.zaltatro.android.useraccount.vippage;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 会员页的地址：hasScore 是升级年费豪华 VIP 的网页地址，取自配置项 common.vip_page_url（类加载时读）；
 * 未配置时为空，调用方用自带的页面地址。
 */
public class VipPageConstants {
    public static final ConfigKey VIP_PAGE_URL = new ConfigKey("common.vip_page_url");

    public static String hasScore = MainConfigManager.getInstance().getString(VIP_PAGE_URL);
}
