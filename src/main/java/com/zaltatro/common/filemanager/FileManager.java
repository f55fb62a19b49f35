package com.zaltatro.common.filemanager;

import com.zaltatro.common.filemanager.entity.FileEntity;
import com.zaltatro.common.filemanager.entity.FileInfo;
import com.zaltatro.common.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按流读取的文件的登记。本应用不带边下边播的下载服务（见 CachePathUtil），所以只有本地已存在的下载缓存文件
 * 可以按流读取；网络地址的流总是不可用，播放器改走普通的文件路径。同一路径总得到同一个流编号。
 */
public class FileManager {

    private static final Map<String, Long> streamIds = new HashMap<>();
    private static long nextStreamId = 1;

    public static synchronized FileEntity getFileEntity(String path) {
        Long id = streamIds.get(path);
        if (id == null) {
            id = nextStreamId++;
            streamIds.put(path, id);
        }
        boolean available = !FileUtils.isStreamUrl(path) && FileUtils.isFileExist(path);
        return new FileEntity(id, available, path);
    }

    /** 本地已有的文件给出其大小；网络地址或还不存在的文件大小未知。 */
    public static FileInfo getFileInfo(String path) {
        if (path == null || FileUtils.isStreamUrl(path) || !FileUtils.isFileExist(path)) {
            return new FileInfo(-1);
        }
        return new FileInfo(new java.io.File(path).length());
    }
}
