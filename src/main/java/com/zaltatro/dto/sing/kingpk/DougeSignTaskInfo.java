package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeSignTaskInfo {
    private int signDay;
    private List<SignTaskItemInfo> signList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on
    private int result;

    public int getSignDay() {
        return signDay;
    }

    public List<SignTaskItemInfo> getSignList() {
        return signList;
    }

    public int getResult() {
        return result;
    }

}
