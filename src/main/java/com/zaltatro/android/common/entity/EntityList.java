package com.zaltatro.android.common.entity;

import java.util.ArrayList;

/**
 * A list of entities with the mode it is shown in (the sort/grouping it was built for).
 */
public class EntityList<T> {

    private ArrayList<T> list = new ArrayList<T>();
    private int mode;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public void setList(ArrayList<T> list, int mode) {
        this.list = list;
        this.mode = mode;
    }

}
