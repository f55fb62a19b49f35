package com.zaltatro.common.useraccount;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.utils.Encryptor;

/**
 * 登录帐号里的手机号：判断一个帐号是否是大陆手机号，以及按帐号公钥加密后放进明文参数
 */
public class PhoneNumberUtils {

    /** 11 位数字且以 1 开头 */
    public static boolean isPhoneNumber(String account) {
        return !TextUtils.isEmpty(account) && account.matches("1\\d{10}");
    }

    /** 用配置里的帐号公钥加密；公钥缺失时返回空串 */
    public static String encryptPhone(String phone) {
        return Encryptor.encrypt(phone, MainConfigManager.getInstance().getString(ConfigKeys.USER_PUBLIC_KEY));
    }
}
