/*
 * Wraps a list of online players; getItems returns the stored list, or null if none was set.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeOnlinePlayList {
    private List<DougeOnlinePlay> items;

    public List<DougeOnlinePlay> getItems() {
        return items;
    }

    public void setItems(List<DougeOnlinePlay> items) {
        this.items = items;
    }
}
