package com.zaltatro.ktv.android.live.enitity;

/**
 * 开播前的个人认证状态：0 未认证，1 已认证，2 待审核，3 待确认，4 未满 18 周岁。
 */
public class CertificationInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
