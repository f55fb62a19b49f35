package com.zaltatro.common.network.protocol;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.network.request.RequestBase;

/**
 * 地址由配置项给出的请求：getUrl 读 getConfigKey() 的配置值（没有配置时为空串，NetworkManager 不发出）。
 */
public abstract class BaseNetworkRequest extends RequestBase {

    public abstract ConfigKey getConfigKey();

    @Override
    public String getUrl() {
        String url = MainConfigManager.getInstance().getString(getConfigKey());
        return url == null ? "" : url;
    }
}
