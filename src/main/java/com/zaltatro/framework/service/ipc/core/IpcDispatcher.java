package com.zaltatro.framework.service.ipc.core;

import android.os.Bundle;
import android.os.IBinder;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.framework.registry.ServiceEntry;
import com.zaltatro.framework.registry.ServiceRegistry;
import com.zaltatro.framework.service.ipc.core.channel.IpcClient;
import com.zaltatro.framework.service.ipc.core.service.IpcService;

import java.util.HashMap;
import java.util.Map;

/**
 * 跨进程服务的调度入口。服务按 "@进程:@方式:名字" 命名 (如 "@2:@manual:MsgManager"); 应用只有一个进程,
 * 所有服务都在本进程: 服务总是已连接, 发往服务的任务在后台线程执行, 连接回调登记时即执行一次;
 * 服务的 binder 取自 ServiceRegistry 里同名登记的服务 (服务本身是 IBinder 时)。
 */
public class IpcDispatcher {

    private static final Map<String, IpcService> services = new HashMap<String, IpcService>();

    static {
        ServiceRegistry.getInstance().addListener(new ServiceRegistry.ServiceListener() {
            @Override
            public void onServiceChanged(ServiceEntry se, boolean adding) {
                synchronized (services) {
                    services.put(se.getName(), se.getService());
                }
            }
        });
    }

    /** "@2:@manual:MsgManager" 中的服务名 MsgManager */
    static String serviceName(String name) {
        if (name == null) {
            return null;
        }
        int i = name.lastIndexOf(':');
        return i < 0 ? name : name.substring(i + 1);
    }

    public static IBinder getBinder(String name) {
        IpcService service;
        synchronized (services) {
            service = services.get(serviceName(name));
        }
        return service instanceof IBinder ? (IBinder) service : null;
    }

    public static boolean isServiceConnected() {
        return true;
    }

    /** 通道由本进程提供时为 true */
    public static boolean isLocal(int channel) {
        return IpcClient.isAvailable(channel);
    }

    public static void send(int channel, int id, Bundle data) {
        IpcClient.send(channel, id, data);
    }

    /** 在服务所在进程 (本进程) 的后台线程执行任务 */
    public static void post(String service, Runnable task) {
        execute(task);
    }

    public static void execute(Runnable task) {
        if (task != null) {
            BackgroundExecutor.getInstance().execute(task);
        }
    }

    /** 服务已连接, 回调登记时即执行一次 */
    public static void registerConnectedCallback(String service, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public static void unregisterConnectedCallback(String service, Runnable callback) {
        // 服务不会断开, 回调登记后没有再要调用的时候
    }

}
