package com.zaltatro.common.useraccount.utils;

import android.text.TextUtils;

/**
 * 账号接口出错时给用户看的话：有服务器的说明就用它，否则带上错误码。
 */
public class ErrorCodeUtils {

    public static String getMessage(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        return "操作失败（" + errorCode + "）";
    }
}
