package com.zaltatro.framework.scan;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地歌曲文件的检查
 */
public class ScanUtil {

    private static ScanUtil instance;

    public static synchronized ScanUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScanUtil();
        }
        return instance;
    }

    /** 扫描配置里其他播放器的歌曲文件夹（路径 -> 应用名）；没有配置或格式不对时为空 */
    public Map<String, String> getCompetitorPathsMapFromConfig() {
        Map<String, String> paths = new LinkedHashMap<String, String>();
        String config = MainConfigManager.getInstance().getString(ConfigKeys.scanCompetitorPaths);
        if (TextUtils.isEmpty(config)) {
            return paths;
        }
        try {
            JSONObject json = new JSONObject(config);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String path = keys.next();
                paths.put(path, json.optString(path));
            }
        } catch (JSONException e) {
            paths.clear();
        }
        return paths;
    }

    /** 路径指向一个存在、非空的文件 */
    /** 重新检查歌曲的本地文件：文件已不在的歌去掉本地路径 */
    public static void a(java.util.ArrayList<com.zaltatro.android.common.entity.KGSong> songs, boolean notify) {
        for (com.zaltatro.android.common.entity.KGSong song : songs) {
            if (song != null && song.getPath() != null && !isValidFile(song.getPath())) {
                song.setPath(null);
            }
        }
    }

    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** 要重新扫描的歌曲文件 */
    public static class FileRecorder {
        private static final java.util.Set<String> paths = new java.util.HashSet<String>();

        public static synchronized void record(String path, boolean needRescan) {
            if (needRescan) {
                paths.add(path);
            } else {
                paths.remove(path);
            }
        }
    }
}
