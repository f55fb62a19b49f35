package com.zaltatro.android.audiobook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类专辑列表的应答：{"status":1,"data":{"has_next":1,"albums":[...]}}。
 */
public class AudiobookCategoryModel {
    private int status;
    private DataBean data;

    public static class DataBean {
        private int has_next;
        private List<CategoryAlbumsBean> albums;
    }

    public static class CategoryAlbumsBean extends CategoryBookEntity {
    }

    public boolean isValid() {
        return status == 1 && data != null;
    }

    public boolean hasNext() {
        return data != null && data.has_next == 1;
    }

    public List<CategoryAlbumsBean> getAlbumsData() {
        return data == null || data.albums == null ? new ArrayList<CategoryAlbumsBean>() : data.albums;
    }
}
