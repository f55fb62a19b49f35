package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeSignTaskInfo {
    private int signDay;
    private List signList;
    private int result;

    public int getSignDay() {
        return signDay;
    }

    public List getSignList() {
        return signList;
    }

    public int getResult() {
        return result;
    }

}
