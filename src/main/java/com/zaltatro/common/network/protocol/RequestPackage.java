package com.zaltatro.common.network.protocol;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * NetworkClient发出的一个请求：地址、查询串、请求头、请求体和请求方式
 */
public abstract class RequestPackage {

    public abstract String getUrl();

    /** 接在地址后的查询串，不带"?"，可为空 */
    public abstract String getGetRequestParams();

    public abstract Header[] getHttpHeaders();

    public abstract HttpEntity getPostRequestEntity();

    public abstract String getRequestModuleName();

    /** "GET" 或 "POST" */
    public abstract String getRequestType();
}
