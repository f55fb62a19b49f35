package com.zaltatro.ktv.android.protocol.entites;

/**
 * 用户的家族认证: 家族说明和徽章图片
 */
public class ListenFamilyAuthInfo {
    private String familyInfo;
    private String url;

    public String getFamilyInfo() {
        return familyInfo;
    }

    public String getUrl() {
        return url;
    }
}
