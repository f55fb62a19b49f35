package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class SingerEntranceList {
    private String birthday;
    private List<SingerTypeInfo> hotSingerList;
    private List<SingerTypeInfo> mySingerList;
    private List<ClassifyDetailInfo> typeList;

    public String getBirthday() {
        return birthday;
    }

    public List<SingerTypeInfo> getHotSingerList() {
        return hotSingerList;
    }

    public List<SingerTypeInfo> getMySingerList() {
        return mySingerList;
    }

    public List<ClassifyDetailInfo> getTypeList() {
        return typeList;
    }

}
