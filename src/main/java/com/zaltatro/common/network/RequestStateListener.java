package com.zaltatro.common.network;

/**
 * 请求各阶段的通知：发出、收到应答码、开始与读完应答、停止。
 */
public interface RequestStateListener {

    void onRequest();

    void onResponse(int responseCode);

    void onReadStart();

    void onReadEnd();

    void onStop();
}
