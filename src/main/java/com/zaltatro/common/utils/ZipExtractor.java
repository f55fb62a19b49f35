package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder, keeping the archive's folder layout. Entries that would land
 * outside the folder are refused.
 */
public class ZipExtractor {

    /**
     * @param charset   charset of the entry names; null for UTF-8
     * @param overwrite whether files already in the folder are replaced (else they are kept)
     * @return true when every entry was written
     */
    public boolean extract(String zipPath, String destDir, String charset, boolean overwrite) {
        if (zipPath == null || destDir == null) {
            return false;
        }
        File root = new File(destDir);
        ZipInputStream in = null;
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            InputStream file = new FileInputStream(zipPath);
            in = charset == null ? new ZipInputStream(file) : new ZipInputStream(file, Charset.forName(charset));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.exists() && !overwrite) {
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.error("ZipExtractor", zipPath + ": " + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
