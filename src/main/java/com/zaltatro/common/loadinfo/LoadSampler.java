package com.zaltatro.common.loadinfo;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 加载上报的抽样: 每个 key 在本进程里只抽一次, 按配置的抽样率 (0 到 1) 决定是否抽中, 之后结果不变.
 */
public class LoadSampler {

    /** 抽样率的配置项, 没有配置时用 DEFAULT_RATE */
    public static final ConfigKey SAMPLE_RATE = new ConfigKey("apm.load_info_sample_rate");
    private static final float DEFAULT_RATE = 0.01f;

    private final Map<String, Boolean> results = new HashMap<String, Boolean>();
    private final Random random = new Random();

    public static LoadSampler getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized boolean isSampled(String key) {
        Boolean sampled = results.get(key);
        if (sampled == null) {
            float rate = MainConfigManager.getInstance().getFloat(SAMPLE_RATE, DEFAULT_RATE);
            sampled = random.nextFloat() < rate;
            results.put(key, sampled);
        }
        return sampled;
    }

    private static class Holder {
        private static final LoadSampler INSTANCE = new LoadSampler();
    }
}
