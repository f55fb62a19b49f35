package com.zaltatro.android.musiccircle.Utils;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐圈列表数据的转换
 */
public class DynamicListUtils {

    /**
     * 动态转换为列表条目
     */
    public static List<DynamicEntity> toItems(List<DynamicEntity> entities) {
        List<DynamicEntity> items = new ArrayList<>();
        if (entities != null) {
            for (DynamicEntity entity : entities) {
                if (entity != null) {
                    items.add(entity);
                }
            }
        }
        return items;
    }

    /**
     * 列表里还在上传的动态
     */
    public static List<DynamicEntity> filterUploading(List<DynamicEntity> items) {
        List<DynamicEntity> uploading = new ArrayList<>();
        if (items != null) {
            for (DynamicEntity item : items) {
                if (item != null && item.isUploading) {
                    uploading.add(item);
                }
            }
        }
        return uploading;
    }
}
