/*
 * Carries list-exposure values beside the analytics entity: a feature flag, a list-page type, an
 * entry type and a show type, each with a plain getter and setter.
 */
package com.zaltatro.android.app.fanxing.bi.extra;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class ListExpoBiExtra implements PtcBaseEntity{

    private boolean isFeatureItem = false;

    /**
     * Defaults to 0 until setListPageEntryType is called.
     */
    private int listPageEntryType;

    /**
     * Stays null until set.
     */
    private String listPageType;

    private String show_type;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getListPageType() {
        return listPageType;
    }

    public void setListPageType(String listPageType) {
        this.listPageType = listPageType;
    }

    public boolean isFeatureItem() {
        return isFeatureItem;
    }

    public void setFeatureItem(boolean featureItem) {
        isFeatureItem = featureItem;
    }

    public int getListPageEntryType() {
        return listPageEntryType;
    }

    public void setListPageEntryType(int listPageEntryType) {
        this.listPageEntryType = listPageEntryType;
    }
}
