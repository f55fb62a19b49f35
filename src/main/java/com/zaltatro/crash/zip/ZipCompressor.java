package com.zaltatro.crash.zip;

import com.zaltatro.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把一个目录下的文件打成zip（只收目录里的文件，不含子目录和zip自己）。
 */
public class ZipCompressor {

    public boolean compress(String srcDir, String zipPath) {
        File dir = new File(srcDir);
        File zip = new File(zipPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : files) {
                if (!f.isFile() || f.getAbsolutePath().equals(zip.getAbsolutePath())) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            LogUtils.error(e);
            zip.delete();
            return false;
        }
    }
}
