/*
 * Maps a control VIP type string to button text, a fee code and a platform flag. Types "5" and "6"
 * are treated as one group throughout, and "1" gets the configured default text.
 */
package com.zaltatro.common.utils;

import com.zaltatro.framework.musicfees.config.FeeConfigParser;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKeys;

public class FeeTextUtils {

    /**
     * VIP users get an empty string; others get getFeeTextByType's result, which can be null.
     */
    public static String getFeeText(String controlVipType, boolean isVip) {
        if(!isVip) {
            return getFeeTextByType(controlVipType);
        }
        return "";
    }

    /**
     * "1" gives the default text, "5" or "6" goes to VipTextProvider, and anything else, null
     * included, gives null.
     */
    public static String getFeeTextByType(String controlVipType) {

        if ("1".equalsIgnoreCase(controlVipType)) {
            return getDefaultVipText();
        } else if ("6".equalsIgnoreCase(controlVipType) || "5".equalsIgnoreCase(controlVipType)) {
            return com.zaltatro.common.playbackfees.vip.VipTextProvider.getVipText(controlVipType);
        }

        return null;
    }

    /**
     * "5" or "6" gives 211101; any other value, null included, gives 2090.
     */
    public static int getFeeCode(String controlVipType){
        if("6".equalsIgnoreCase(controlVipType) || "5".equalsIgnoreCase(controlVipType)){
            return 211101;
        }else{
            return 2090;
        }
    }

    public static boolean isVipPlatform(String controlVipType){
        if("6".equalsIgnoreCase(controlVipType) || "5".equalsIgnoreCase(controlVipType)){
            return true;
        }
        return false;
    }

    /**
     * 默认的文案
     */
    private static String getDefaultVipText() {
        // Passes 开通会员 as the fallback text to the config lookup.
        String btnText = FeeConfigParser.getConfigContent("multiplatform_vip_text_more_dialog_btn_config",
                FeeConfigKeys.VIP_TEXT_MORE_DIALOG_BTN, "开通会员");

        return btnText;
    }
}
