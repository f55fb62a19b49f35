package com.zaltatro.dto.sing.song.newsongs;

public class RespHisTheme {
    private boolean themeInfo;

    public boolean getThemeInfo() {
        return themeInfo;
    }

}
