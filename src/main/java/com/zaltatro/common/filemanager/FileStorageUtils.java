/*
 * Resolves the app's cache and files directories, preferring the external app-specific ones and
 * falling back to internal storage, and builds file paths inside the chosen cache directory. It
 * also adds an image file to the system image gallery and asks for a media scan of the result.
 */
package com.zaltatro.common.filemanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 项目中涉及文件存储的一些工具封装
 */
public class FileStorageUtils {

    public static File getCacheFile(Context context, String fileName){
        return new File(getCachePath(context,fileName));
    }

    public static String getCachePath(Context context, String fileName){
        // Joins the chosen cache directory's absolute path and fileName with the platform
        // separator; fileName is not checked, so a null name gives a path ending in "null".
        return getCacheDirectory(context).getAbsolutePath() + File.separator + fileName;
    }

    public static File getCacheDirectory(Context context){
        File ret;
        File exCacheDir = context.getExternalCacheDir();
        // External cache is used only when it is non-null and storage is either mounted or not
        // removable; e.g. removable storage that is currently unmounted falls back to
        // context.getCacheDir().
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable())
                && exCacheDir  != null) {
            ret = exCacheDir;
        }else {
            ret = context.getCacheDir();
        }
        return ret;
    }

    public static File getFilesDirectory(Context context) {
        File ret;
        File externalFilesDir = context.getExternalFilesDir(null);
        // Same rule as getCacheDirectory, applied to the external files directory with a null
        // type.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable())
                && externalFilesDir  != null) {
            ret = externalFilesDir;
        }else {
            ret = context.getFilesDir();
        }
        return ret;
    }

    public static String getFilesDirectoryPath(Context context){
        File filesDirectory = getFilesDirectory(context);
        return filesDirectory.getAbsolutePath();
    }


    public static void insertImageToGallery(Context context,String filePath,String fileName){
        // Returns without doing anything on a null context.
        if(context == null){
            return;
        }
        try {
            String imageUriString = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), filePath, fileName, "");
            // The scan broadcast is sent only when insertImage returned a non-empty URI string; a
            // FileNotFoundException from the insert is rethrown unchecked.
            if (!TextUtils.isEmpty(imageUriString)) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUriString)));
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    public static boolean isExternalStorageRemovable(){
        return Environment.isExternalStorageRemovable();
    }
}
