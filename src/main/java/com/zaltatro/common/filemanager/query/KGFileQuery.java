package com.zaltatro.common.filemanager.query;

import com.zaltatro.common.entity.QualityLevel;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地已下载完成的文件：同一 hash（及 mixId）各音质的文件（MVCacheHelper 里下完的任务），没有时为空列表
 */
public class KGFileQuery {

    public static List<KGFile> queryFiles(String hash, long mixId) {
        List<KGFile> files = new ArrayList<KGFile>();
        for (QualityLevel level : QualityLevel.values()) {
            KGFile file = MVCacheHelper.findFile(hash, mixId, level.getValue());
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }
}
