package com.zaltatro.common.network.request;

import org.apache.http.HttpEntity;

import java.util.Hashtable;

/**
 * 一个网络请求: 地址、请求方式、查询参数和请求体由子类给出
 */
public abstract class RequestBase {

    /** 放在地址查询串里的参数 */
    protected Hashtable<String, Object> urlParams;

    public abstract String getUrl();

    /** "GET" 或 "POST" */
    public abstract String getRequestType();

    /** POST 的请求体, GET 时为 null */
    public abstract HttpEntity getPostRequestEntity();

    /** 请求的模块名, 用于日志 */
    public abstract String getRequestModuleName();

    public void setParams(Hashtable<String, Object> params) {
        this.urlParams = params;
    }

    public Hashtable<String, Object> getParams() {
        return urlParams;
    }
}
