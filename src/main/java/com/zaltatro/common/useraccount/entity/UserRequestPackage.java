package com.zaltatro.common.useraccount.entity;

import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户服务的请求：requestParams 预先放好公共参数（appid、clientver、mid 等），clientTime 为请求时间（秒），
 * 子类加上自己的参数并给出地址与请求体
 */
public abstract class UserRequestPackage extends RequestBase {
    protected final Map<String, Object> requestParams = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
    protected final long clientTime = System.currentTimeMillis() / 1000;

    public abstract String getGetRequestParams();
}
