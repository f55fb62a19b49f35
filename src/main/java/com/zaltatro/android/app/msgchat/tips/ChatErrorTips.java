package com.zaltatro.android.app.msgchat.tips;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 聊天页的出错提示文字。
 */
public class ChatErrorTips {

    public static String getNoNetworkTip() {
        return "网络未连接，请检查网络设置";
    }

    /** 资源 id 对应的提示文字；没有该资源时为空串 */
    public static String getTip(int resId) {
        try {
            return KGCommonApplication.getContext().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }
}
