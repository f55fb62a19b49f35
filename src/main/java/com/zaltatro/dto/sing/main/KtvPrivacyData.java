package com.zaltatro.dto.sing.main;

public class KtvPrivacyData {
    private KtvPrivacyInfo info;

    public KtvPrivacyInfo getInfo() {
        return info;
    }

}
