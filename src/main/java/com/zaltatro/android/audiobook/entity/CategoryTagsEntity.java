package com.zaltatro.android.audiobook.entity;

import java.util.List;

/**
 * 一个分区的标签：{"status":1,"data":{"tags":[{"tag_id":..,"tag_name":..}]}}。
 */
public class CategoryTagsEntity {
    private int status;
    private DataBean data;

    public static class DataBean {
        private List<ProgramPartitionsContentBean.ProgramTagsBean> tags;
    }

    public CategoryTagsEntity() {
    }

    /** 页面参数里已带着标签时直接用它们 */
    public CategoryTagsEntity(List<ProgramPartitionsContentBean.ProgramTagsBean> tags) {
        this.status = 1;
        this.data = new DataBean();
        this.data.tags = tags;
    }

    public boolean isValid() {
        return status == 1 && data != null && data.tags != null;
    }

    public List<ProgramPartitionsContentBean.ProgramTagsBean> getTags() {
        return data == null ? null : data.tags;
    }
}
