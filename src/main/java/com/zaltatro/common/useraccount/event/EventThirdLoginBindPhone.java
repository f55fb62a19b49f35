package com.zaltatro.common.useraccount.event;

import android.os.Bundle;

/**
 * 第三方登录需要先绑定手机号（EventBus，登录返回 30798 时发出）：带上第三方登录的信息，
 * 绑定手机页绑定后用它重新登录。
 */
public class EventThirdLoginBindPhone {
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_OPEN_ID = "openid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_THIRD_CODE = "third_code";

    private final int platform;
    private final String openId;
    private final String accessToken;
    private final String thirdCode;

    public EventThirdLoginBindPhone(int platform, String openId, String accessToken, String thirdCode) {
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.thirdCode = thirdCode;
    }

    public Bundle getThirdLoginInfo() {
        Bundle info = new Bundle();
        info.putInt(KEY_PLATFORM, platform);
        info.putString(KEY_OPEN_ID, openId);
        info.putString(KEY_ACCESS_TOKEN, accessToken);
        info.putString(KEY_THIRD_CODE, thirdCode);
        return info;
    }
}
