package com.zaltatro.fanxing.pro.protocol;

import com.zaltatro.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 直播协议回答的磁盘缓存：每个键一个文件（键本身已是密文，可作文件名），存内容和存入时间；
 * 目录超过 maxSize 时先删最旧的文件。
 */
public class DiskCache {

    public static class CacheEntry {
        public final String content;
        public final long times;

        public CacheEntry(String content, long times) {
            this.content = content;
            this.times = times;
        }
    }

    private final File dir;
    private final long maxSize;

    private DiskCache(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File dir, int appVersion, long maxSize) throws IOException {
        File versionDir = new File(dir, "v" + appVersion);
        if (!versionDir.exists() && !versionDir.mkdirs()) {
            throw new IOException("cannot create " + versionDir);
        }
        return new DiskCache(versionDir, maxSize);
    }

    private File fileOf(String key) {
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized CacheEntry get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new CacheEntry(new String(data, 0, read, StandardCharsets.UTF_8), file.lastModified());
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public synchronized void put(String key, String content) {
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.error(e);
            return;
        }
        trimToSize();
    }

    private void trimToSize() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
