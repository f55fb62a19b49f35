package com.zaltatro.fanxing.allinone.base.net.core.interceptor;

import com.zaltatro.fanxing.allinone.base.net.core.RequestCall;

/**
 * 请求拦截器: 可改写请求, 再交给链上的下一个.
 */
public interface Interceptor {

    void intercept(Chain chain, RequestCall call);

    interface Chain {
        /** 把请求交给下一个拦截器 (没有下一个时发出) */
        void proceed(RequestCall call);
    }
}
