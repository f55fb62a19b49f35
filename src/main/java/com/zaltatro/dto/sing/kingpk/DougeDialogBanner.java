package com.zaltatro.dto.sing.kingpk;

public class DougeDialogBanner {
    private int type;
    private boolean list;

    public int getType() {
        return type;
    }

    public boolean getList() {
        return list;
    }

}
