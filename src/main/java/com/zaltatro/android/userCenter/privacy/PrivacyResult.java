package com.zaltatro.android.userCenter.privacy;

/**
 * 个人资料隐私设置的请求结果：status为1表示成功，失败时errorCode为服务端错误码。
 */
public class PrivacyResult {

    public int status;
    public int errorCode;
    /** 请求设置的可见性 */
    public int infoVisible;

    public boolean isSuccess() {
        return status == 1;
    }
}
