package com.zaltatro.android.mymusic.model;

import java.util.List;

/**
 * The album detail service's answer: one Data per album asked for.
 */
public class AlbumDetailInfo {

    public List<Data> data;

    public static class Data {
        public int album_id;
        public String album_name;
        public String publish_date;
        public String sizable_cover;
        public String category;
        public String author_name;
    }
}
