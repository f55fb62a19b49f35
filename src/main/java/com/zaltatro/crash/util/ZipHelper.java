package com.zaltatro.crash.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把若干文件打成一个 zip 包（每个文件一个条目，以文件名命名），在调用线程上完成后回调结果。
 */
public class ZipHelper {

    public interface ZipCallback {
        void onSuccess(List<File> files, String destinationPath);

        void onFailure(List<File> files, String destinationPath, Exception exception);
    }

    public static void zipFiles(List<File> files, String destinationPath, ZipCallback callback) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(destinationPath));
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            out.close();
            out = null;
            if (callback != null) {
                callback.onSuccess(files, destinationPath);
            }
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            new File(destinationPath).delete();
            if (callback != null) {
                callback.onFailure(files, destinationPath, e);
            }
        }
    }
}
