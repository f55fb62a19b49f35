/*
 * Holds wallpapers and can reorder them in place by weight.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WallpaperList {

    private List<WallPaper> paperList;

    public List<WallPaper> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<WallPaper> paperList) {
        this.paperList = paperList;
    }
    /**
     * Sorts paperList itself, so a list already obtained from getPaperList sees the new order;
     * nothing happens when CollectionUtils reports it empty.
     */
    public void sortList(){
        if(CollectionUtils.isEmpty(paperList)){
            return;
        }
        Collections.sort(paperList,new Comparator(){
            @Override
            public int compare(Object o1, Object o2) {
                WallPaper b1 = (WallPaper) o1;
                WallPaper b2 = (WallPaper) o2;
                return compareByWeight(b1, b2);
            }
            public int compareByWeight(WallPaper b1, WallPaper b2) {
                // Ascending by weight: weights 3 and 1 give 2, so the weight-1 paper comes first.
                return b1.getWeight() - b2.getWeight();
            }
        });
    }
}
