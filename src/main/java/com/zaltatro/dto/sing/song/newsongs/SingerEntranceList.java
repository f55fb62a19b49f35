package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class SingerEntranceList {
    private String birthday;
    private List hotSingerList;
    private List mySingerList;
    private List typeList;

    public String getBirthday() {
        return birthday;
    }

    public List getHotSingerList() {
        return hotSingerList;
    }

    public List getMySingerList() {
        return mySingerList;
    }

    public List getTypeList() {
        return typeList;
    }

}
