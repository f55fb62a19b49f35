/*
 * Reports a data load's outcome as success, or as an error code with a message.
 */
package com.zaltatro.ktv.android.kingpk;

/**
 * 超级PK合唱 数据加载监听器
 */
public interface KingPkLoadListener {
    void onSuccess();

    void onFailure(int errorCode, String message);
}
