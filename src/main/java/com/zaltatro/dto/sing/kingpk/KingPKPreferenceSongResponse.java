/*
 * Holds a list of preference songs, a selected string and two int values behind plain getters and
 * setters, with no validation and no Parcelable support.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class KingPKPreferenceSongResponse {

    private List<KingPKPreferenceSong> list;
    private String selected;
    private int dateInt;
    private int outOfDate;

    public List<KingPKPreferenceSong> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getList.
     */
    public void setList(List<KingPKPreferenceSong> list) {
        this.list = list;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public int getDateInt() {
        return dateInt;
    }

    public void setDateInt(int dateInt) {
        this.dateInt = dateInt;
    }

    public int getOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(int outOfDate) {
        this.outOfDate = outOfDate;
    }
}
