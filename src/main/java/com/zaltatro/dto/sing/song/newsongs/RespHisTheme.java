package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

/** 一页主题（热门主题列表） */
public class RespHisTheme {
    private List<ThemeInfo> themeInfo;

    public List<ThemeInfo> getThemeInfo() {
        return themeInfo;
    }

}
