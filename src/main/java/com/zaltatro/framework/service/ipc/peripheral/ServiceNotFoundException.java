package com.zaltatro.framework.service.ipc.peripheral;

/**
 * 按名字找不到跨进程服务 (取不到它的 binder) 时抛出, 消息为服务名。
 */
public class ServiceNotFoundException extends Exception {

    public ServiceNotFoundException(String serviceName) {
        super(serviceName);
    }
}
