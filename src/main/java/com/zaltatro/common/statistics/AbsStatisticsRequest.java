package com.zaltatro.common.statistics;

import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.network.request.ResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条统计请求: 参数记在 mParams 里, GET 时拼在地址的查询串上, POST 时作为表单请求体;
 * 经 NetworkManager 同步发往 getUrl() 的地址, 应答交给 setContext。
 */
public abstract class AbsStatisticsRequest extends RequestBase implements ResponseHandler {

    protected Map<String, String> mParams = new LinkedHashMap<String, String>();

    /** "GET" 或 "POST", 默认 GET */
    @Override
    public String getRequestType() {
        return "GET";
    }

    /** POST 时参数按 utf-8 表单编码作为请求体 */
    @Override
    public HttpEntity getPostRequestEntity() {
        if (mParams == null || mParams.isEmpty()) {
            return null;
        }
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        try {
            return new UrlEncodedFormEntity(nvps, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** GET 时的查询串 a=1&b=2 (已编码), POST 时参数在请求体里, 为空串 */
    public String getGetRequestParams() {
        if (!"GET".equalsIgnoreCase(getRequestType()) || mParams == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return sb.toString();
    }

    /** 网络层把这些参数拼进地址: 只有 GET 才有 */
    @Override
    public Hashtable<String, Object> getParams() {
        if (!"GET".equalsIgnoreCase(getRequestType()) || mParams == null) {
            return null;
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (entry.getKey() != null) {
                params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return params;
    }

    /** 同步发出请求, 成功的应答交给 setContext; 未发出或失败时抛出 IOException */
    protected void request() throws IOException {
        if (disableOffline()) {
            throw new IOException("offline statistics disabled");
        }
        NetworkManager.getInstance().execute(this, this);
    }

    @Override
    public void getResponseData(Object data) {
        // 应答只经 setContext 交给任务
    }

    /** 离线时是否不发送 */
    protected abstract boolean disableOffline();

    public abstract Header[] getHttpHeaders();

    public abstract void onHeaderException(int statusCode, String protocol, int lastRequestStatus, Header[] httpHeaders);

    public abstract void onContentException(int statusCode, String protocol, int lastRequestStatus, byte[] content);

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getRequestType() + " " + getUrl() + " " + mParams;
    }
}
