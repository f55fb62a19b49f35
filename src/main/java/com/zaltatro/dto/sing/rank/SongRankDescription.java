package com.zaltatro.dto.sing.rank;

public class SongRankDescription {
    private String content_all;
    private String title_all;
    private String content_area;
    private String title_area;
    private String content_chorus;
    private String title_chorus;
    private String content_month;
    private String title_month;
    private String content_week;
    private String title_week;
    private String title_friend;
    private String content_friend;
    private String content_excellent;
    private String title_excellent;
    private String content_score;

    public String getContent_all() {
        return content_all;
    }

    public String getTitle_all() {
        return title_all;
    }

    public String getContent_area() {
        return content_area;
    }

    public String getTitle_area() {
        return title_area;
    }

    public String getContent_chorus() {
        return content_chorus;
    }

    public String getTitle_chorus() {
        return title_chorus;
    }

    public String getContent_month() {
        return content_month;
    }

    public String getTitle_month() {
        return title_month;
    }

    public String getContent_week() {
        return content_week;
    }

    public String getTitle_week() {
        return title_week;
    }

    public String getTitle_friend() {
        return title_friend;
    }

    public String getContent_friend() {
        return content_friend;
    }

    public String getContent_excellent() {
        return content_excellent;
    }

    public String getTitle_excellent() {
        return title_excellent;
    }

    public String getContent_score() {
        return content_score;
    }

}
