package com.zaltatro.common.useraccount.entity;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录类请求的公共部分：requestParams 收集明文参数，创建时记下 appid、appkey、客户端版本和请求时间
 * （clientTime 为秒，clientTimeMs 为毫秒），子类据此拼出请求体与签名。
 */
public abstract class BaseLoginRequest {
    protected final Map<String, Object> requestParams = new HashMap<>();
    protected String appId = "";
    protected String appKey = "";
    protected String clientVersion = "";
    protected long clientTimeMs;
    protected long clientTime;

    /**
     * @param withAppInfo 为 true 时读取配置里的 appid、appkey 与当前版本号
     * @param withTime    为 true 时记下本次请求的时间
     */
    public BaseLoginRequest(boolean withAppInfo, boolean withTime) {
        if (withAppInfo) {
            appId = MainConfigManager.getInstance().getString(AppConfigKey.APP_ID);
            appKey = MainConfigManager.getInstance().getString(AppConfigKey.APP_KEY);
            clientVersion = String.valueOf(DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
        }
        if (withTime) {
            clientTimeMs = System.currentTimeMillis();
            clientTime = clientTimeMs / 1000;
        }
    }

    public abstract String getGetRequestParams();

    public abstract String getUrl();
}
