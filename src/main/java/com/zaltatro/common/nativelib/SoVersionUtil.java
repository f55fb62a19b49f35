package com.zaltatro.common.nativelib;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;

/**
 * so 库的版本: 库随应用一起打包, 装在应用的 native 库目录里时版本为应用的版本号, 不在时为 0。
 */
public class SoVersionUtil {

    @SuppressWarnings("deprecation")
    public static int getVersion(int id) {
        Context context = KGCommonApplication.getContext();
        if (context == null) {
            return 0;
        }
        for (SoLibrary so : SoLibrary.values()) {
            if (so.getId() == id) {
                String dir = context.getApplicationInfo().nativeLibraryDir;
                if (dir == null || !new File(dir, "lib" + so.getName() + ".so").exists()) {
                    return 0;
                }
                try {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
