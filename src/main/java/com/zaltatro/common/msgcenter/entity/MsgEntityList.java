/*
 * Holds one page of message-center list items, each pairing a MsgExtraInfo with an int rank, plus
 * a flag saying whether more pages follow. items stays null until setItems is called, and getItems
 * returns that same list, so callers share it.
 */
package com.zaltatro.common.msgcenter.entity;

import java.util.ArrayList;

public class MsgEntityList {

    private boolean hasMore = false;
    private ArrayList<MsgEntityListItem> items;

    /**
     * Both fields start as null and 0 until they are set.
     */
    public static class MsgEntityListItem {
        private MsgExtraInfo entity;
        private int rank;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public MsgExtraInfo getEntity() {
            return entity;
        }

        public void setEntity(MsgExtraInfo entity) {
            this.entity = entity;
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<MsgEntityListItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MsgEntityListItem> items) {
        this.items = items;
    }

}
