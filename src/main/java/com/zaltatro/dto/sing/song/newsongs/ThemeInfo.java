package com.zaltatro.dto.sing.song.newsongs;

public class ThemeInfo {
    private int themeType;
    private String thumbnailUrl;
    private String themeName;

    public int getThemeType() {
        return themeType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThemeName() {
        return themeName;
    }

}
