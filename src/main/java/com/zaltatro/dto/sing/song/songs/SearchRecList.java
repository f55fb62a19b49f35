package com.zaltatro.dto.sing.song.songs;

import java.util.List;

/**
 * 搜索页的推荐(热门话题、主题)
 */
public class SearchRecList {
    private List<SearchRecInfo> list;

    public List<SearchRecInfo> getList() {
        return list;
    }

    public static class SearchRecInfo {
        /** 1: 话题 2: 主题 */
        private int type;
        private int id;
        private String content;

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
