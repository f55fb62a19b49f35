/*
 * Copies bundled assets into the app's external files directory when the target is missing or
 * empty, then scans that directory for filter models, icons and names. It also reads an asset as
 * text and builds a path for a new camera image. getFilePath resolves every destination, and a
 * null from it means no external files directory is available. Each copy method follows the same
 * order: it creates an empty target, opens the asset, streams it over in 4096-byte chunks, and
 * deletes the target on any IOException so no partial copy survives.
 */
package com.dalvatec.sinse.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * Copies the asset at the assets root to the same name in the files directory. It returns true
     * when the target already has content, when the copy succeeds, and also when getFilePath gives
     * null and nothing is copied. It returns false after an IOException.
     */
    public static boolean copyFileIfNeed(Context context, String fileName) {
        String filePath = getFilePath(context, fileName);
        if (filePath != null) {
            File file = new File(filePath);
            try {
                // A zero-length file is treated as missing, so an earlier copy that stopped after
                // createNewFile is done again.
                if (!file.exists() || file.length() == 0) {
                    if (file.exists()) file.delete();
                    file.createNewFile();
                } else {
                    return true;
                }
            } catch (IOException e) {
                file.delete();
                return false;
            }
            InputStream is;
            try {
                is = context.getApplicationContext().getAssets().open(fileName);
            } catch (IOException e) {
                file.delete();
                return false;
            }
            if (is == null) {
                return false;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];

                int len = 0;
                // read returns -1 at end of stream, which ends the loop; only the bytes actually
                // read are written.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            } catch (IOException e) {
                // fos is still null if the FileOutputStream constructor threw, and closeQuietly
                // skips null.
                closeQuietly(is);
                closeQuietly(fos);
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the asset from folder/fileName but writes it to the root of the files directory, so
     * the folder is dropped from the target path. For example, folder "filter" and name "a.model"
     * read asset "filter/a.model" and write "<files>/a.model".
     */
    public static boolean copyFileIfNeed(Context context, String folder, String fileName) {
        String filePath = getFilePath(context, fileName);
        if (filePath != null) {
            File file = new File(filePath);
            try {
                if (!file.exists() || file.length() == 0) {
                    if (file.exists()) file.delete();
                    file.createNewFile();
                } else {
                    return true;
                }
            } catch (IOException e) {
                file.delete();
                return false;
            }
            InputStream is;
            try {
                is = context.getApplicationContext().getAssets().open(folder + File.separator + fileName);
            } catch (IOException e) {
                file.delete();
                return false;
            }
            if (is == null) {
                return false;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];

                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();

            } catch (IOException e) {
                closeQuietly(is);
                closeQuietly(fos);
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each direct entry that AssetManager.list returns for the folder through the
     * three-argument overload; it does not descend into nested folders. An IOException from list
     * is printed and nothing is copied.
     */
    public static void copyFolderIfNeed(Context context, String folder) {
        String[] picPath = null;
        try {
            picPath = context.getAssets().list(folder);

            for (int i = 0; picPath != null && i < picPath.length; i++) {
                String path = picPath[i];
                copyFolderIfNeed(context, folder, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the copyFileIfNeed overload, this keeps the folder in the target path: asset
     * folder/fileName goes to <files>/folder/fileName.
     */
    public static boolean copyFolderIfNeed(Context context, String folder, String fileName) {
        String filePath = getFilePath(context, folder + File.separator + fileName);
        if (filePath != null) {
            File file = new File(filePath);
            try {
                if (!file.exists() || file.length() == 0) {
                    //判断文件夹是否存在
                    File folderFile = new File(getFilePath(context, folder));
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    if (file.exists()) file.delete();
                    file.createNewFile();
                } else {
                    return true;
                }
            } catch (IOException e) {
                file.delete();
                return false;
            }
            InputStream is;
            try {
                is = context.getApplicationContext().getAssets().open(folder + File.separator + fileName);
            } catch (IOException e) {
                file.delete();
                return false;
            }
            if (is == null) {
                return false;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];

                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();

            } catch (IOException e) {
                closeQuietly(is);
                closeQuietly(fos);
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * getExternalFilesDir(null) returns null when shared storage is not available, and this method
     * then returns null. Otherwise "filter" resolves to "<absolute files dir>/filter".
     */
    public static String getFilePath(Context context, String relativePath) {
        File files_dir = context.getApplicationContext().getExternalFilesDir(null);
        String files_path = null;
        if (files_dir != null) {
            files_path = files_dir.getAbsolutePath();
        }
        if (files_path != null)
            return files_path + File.separator + relativePath;
        else
            return null;
    }

    /**
     * Copies every "filter" asset whose name contains ".model" to the files root. It then returns
     * the absolute paths of the root's plain files that end in ".model" and contain "filter"
     * anywhere in their path. Subdirectories are not searched.
     */
    public static List<String> copyFilterModelFiles(Context context) {

        String[] fliterModelPath = null;
        List<String> modelFiles = new ArrayList<String>();
        try {
            fliterModelPath = context.getAssets().list("filter");
        } catch (IOException e) {
            e.printStackTrace();
        }
        File files_dir = context.getExternalFilesDir(null);
        String files_path = null;
        if (files_dir != null) {
            files_path = files_dir.getAbsolutePath();
        }
        for (int i = 0; i < fliterModelPath.length; i++) {
            String name = fliterModelPath[i];
            // This is a substring test, so ".model" may appear anywhere in the name, not only at
            // the end.
            if (name.indexOf(".model") != -1) {
                copyFileIfNeed(context, "filter", name);
            }
        }

        // The copies above run even when files_path is null; only the scan is skipped.
        if (files_path == null) {
            return modelFiles;
        }
        File file = new File(files_path);
        File[] files = file.listFiles();

        for (int j = 0; j < files.length; j++) {
            if (files[j].isDirectory()) {
                continue;
            }

            String name = files[j].getAbsolutePath();
            files[j].getPath();

            // The extension test ignores case and surrounding spaces, but the "filter" test is
            // case-sensitive and runs on the whole absolute path.
            if (name.trim().toLowerCase().endsWith(".model")) {
                if (name.indexOf("filter") != -1)
                    modelFiles.add(name);
            }

        }
        return modelFiles;
    }

    /**
     * Copies "filter" assets whose names start with "mode" and contain ".png" to the files root.
     * It then decodes every .png file in that root, whether or not it came from the filter assets.
     * BitmapFactory.decodeFile returns null for a file it cannot decode, so the list can hold null
     * entries.
     */
    public static List<Bitmap> copyFilterIconFiles(Context context) {


        String[] fliterIconPath = null;
        List<Bitmap> filterIcons = new ArrayList<Bitmap>();
        try {
            fliterIconPath = context.getAssets().list("filter");
        } catch (IOException e) {
            e.printStackTrace();
        }
        File files_dir = context.getExternalFilesDir(null);
        String files_path = null;
        if (files_dir != null) {
            files_path = files_dir.getAbsolutePath();
        }
        for (int i = 0; i < fliterIconPath.length; i++) {
            String name = fliterIconPath[i];
            if (name.startsWith("mode") && name.indexOf(".png") != -1) {
                copyFileIfNeed(context, "filter", name);
            }
        }

        if (files_path == null) {
            return filterIcons;
        }
        File file = new File(files_path);
        File[] files = file.listFiles();

        // File.listFiles gives no guaranteed order, so the order of the icons is not fixed.
        for (int j = 0; j < files.length; j++) {
            if (files[j].isDirectory()) {
                continue;
            }

            String name = files[j].getAbsolutePath();
            files[j].getPath();

            if (name.trim().toLowerCase().endsWith(".png")) {
                filterIcons.add(BitmapFactory.decodeFile(name));
            }

        }
        return filterIcons;
    }

    /**
     * Builds display names from .png files in the files root whose path contains "model_". It
     * drops the first six characters of the file name and then the extension, so "model_warm.png"
     * becomes "warm". The order follows listFiles and is not guaranteed.
     */
    public static List<String> getFilterNames(Context context) {

        List<String> names = new ArrayList<String>();

        File files_dir = context.getExternalFilesDir(null);
        String files_path = null;
        if (files_dir != null) {
            files_path = files_dir.getAbsolutePath();
        }

        if (files_path == null) {
            return names;
        }
        File file = new File(files_path);
        File[] files = file.listFiles();

        for (int j = 0; j < files.length; j++) {
            if (files[j].isDirectory()) {
                continue;
            }

            String name = files[j].getAbsolutePath();

            if (name.trim().toLowerCase().endsWith(".png")) {
                if (name.indexOf("model_") != -1) {
                    String fileName = files[j].getName();
                    // The cut is by length, not by search, so it removes the prefix only when the
                    // file name starts with "model_".
                    fileName = fileName.substring("model_".length());
                    fileName = getFileNameNoEx(fileName);
                    names.add(fileName);
                }

            }

        }
        return names;
    }

    /**
     * Cuts at the last dot, so "a.b.png" gives "a.b". A name without a dot, an empty string or
     * null is returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset through
     * ByteArrayOutputStream.toString(). It returns null when the context or its AssetManager is
     * null, or when opening or reading fails.
     */
    public static String readStringFileFromAssets(Context context, String fileName) {
        String result = null;
        if (context != null) {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                InputStream is = null;
                try {
                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    is = assetManager.open(fileName);
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        sb.write(buffer, 0, len);
                    }
                    result = sb.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally, so a read failure still releases the asset.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Returns a file for a new image in DCIM/Camera, or null if the directory can't be created.
     */
    public static File getOutputMediaFile() {
        File ret = null;

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");

        // mkdirs runs only when the directory is missing, so a failure to create it is logged and
        // the method returns null.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e("FileUtil", "failed to create directory");
        } else {
            // The name has one-second resolution, so two calls within the same second return the
            // same path. Only the File object is built; nothing is created on disk.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
            ret = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }

        return ret;
    }

    /**
     * Used only on error paths, where an IOException from close is ignored because the copy has
     * already failed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
