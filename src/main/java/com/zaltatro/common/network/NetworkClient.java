package com.zaltatro.common.network;

import android.text.TextUtils;

import com.zaltatro.common.network.handler.ResponseChecker;
import com.zaltatro.common.network.handler.StreamResponseHandler;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同步发出RequestPackage请求，把应答内容以流交给StreamResponseHandler（下载文件用）。
 * 处理器同时是ResponseChecker时，先检查状态码、应答头和内容类型，不接受时抛出IOException。
 */
public class NetworkClient {

    private static final int TIMEOUT_MS = 15000;
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void execute(RequestPackage request, StreamResponseHandler handler) throws Exception {
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url for " + request.getRequestModuleName());
        }
        String query = request.getGetRequestParams();
        if (!TextUtils.isEmpty(query)) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            boolean post = "POST".equalsIgnoreCase(request.getRequestType());
            conn.setRequestMethod(post ? "POST" : "GET");
            Header[] headers = request.getHttpHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
            HttpEntity entity = post ? request.getPostRequestEntity() : null;
            if (entity != null) {
                conn.setDoOutput(true);
                if (entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            if (handler instanceof ResponseChecker) {
                ResponseChecker checker = (ResponseChecker) handler;
                String contentType = conn.getContentType();
                if (!checker.acceptStatusCode(status) || !checker.acceptHeaders(responseHeaders(conn))
                        || !checker.acceptContentType(contentType == null ? "" : contentType)) {
                    throw new IOException(request.getRequestModuleName() + ": response refused, " + status + " " + contentType);
                }
            }
            if (status < 200 || status >= 300) {
                throw new IOException(request.getRequestModuleName() + ": " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                handler.onReceiveStream(in, conn.getContentLength(), null);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Header[] responseHeaders(HttpURLConnection conn) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                list.add(new BasicHeader(entry.getKey(), value));
            }
        }
        return list.toArray(new Header[0]);
    }
}
