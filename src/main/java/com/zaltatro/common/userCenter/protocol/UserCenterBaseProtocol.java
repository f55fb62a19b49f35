package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.network.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心的请求：地址是 getUrlConfigKey() 的配置值（没有配置时为空串，NetworkManager 不发出）；
 * clientTime 为建请求时的秒数，extraParams 是子类放进请求体的附加字段。
 */
public abstract class UserCenterBaseProtocol extends RequestBase {

    protected final long clientTime = System.currentTimeMillis() / 1000L;
    protected final Map<String, Object> extraParams = new HashMap<String, Object>();

    public abstract ConfigKey getUrlConfigKey();

    @Override
    public String getUrl() {
        String url = MainConfigManager.getInstance().getString(getUrlConfigKey());
        return url == null ? "" : url;
    }
}
