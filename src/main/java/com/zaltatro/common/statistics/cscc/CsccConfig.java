package com.zaltatro.common.statistics.cscc;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计配置项的编号: 每个配置项 key 第一次用到时按先后编号 (从 1 起), 之后不变; 没有配置项的记录编号为 0。
 * 有编号的配置项, 发送出错时上报错误。
 */
public class CsccConfig {

    private static final CsccConfig INSTANCE = new CsccConfig();

    private final Map<String, Integer> configIds = new HashMap<String, Integer>();

    public static CsccConfig getInstance() {
        return INSTANCE;
    }

    public synchronized int getConfigId(String key) {
        if (key == null) {
            return 0;
        }
        Integer id = configIds.get(key);
        if (id == null) {
            id = configIds.size() + 1;
            configIds.put(key, id);
        }
        return id;
    }

    public static boolean isErrorReportEnabled(int configId) {
        return configId > 0;
    }
}
