package com.zaltatro.common.listener.impl;

import android.content.Context;

import com.zaltatro.common.listener.IKGFlexoWebEvent;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 网页页面里点注册、登录的统计：事件带上网页的标题。
 */
public class KGFlexoWebEvent implements IKGFlexoWebEvent {

    private final Context context;

    public KGFlexoWebEvent(Context context) {
        this.context = context;
    }

    @Override
    public void onRegisterClick(String title) {
        UmsAgent.onEventValue(context, "ktv_web_register_click", title == null ? "" : title);
    }

    @Override
    public void onLoginClick(String title) {
        UmsAgent.onEventValue(context, "ktv_web_login_click", title == null ? "" : title);
    }
}
