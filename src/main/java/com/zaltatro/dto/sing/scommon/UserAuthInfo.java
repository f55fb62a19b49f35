package com.zaltatro.dto.sing.scommon;

import java.util.List;

public class UserAuthInfo {
    private int forbidden;
    private Object familyAuthInfo;
    private List honorAuthInfolist;

    public int isForbidden() {
        return forbidden;
    }

    public Object getFamilyAuthInfo() {
        return familyAuthInfo;
    }

    public List getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

}
