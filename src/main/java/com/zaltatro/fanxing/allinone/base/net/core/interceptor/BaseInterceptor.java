package com.zaltatro.fanxing.allinone.base.net.core.interceptor;

import com.zaltatro.fanxing.allinone.base.net.core.RequestCall;

/**
 * 拦截器基类: 不改写, 直接交给链上的下一个.
 */
public class BaseInterceptor implements Interceptor {

    @Override
    public void intercept(Chain chain, RequestCall call) {
        if (chain != null) {
            chain.proceed(call);
        }
    }
}
