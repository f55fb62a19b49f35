package com.zaltatro.common.network.request;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 地址来自配置的请求：子类给出配置项，地址取该配置项的值
 */
public abstract class BaseRequest extends RequestBase {

    public abstract ConfigKey getConfigKey();

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(getConfigKey());
    }
}
