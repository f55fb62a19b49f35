package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具: 存在判断, 删除 (目录连同内容), 复制, 写入, 建目录.
 * 带 int 参数的删除/建目录方法里, 那个数是调用处的原因编号, 只记入日志.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    // ---- exists ----


    /** 文件存在且本进程可读 */
    public static boolean isReadable(String path) {
        return path != null && new File(path).canRead();
    }
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path) && new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return exists(path) && new File(path).isDirectory();
    }

    /** 文件大小 (字节), 不存在时 0. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** 路径最后一段. */
    /** 路径存在且是目录. */
    public static boolean isDirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /**
     * 路径里的文件名去掉扩展名，如 "/a/123_85.m4a" 得到 "123_85"
     */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 字节数格式化成 B/K/M/G. */
    /** 文件名或 URL 的扩展名 (不含点, 忽略 ? 后的参数); 没有时为 "". */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        String p = q >= 0 ? path.substring(0, q) : path;
        int dot = p.lastIndexOf('.');
        return dot >= 0 && dot > p.lastIndexOf('/') ? p.substring(dot + 1) : "";
    }

    // ---- delete ----

    /** 删除文件或目录 (连同内容); 原本不存在也算成功. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** 删除文件, 或空目录 (同 File.delete): 有内容的目录留下. */
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(File file, int reason) {
        LogUtils.debug(TAG, "delete(" + reason + "): " + file);
        return deleteFile(file);
    }

    public static boolean deleteFile(String path, int reason) {
        return path != null && deleteFile(new File(path), reason);
    }

    // ---- create, copy, write ----

    /** 建空文件 (含上级目录); 已存在也返回 true. */
    public static boolean createFile(String path, int reason) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (java.io.IOException e) {
            LogUtils.debug(TAG, "create(" + reason + ") failed: " + path);
            return false;
        }
    }

    /** 建目录 (含上级); 已存在也返回 true. */
    public static boolean createDirectory(String path, int reason) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        boolean ok = dir.isDirectory() || dir.mkdirs();
        if (!ok) {
            LogUtils.warn(TAG, "createDirectory(" + reason + ") failed: " + path);
        }
        return ok;
    }

    /** 建文件所在的目录 (含上级); 已存在也返回 true. */
    public static boolean createParentDirs(String filePath) {
        File parent = filePath == null ? null : new File(filePath).getParentFile();
        return parent != null && createDirectory(parent.getPath(), 0);
    }

    /** 移动 (改名) 文件; 源文件不在或改名失败返回 false. */
    public static boolean moveFile(String from, String to) {
        return isFileExist(from) && to != null && new File(from).renameTo(new File(to));
    }

    /** 复制文件, 目标的上级目录不存在时先建; 成功返回 true. */
    public static boolean copyFile(String from, String to) {
        if (!isFileExist(from) || to == null) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** 读出文件从 offset 起的 length 字节（到文件尾为止）; 文件不在或读失败返回 null. */
    public static byte[] readBytes(String path, long offset, int length) {
        java.io.RandomAccessFile raf = null;
        try {
            raf = new java.io.RandomAccessFile(path, "r");
            int size = (int) Math.max(0, Math.min(length, raf.length() - offset));
            byte[] data = new byte[size];
            raf.seek(offset);
            raf.readFully(data);
            return data;
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        } finally {
            close(raf);
        }
    }

    /** 读出整个文件; 文件不在或读失败返回 null. */
    public static byte[] readFileBytes(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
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
            return read == data.length ? data : java.util.Arrays.copyOf(data, read);
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        } finally {
            close(in);
        }
    }

    /** 读出 raw 资源的全部文本; 读失败返回 null. */
    public static String readRawResource(android.content.Context context, int rawId, String charset) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            close(in);
        }
    }

    /** 用 data 覆盖写入文件; 成功返回 true. */
    public static boolean writeBytes(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        } finally {
            close(out);
        }
    }

    /** Writes the text (UTF-8) to the path, replacing the file; true on success. */
    public static boolean writeToFile(String content, String path) {
        try {
            return content != null && writeBytes(path, content.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return false;
        }
    }

    /** 在文件末尾追加一行带时间的日志 (UTF-8); 成功返回 true. */
    public static boolean appendLog(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write((new java.util.Date() + " " + text + "\n").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        } finally {
            close(out);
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

    /** 删除目录下的全部文件；目录本身保留. */
    public static void clearDir(String dir) {
        clearDir(dir, null);
    }

    /** 删除目录下的文件，名为 keepName 的留下（keepName 为空时全部删除）；目录本身保留. */
    public static void clearDir(String dir, String keepName) {
        File[] files = listFiles(dir);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (keepName == null || keepName.length() == 0 || !keepName.equals(file.getName())) {
                deleteFile(file);
            }
        }
    }

    /** 目录下的文件; 不是目录或读不出时 null. */
    public static File[] listFiles(String dir) {
        return dir == null ? null : new File(dir).listFiles();
    }

    /** 重命名（移动）文件；源文件不在或移动失败返回 false. */
    public static boolean rename(String from, String to) {
        if (!exists(from) || to == null) {
            return false;
        }
        return new File(from).renameTo(new File(to));
    }

    /** 加密的歌曲文件 (.kgm / .kgma), 要经解密读取. */
    public static boolean isEncryptedFile(String path) {
        return path != null && (path.endsWith(com.zaltatro.common.constant.StoragePaths.kgmSuffix)
                || path.endsWith(com.zaltatro.common.constant.StoragePaths.kgmaSuffix));
    }

    /** 受保护的伴奏文件 (.kge), 也要经解密读取. */
    public static boolean isProtectedFile(String path) {
        return path != null && path.endsWith(com.zaltatro.common.constant.StoragePaths.kgeSuffix);
    }

    /** 还在下载中的缓存文件 (.kgtmp), 要按流读取. */
    public static boolean isStreamFile(String path) {
        return path != null && path.endsWith(com.zaltatro.common.constant.StoragePaths.tmpSuffix);
    }

    /** 网络地址 (http/https), 要按流读取. */
    public static boolean isStreamUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** 由文件管理读取的文件：加密歌曲、受保护伴奏或还在下载的缓存文件。 */
    public static boolean isManagedPath(String path) {
        return isEncryptedFile(path) || isProtectedFile(path) || isStreamFile(path);
    }
}
