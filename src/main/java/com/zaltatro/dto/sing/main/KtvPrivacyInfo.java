package com.zaltatro.dto.sing.main;

public class KtvPrivacyInfo {
    private int ver;
    private String title;
    private int type;
    private String agree_text;
    private String disagree_text;

    public int getVer() {
        return ver;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getAgree_text() {
        return agree_text;
    }

    public String getDisagree_text() {
        return disagree_text;
    }

}
