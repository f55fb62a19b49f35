package com.zaltatro.android.audiobook.entity;

/**
 * 有声书 VIP 分类的标签；TagDataBean 是其中一个标签。
 */
public class AudioVipTagsEntity {
    private int status;
    private java.util.List<TagDataBean> data;

    /** 应答 {"status":1,"data":[{"tag_id":..,"tag_name":..}]} 成功且带着标签列表 */
    public boolean isValid() {
        return status == 1 && data != null;
    }

    public java.util.List<TagDataBean> getData() {
        return data;
    }

    public static class TagDataBean {
        private int tag_id;
        private String tag_name;

        public TagDataBean(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
