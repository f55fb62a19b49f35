package com.zaltatro.ktv.ums.provider;

import android.content.Context;

import com.zaltatro.common.base.AbsFrameworkFragment;

import java.util.Map;

public interface UmsProvider {
    void startSession();

    void setSessionTimeout(long timeout);

    void beginFragmentPage(AbsFrameworkFragment fragment);

    void endSession(Context context);

    /**
     * 结束一次页面
     */
    void endFragmentPage(AbsFrameworkFragment fragment);

    /**
     * 埋点应用启动
     */
    void onAppStart(Context context);

    /**
     * 埋点应用结束
     */
    void onAppStop(Context context);

    /**
     * 尽可能发送缓存数据
     */
    void flush(Context context);

    /**
     * 自定义点击事件
     *
     * @param eventId 消息ID
     * @param value   权值
     */
    void onEvent(Context context, String eventId, String value);


    /**
     * 自定义事件
     *
     * @param eventId 消息ID
     * @param value   权值
     * @param params  参数
     */
    void onEvent(Context context, String eventId, String value, Map<String, String> params);
}
