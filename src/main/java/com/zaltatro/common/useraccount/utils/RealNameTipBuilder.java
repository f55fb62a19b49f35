/*
 * Builds the real-name reminder text from which of phone, WeChat and QQ binding are available.
 */
package com.zaltatro.common.useraccount.utils;

/**
 * Tip创建帮助类
 */
public class RealNameTipBuilder {


    private static String getFirstBindOption(boolean isPhoneAvailable, boolean isWechatAvailable) {

        if (isPhoneAvailable) {
            return "手机";
        }

        if (isWechatAvailable) {
            return "微信";
        }

        // QQ is the fallback even when its flag is false.
        return "QQ";
    }

    private static String getSecondBindOption(boolean isPhoneAvailable, boolean isWechatAvailable, boolean isQQAvailable) {

        // Counts available options in the order phone, WeChat, QQ and returns the second one
        // found. Returns an empty string when fewer than two are available.
        int boundCount = 0;
        if (isPhoneAvailable) {
            boundCount ++;
        }

        if (isWechatAvailable) {
            boundCount ++;
            if (boundCount == 2) {
                return "微信";
            }
        }

        if (isQQAvailable) {
            boundCount ++;
            if (boundCount == 2) {
                return "QQ";
            }
        }

        return "";
    }

    public static String buildRealNameTip(boolean isPhoneAvailable, boolean isWechatAvailable,
                                          boolean isQQAvailable, int firstBindOption) {
        // 手机、微信、QQ 三者均为 true 时
        if (isPhoneAvailable && isWechatAvailable && isQQAvailable) {
            return "根据国家法律要求，您的账号需要实名认证，请尽快绑定手机、微信或QQ完成实名认证。";
        }

        String realNameDesc = "";
        // Option 2 names two choices joined by 或. Example: phone false, WeChat true and QQ true
        // give 请尽快绑定微信或QQ完成实名认证。
        if (firstBindOption == 2) {
            return realNameDesc.concat("根据国家法律要求，您的账号需要实名认证，请尽快绑定").concat(getFirstBindOption(isPhoneAvailable, isWechatAvailable))
                    .concat("或").concat(getSecondBindOption(isPhoneAvailable, isWechatAvailable, isQQAvailable)
                    .concat("完成实名认证。"));
        }

        // Any other option value names only the first available choice.
        realNameDesc = "根据国家法律要求，您的账号需要实名认证，请尽快绑定".concat(getFirstBindOption(isPhoneAvailable, isWechatAvailable)
                .concat("完成实名认证。"));

        return realNameDesc;
    }

}
