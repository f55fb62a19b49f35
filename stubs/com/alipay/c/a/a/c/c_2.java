// Stand-in for a storage helper of the bundled Alipay device-data SDK (com.alipay.c), whose class
// is not in the project: reads a value the SDK keeps as a file under external storage.
package com.alipay.c.a.a.c;

import android.os.Environment;

import java.io.File;

public final class c_2 {

    private c_2() {
    }

    /** The text of the file at path under external storage, or "" when there is none. */
    public static String a(String path) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            return "";
        }
        File file = new File(root, path);
        return com.alipay.c.a.a.a.b_2.a(file.getParent(), file.getName());
    }
}
