package com.zaltatro.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 文本缓存: 每个键一个文件, 放在一个目录里 (默认应用缓存目录下的 "JsonCache"). 同一目录只有一个实例.
 * 文件总数或总大小超过上限时, 先删最久没写过的文件. 读不到 (没有或读失败) 时返回 null.
 */
public class JsonCache {

    private static final long DEFAULT_MAX_SIZE = 50L * 1024 * 1024;
    private static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE;
    private static final Map<String, JsonCache> sInstances = new HashMap<>();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private JsonCache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.warn("JsonCache", "cannot create " + dir);
        }
    }

    public static synchronized JsonCache getCache(File dir) {
        return getCache(dir, DEFAULT_MAX_SIZE, DEFAULT_MAX_COUNT);
    }

    private static synchronized JsonCache getCache(File dir, long maxSize, int maxCount) {
        String path = dir.getAbsolutePath();
        JsonCache cache = sInstances.get(path);
        if (cache == null) {
            cache = new JsonCache(dir, maxSize, maxCount);
            sInstances.put(path, cache);
        }
        return cache;
    }

    public static JsonCache getCache(Context context, String name) {
        return getCache(new File(context.getCacheDir(), name));
    }

    public static JsonCache get(Context context) {
        return getCache(context, "JsonCache");
    }

    public static JsonCache create(Context context, long maxSize, int maxCount) {
        return getCache(new File(context.getCacheDir(), "JsonCache"), maxSize, maxCount);
    }

    private File file(String key) {
        return new File(dir, StringUtils.toCacheFileName(key));
    }

    public synchronized void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.error(e);
        } finally {
            close(out);
        }
        trim();
    }

    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        } finally {
            close(in);
        }
    }

    public void putJSONArray(String key, JSONArray array) {
        if (array != null) {
            put(key, array.toString());
        }
    }

    public JSONArray getJSONArray(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(String key, JSONObject value) {
        if (value != null) {
            put(key, value.toString());
        }
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /** 超出个数或大小上限时删掉最旧的文件. */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (files.length <= maxCount && total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (File f : files) {
            if (count <= maxCount && total <= maxSize) {
                break;
            }
            total -= f.length();
            count--;
            if (!f.delete()) {
                LogUtils.warn("JsonCache", "cannot delete " + f);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
