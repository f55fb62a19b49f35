package com.zaltatro.android.app.tabting.x.bean;

/**
 * One card of the recommend list: its view type, the module it came from and the page it was
 * loaded with. playingId is the id of the video last played or tapped on the card.
 */
public class RecItem {
    private int type;
    private String moduleName;
    private int page;
    public long playingId;

    public RecItem(int type, String moduleName) {
        this.type = type;
        this.moduleName = moduleName;
    }

    public int getType() {
        return type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
