package com.zaltatro.common.keyed.base;

/**
 * 带键的实体：key 标识这一条（缓存、去重时用）。
 */
public abstract class BaseEntity {
    protected String key;

    public String getKey() {
        return key;
    }
}
