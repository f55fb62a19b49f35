package com.zaltatro.common.userinfo.bind;

/**
 * 绑定的结果
 */
public interface PhoneBindCallback {
    void onBindResult(boolean isSuccess);
}
