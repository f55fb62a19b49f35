package com.zaltatro.android.musiccloud.net.request;

import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.network.protocol.RequestPackage;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.Hashtable;

/**
 * 云存储（上传）请求：参数放在地址的查询串里，请求头带上 Authorization。
 */
public abstract class MusicCloudRequest extends RequestPackage {
    protected String authorization;
    protected Hashtable<String, Object> params;

    public MusicCloudRequest(String authorization) {
        this.authorization = authorization;
    }

    public void setParams(Hashtable<String, Object> params) {
        this.params = params;
    }

    @Override
    public String getGetRequestParams() {
        return params == null || params.isEmpty() ? null : UrlFactory.buildQueryString(params);
    }

    @Override
    public Header[] getHttpHeaders() {
        return new Header[]{new RequestHeader("Authorization", authorization)};
    }

    public static class RequestHeader extends BasicHeader {
        public RequestHeader(String name, String value) {
            super(name, value);
        }
    }
}
