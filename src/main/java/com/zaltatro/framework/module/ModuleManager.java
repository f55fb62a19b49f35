package com.zaltatro.framework.module;

import com.zaltatro.common.dynamic.ModuleType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件模块的登记表：模块启动时登记它的页面表和动作表（名字 -> 类），后登记的覆盖先登记的。
 */
public class ModuleManager {

    private static final ModuleManager instance = new ModuleManager();

    private final Map<ModuleType, Map<?, ?>> fragments = new EnumMap<>(ModuleType.class);
    private final Map<ModuleType, Map<?, ?>> actions = new EnumMap<>(ModuleType.class);
    private final Map<ModuleType, Object> extras = new EnumMap<>(ModuleType.class);

    public static ModuleManager getInstance() {
        return instance;
    }

    /**
     * @param extra 模块的附加登记项，可为 null（唯一的调用方传 null）
     */
    public synchronized void register(ModuleType type, Map<?, ?> fragmentMap, Map<?, ?> actionMap, Object extra) {
        fragments.put(type, fragmentMap == null ? new HashMap<>() : fragmentMap);
        actions.put(type, actionMap == null ? new HashMap<>() : actionMap);
        extras.put(type, extra);
    }
}
