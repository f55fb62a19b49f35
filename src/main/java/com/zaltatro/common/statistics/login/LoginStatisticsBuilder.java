package com.zaltatro.common.statistics.login;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次登录的统计记录：type 区分手动（6）与自动（5）登录，result 取 LoginResultType 的值，
 * values 依次记下请求地址、网络结果说明等，errorCode 为服务端错误码
 */
public class LoginStatisticsBuilder {
    private final int type;
    private final List<String> values = new ArrayList<>();
    private int result;
    private String errorCode = "";

    public LoginStatisticsBuilder(int type) {
        this.type = type;
    }

    public LoginStatisticsBuilder addValue(String value) {
        values.add(value == null ? "" : value);
        return this;
    }

    public LoginStatisticsBuilder setResult(int result) {
        this.result = result;
        return this;
    }

    public LoginStatisticsBuilder setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** 记下的值以 "|" 相连 */
    public String getValues() {
        return TextUtils.join("|", values);
    }
}
