package com.zaltatro.common.push;

/**
 * The kinds of pulled push items (PullResult items carry the key): messages and config values.
 */
public enum PushType {
    MESSAGE("msg"),
    CONFIG("config");

    private final String key;

    PushType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
