package com.zaltatro.android.musiccircle.Utils;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 还在上传的动态, 列表刷新后放回列表顶部
 */
public class UploadCache {
    private static final UploadCache INSTANCE = new UploadCache();

    private final List<DynamicEntity> uploading = new ArrayList<>();

    public static UploadCache getInstance() {
        return INSTANCE;
    }

    public synchronized void save(List<DynamicEntity> entities) {
        uploading.clear();
        if (entities != null) {
            uploading.addAll(entities);
        }
    }

    public synchronized List<DynamicEntity> get() {
        return new ArrayList<>(uploading);
    }
}
