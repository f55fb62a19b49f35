package com.zaltatro.ktv.android.zone.utils;

import com.zaltatro.common.useraccount.login.UserInfoApi;

/**
 * 修改个人资料失败时给用户看的说明：hasErrorMessage 判断错误码有没有说明并记下，getErrorMessage 取出。
 */
public class ZoneErrorHelper {

    private static String errorMessage;

    public static boolean hasErrorMessage(int errorCode) {
        switch (errorCode) {
            case UserInfoApi.ERROR_NETWORK:
                errorMessage = "网络异常，请稍后重试";
                return true;
            case UserInfoApi.ERROR_PARSE:
                errorMessage = "服务器返回的数据有误，请稍后重试";
                return true;
            default:
                errorMessage = null;
                return false;
        }
    }

    public static String getErrorMessage() {
        return errorMessage;
    }
}
