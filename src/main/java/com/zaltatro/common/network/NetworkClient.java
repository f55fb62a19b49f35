package com.zaltatro.common.network;

import android.text.TextUtils;

import com.zaltatro.common.network.core.ConnectionOption;
import com.zaltatro.common.network.core.ResponseReceiver;
import com.zaltatro.common.network.handler.ResponseChecker;
import com.zaltatro.common.network.handler.StreamResponseHandler;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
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

    private int connectTimeout = TIMEOUT_MS;
    private int readTimeout = TIMEOUT_MS;
    private boolean keepAlive;
    private volatile String serverInfo = "";

    /** 一个新的连接（超时可用 setTimeouts 设置） */
    public static NetworkClient create() {
        return new NetworkClient();
    }

    public static NetworkClient createWithOptions(EnumSet<ConnectionOption> options) {
        NetworkClient client = new NetworkClient();
        client.keepAlive = options != null && options.contains(ConnectionOption.KEEPALIVE_WITHOUT_RETRY);
        return client;
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /** 最近一次请求的服务器（主机与应答状态），出错时上报用 */
    public String getServerInfo() {
        return serverInfo;
    }

    /**
     * 同步发出请求，把状态码和整个应答交给 receiver；状态码不是 2xx 时交出后抛出 IOException。
     */
    public void execute(RequestPackage request, ResponseReceiver receiver) throws Exception {
        HttpURLConnection conn = open(request);
        try {
            int status = conn.getResponseCode();
            serverInfo = conn.getURL().getHost() + " " + status;
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            receiver.onResponse(status, body.toByteArray());
            if (status < 200 || status >= 300) {
                throw new IOException(request.getRequestModuleName() + ": " + status);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** 按请求建好连接并写出请求体 */
    private HttpURLConnection open(RequestPackage request) throws IOException {
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url for " + request.getRequestModuleName());
        }
        String query = request.getGetRequestParams();
        if (!TextUtils.isEmpty(query)) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (keepAlive) {
            conn.setRequestProperty("Connection", "keep-alive");
        }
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
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
        }
        return conn;
    }

    public void execute(RequestPackage request, StreamResponseHandler handler) throws Exception {
        HttpURLConnection conn = open(request);
        try {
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
