package com.zaltatro.common.network;

import android.text.TextUtils;

import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.network.request.ResponseHandler;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步发送 RequestBase 请求, 经 KtvHttpClient 发出, 应答交给 ResponseHandler
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private volatile String networkType;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /** 请求总是同步执行, 与 getInstance() 是同一个实例 */
    public static NetworkManager getInstance(boolean sync) {
        return INSTANCE;
    }

    /** 当前网络类型 ("wifi"、"4G"、"none" ...), 见 NetworkUtils.getNetworkType */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * Sends the request on the calling thread and hands a 2xx answer's body to the handler.
     * Any other answer, or no answer, is thrown as an IOException and the handler gets nothing.
     */
    public void execute(RequestBase request, ResponseHandler handler) throws IOException {
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url for " + request.getRequestModuleName());
        }
        url = appendQuery(url, request.getParams());
        String method = "POST".equalsIgnoreCase(request.getRequestType()) ? "POST" : "GET";
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync(method, url,
                "POST".equals(method) ? request.getPostRequestEntity() : null);
        if (!response.isSuccess()) {
            throw new IOException(request.getRequestModuleName() + ": " + response.getStatusCode() + " " + response.getError());
        }
        if (handler != null) {
            handler.setContext(response.getResponseBytes());
        }
    }

    private static String appendQuery(String url, Map<String, Object> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
