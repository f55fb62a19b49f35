package com.zaltatro.common.network.handler;

/**
 * 流式应答的读取进度
 */
public interface ProgressCallback {

    void onProgress(long read, long total);
}
