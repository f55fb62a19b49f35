package com.zaltatro.fanxing.pro.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按标签记下进行中的直播协议请求；cancel(tag) 取消这个标签下的全部请求（页面关掉时）。
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final Map<String, List<BaseProtocol>> requests = new HashMap<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BaseProtocol protocol, String tag) {
        List<BaseProtocol> list = requests.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(tag, list);
        }
        list.add(protocol);
    }

    public synchronized void unregister(BaseProtocol protocol, String tag) {
        List<BaseProtocol> list = requests.get(tag);
        if (list != null) {
            list.remove(protocol);
            if (list.isEmpty()) {
                requests.remove(tag);
            }
        }
    }

    public void cancel(String tag) {
        List<BaseProtocol> list;
        synchronized (this) {
            list = requests.remove(tag);
        }
        if (list != null) {
            for (BaseProtocol protocol : list) {
                protocol.cancel();
            }
        }
    }
}
