package com.zaltatro.android.audiobook.constant;

/**
 * 有声书页面参数的键名。
 */
public interface AudiobookKeys {
    /** 分区（分类主页）或标签（分类子页）的编号 */
    String KEY_CATEGORY_ID = "key_category_id";
    String KEY_CATEGORY_NAME = "key_category_name";
    String KEY_TITLE = "key_title";
    /** 分区的标签（ProgramTagsBean 的 ArrayList）；没有时从服务器取 */
    String KEY_TAG_LIST = "key_tag_list";
    String KEY_SOURCE_TYPE = "key_source_type";
    /** 打开时选中的标签编号 */
    String KEY_SELECTED_TAG_ID = "key_selected_tag_id";
}
