package com.zaltatro.framework.module.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口与其提供者的登记表：一个接口可按登记顺序有多个提供者（插件模块名或实现对象）。
 */
public class ClassRegistry {

    private static final ClassRegistry instance = new ClassRegistry();

    private final Map<Class<?>, List<Object>> providers = new HashMap<>();

    public static ClassRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Class<?> type, Object provider) {
        List<Object> list = providers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            providers.put(type, list);
        }
        list.add(provider);
    }
}
