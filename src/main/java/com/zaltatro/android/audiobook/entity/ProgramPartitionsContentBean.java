package com.zaltatro.android.audiobook.entity;

/**
 * 有声书分区的内容；ProgramTagsBean 是分区里的一个标签。
 */
public class ProgramPartitionsContentBean {

    public static class ProgramTagsBean {
        private int tag_id;
        private String tag_name;

        public ProgramTagsBean(int tag_id, String tag_name) {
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
