/*
 * Adds a list-page entry value, serialized under the key listpg_entry, to the base analytics
 * fields.
 */
package com.zaltatro.android.app.fanxing.bi.entity;

import com.google.gson.annotations.SerializedName;

public class ListExpoBiEntity extends BaseBiEntity {

    @SerializedName("listpg_entry")
    private int listPageEntry;

    /**
     * With no annotation, its JSON key follows the Gson naming policy in use.
     */
    private String show_type;

    public int getListPageEntry() {
        return listPageEntry;
    }

    public void setListPageEntry(int listPageEntry) {
        this.listPageEntry = listPageEntry;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

}
