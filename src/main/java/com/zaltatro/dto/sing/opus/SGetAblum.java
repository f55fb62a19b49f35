package com.zaltatro.dto.sing.opus;

public class SGetAblum {
    private String hash;
    private String local_display;
    private String author_name;
    private String ori_audio_name;
    private String sizable_cover;

    public String getHash() {
        return hash;
    }

    public String getLocal_display() {
        return local_display;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getOri_audio_name() {
        return ori_audio_name;
    }

    public String getSizable_cover() {
        return sizable_cover;
    }

}
