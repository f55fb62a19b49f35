/*
 * A KtvEvent request carrying a page number and page size, both 0 until set; each setter returns
 * the same object so calls can be chained after construction.
 */
package com.zaltatro.ktv.android.video.request;

import com.zaltatro.ktv.android.common.event.KtvEvent;

public class PagedRequest extends KtvEvent {

    public int pageNum;
    public int pageSize;

    public PagedRequest(int type) {
        super(type);
    }

    public PagedRequest setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }

    public PagedRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
