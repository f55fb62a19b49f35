package com.zaltatro.common.business;

/**
 * 运营业务（如流量包）对点击的拦截：业务登记拦截动作后，被拦截的点击交给它处理
 */
public class BusinessManager {

    private static volatile Runnable interceptor;

    /** 业务登记（null 取消）拦截动作 */
    public static void setClickInterceptor(Runnable action) {
        interceptor = action;
    }

    public static boolean isClickIntercepted() {
        return interceptor != null;
    }

    public static void onInterceptedClick() {
        Runnable action = interceptor;
        if (action != null) {
            action.run();
        }
    }
}
