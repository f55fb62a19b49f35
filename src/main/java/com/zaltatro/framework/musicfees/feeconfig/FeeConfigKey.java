package com.zaltatro.framework.musicfees.feeconfig;

/**
 * 付费配置在 FeeConfigStore 里的键。
 */
public class FeeConfigKey {

    private final String key;

    public FeeConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
