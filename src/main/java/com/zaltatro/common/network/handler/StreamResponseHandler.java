package com.zaltatro.common.network.handler;

import java.io.InputStream;

/**
 * 以流的形式接收应答内容（如下载文件）
 */
public interface StreamResponseHandler {

    void onReceiveStream(InputStream content, long contentLength, ProgressCallback callback) throws Exception;
}
