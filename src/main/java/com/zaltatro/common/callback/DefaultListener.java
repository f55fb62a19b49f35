package com.zaltatro.common.callback;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.registry.ServiceEntry;
import com.zaltatro.framework.registry.ServiceRegistry;

/**
 * 默认的服务监听：记下本进程登记与已有的服务
 */
public class DefaultListener implements ServiceRegistry.ServiceListener {

    @Override
    public void onServiceChanged(ServiceEntry se, boolean adding) {
        if (LogUtils.isDebug) {
            LogUtils.debug("ServiceRegistry", (adding ? "added " : "present ") + se.getName());
        }
    }
}
