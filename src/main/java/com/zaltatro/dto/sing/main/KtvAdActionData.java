package com.zaltatro.dto.sing.main;

public class KtvAdActionData {
    private boolean miniProgramId;
    private boolean miniProgramH5Url;
    private String miniProgramMsgImg;
    private String miniProgramMsgContent;
    private String miniProgramPath;

    public boolean getMiniProgramId() {
        return miniProgramId;
    }

    public boolean getMiniProgramH5Url() {
        return miniProgramH5Url;
    }

    public String getMiniProgramMsgImg() {
        return miniProgramMsgImg;
    }

    public String getMiniProgramMsgContent() {
        return miniProgramMsgContent;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

}
