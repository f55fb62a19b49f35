/*
 * Carries one page of opus dynamic entries with a next-page flag and follow and total counts, all
 * as plain accessors except the null-guarded list getter.
 */
package com.zaltatro.dto.sing.opus;

import java.util.ArrayList;
import java.util.List;

public class SegueOpusDynamicList {
    private List<SegueOpusDynamicInfo> list;
    private int hasNextPage;
    private int followNum;
    private int totalNum;

    public List<SegueOpusDynamicInfo> getList() {
        // A null list yields a new empty ArrayList on each call, so items added to that result are
        // not kept here; use setList to store them.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<SegueOpusDynamicInfo> list) {
        this.list = list;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
