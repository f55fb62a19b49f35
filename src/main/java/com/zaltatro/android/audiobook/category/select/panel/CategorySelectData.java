package com.zaltatro.android.audiobook.category.select.panel;

import com.zaltatro.android.audiobook.entity.CategoryTagsEntity;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择面板的数据：最近打开的分类主页参数里的标签，以及把分区标签换成面板的项。
 */
public class CategorySelectData {
    private static List<ProgramPartitionsContentBean.ProgramTagsBean> tags;

    public static void setTags(List<ProgramPartitionsContentBean.ProgramTagsBean> list) {
        tags = list;
    }

    public static List<ProgramPartitionsContentBean.ProgramTagsBean> getTags() {
        return tags;
    }

    public static List<CategorySelectItem> convert(CategoryTagsEntity entity) {
        List<CategorySelectItem> items = new ArrayList<CategorySelectItem>();
        if (entity != null && entity.getTags() != null) {
            for (ProgramPartitionsContentBean.ProgramTagsBean tag : entity.getTags()) {
                items.add(new CategorySelectItem(tag.getTag_id(), tag.getTag_name()));
            }
        }
        return items;
    }
}
