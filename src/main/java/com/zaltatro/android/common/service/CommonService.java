package com.zaltatro.android.common.service;

import com.zaltatro.framework.registry.ServiceEntry;
import com.zaltatro.framework.service.ipc.core.service.IpcService;

/**
 * 各进程都登记的公共服务，其它进程按名字"common"找到它
 */
public class CommonService implements ServiceEntry, IpcService {

    public static final String NAME = "common";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public IpcService getService() {
        return this;
    }
}
