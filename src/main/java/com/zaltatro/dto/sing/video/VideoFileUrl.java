package com.zaltatro.dto.sing.video;

public class VideoFileUrl {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

}
