package com.lannefen.qmethod.monitor.config;

/**
 * A privacy rule for an API: what it may do while the app is in the background and in the
 * front. BAN refuses the call, CACHE answers from memory, CACHE_ONLY answers only from what is
 * already cached, STORAGE keeps the answer on disk, NORMAL lets the call through.
 */
public enum GeneralRule {
    BACK_NORMAL_AND_FRONT_NORMAL,
    BACK_BAN_AND_FRONT_BAN,
    BACK_BAN_AND_FRONT_NORMAL,
    BACK_BAN_AND_FRONT_CACHE,
    BACK_BAN_AND_FRONT_STORAGE,
    BACK_CACHE_AND_FRONT_CACHE,
    BACK_CACHE_AND_FRONT_NORMAL,
    BACK_CACHE_ONLY_AND_FRONT_NORMAL,
    BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY,
    BACK_CACHE_ONLY_AND_FRONT_CACHE,
    BACK_CACHE_ONLY_AND_FRONT_STORAGE,
    BACK_STORAGE_AND_FRONT_STORAGE
}
