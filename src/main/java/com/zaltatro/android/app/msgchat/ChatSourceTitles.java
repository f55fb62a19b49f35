package com.zaltatro.android.app.msgchat;

import android.text.TextUtils;

/**
 * 会话来源的说明文字（标题栏下方）：有来源说明时为"来自" + 说明，否则为空。
 */
public class ChatSourceTitles {

    public static String build(int source, String nickname, String sourceExtra) {
        if (TextUtils.isEmpty(sourceExtra)) {
            return "";
        }
        return "来自" + sourceExtra;
    }
}
