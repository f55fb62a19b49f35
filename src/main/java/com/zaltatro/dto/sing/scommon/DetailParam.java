package com.zaltatro.dto.sing.scommon;

public class DetailParam {
    private String content;

    public String getContent() {
        return content;
    }

}
