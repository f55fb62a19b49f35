package com.zaltatro.dto.sing.scommon;

import java.util.List;

public class UserAuthInfo {
    private int forbidden;
    private FamilyAuthInfo familyAuthInfo;
    private List<PlayerAuthInfo> honorAuthInfolist;

    public int isForbidden() {
        return forbidden;
    }

    public FamilyAuthInfo getFamilyAuthInfo() {
        return familyAuthInfo;
    }

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

}
