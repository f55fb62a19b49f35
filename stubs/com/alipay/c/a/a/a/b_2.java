// Stand-in for a file helper of the bundled Alipay device-data SDK (com.alipay.c), whose class is
// not in the project: reads a log file of the SDK's log directory as text.
package com.alipay.c.a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class b_2 {

    private b_2() {
    }

    /** The whole text of file name in directory dir (UTF-8), or "" when it can't be read. */
    public static String a(String dir, String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return "";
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
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
