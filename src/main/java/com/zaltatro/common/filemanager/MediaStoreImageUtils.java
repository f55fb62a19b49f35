/*
 * Writes Bitmaps either into the shared image collection through the MediaStore provider or to a
 * plain file, and looks up or prunes image rows. saveBitmapToMediaStore gets a target URI from
 * findOrInsertImageUri, which may reuse an existing row with the same name and location or insert
 * a new one. It then compresses the Bitmap into that URI and removes the row if writing fails. On
 * API 29 and later, rows are located by RELATIVE_PATH; on older releases, by an absolute DATA path
 * built from external storage. The remaining helpers read the DATA column for a URI and
 * bulk-delete rows under a relative path.
 */
package com.zaltatro.common.filemanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.zaltatro.common.utils.PkMatchHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MediaStoreImageUtils {

    public static Uri saveBitmapToMediaStore(Context context,
                                             Bitmap bitmap,String fileName,
                                             int quality,
                                             String mimeType,
                                             String relativePath,
                                             boolean debugUnique) throws Exception{
        OutputStream outputStream = null;
        Uri imageUri = null;
        try {
            // The row can exist before any bytes are written, which is why the catch deletes
            // imageUri on failure; when debugUnique is true, the row deleted there may be one that
            // was reused.
            imageUri = findOrInsertImageUri(context, fileName, mimeType, relativePath, debugUnique);
            if(imageUri!=null){
                outputStream = context.getContentResolver().openOutputStream(imageUri);
                // Only the exact string "image/jpeg" selects JPEG; every other mimeType, including
                // null, is compressed as PNG while the row keeps the given MIME type.
                bitmap.compress("image/jpeg".equals(mimeType) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.flush();

                // 通知媒体库扫描
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                return imageUri;
            }
        } catch (Exception e) {
            // imageUri is still null if findOrInsertImageUri itself threw, and deleteMediaUri
            // skips null; the original exception is then rethrown to the caller.
            deleteMediaUri(context,imageUri);
            throw e;
        } finally {
            PkMatchHelper.closeQuietly(outputStream);
        }
        // Reached when findOrInsertImageUri returned null.
        return null;
    }

    private static void deleteMediaUri(Context context,Uri uri) {
        // Failures while deleting are swallowed, so they cannot replace the exception that
        // saveBitmapToMediaStore rethrows.
        try {
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception ex) {
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap,String fileName,int quality,String mimeType,String relativePath){
        OutputStream outputStream = null;
        // Here relativePath is used as a plain directory path with File; if that directory does
        // not exist, the FileOutputStream constructor throws, which is printed and turns into a
        // null return.
        File imageOutputFile = new File(relativePath + File.separator + fileName);
        try {
            outputStream = new FileOutputStream(imageOutputFile);
            bitmap.compress("image/jpeg".equals(mimeType) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            return imageOutputFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            PkMatchHelper.closeQuietly(outputStream);
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(context.getContentResolver(),uri,filePathColumn, null, null,null);
            // Only the first row is read; any exception, such as from a null cursor or a missing
            // DATA column, is printed and leaves filePath null.
            if (cursor.moveToFirst()) {
                int colIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(colIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    public static void deleteImagesInRelativePath(Context mContext, String relation, int resLimit){
        // Does nothing on API 28 and below, where RELATIVE_PATH is not available for the query.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            String[] mProjection = new String[]{MediaStore.Images.ImageColumns._ID,MediaStore.Images.ImageColumns.DISPLAY_NAME };
            String[] selectionArgs = new String[]{relation};
            String selection = MediaStore.Images.ImageColumns.RELATIVE_PATH + " = ? ";
            Cursor cur = null;
            boolean deleteAll = false;
            try {
                cur = com.lannefen.qmethod.pandoraex.c.e_2.a(mContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  mProjection,  selection, selectionArgs, null);
                // Rows are not trimmed one by one: when the count exceeds resLimit, every row with
                // that RELATIVE_PATH is removed; e.g. with resLimit 10, 11 matches delete all 11,
                // while 10 matches keep them all.
                deleteAll = cur.getCount() > resLimit;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
            // The delete runs after the cursor is closed, and any exception it throws is not
            // caught here.
            if(deleteAll){
                mContext.getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.ImageColumns.RELATIVE_PATH + " = ? ",
                        new String[]{relation});
            }
        }
    }


    public static Uri findOrInsertImageUri(Context context, String fileName, String mimeType, String relativePath, boolean debugUnique) {
        Uri localImageUri;

        // relativePath is joined directly to fileName, so it needs a trailing separator; e.g.
        // "Pictures/app/" and "a.png" give the external storage path followed by
        // /Pictures/app/a.png.
        String imageAbsolutePath = Environment.getExternalStorageDirectory() + File.separator + relativePath + fileName;

        String[] mProjection;
        String selection;
        String[] selectionArgs;
        // 先查找已存在的同名图片，找到则直接复用
        if (debugUnique) {
            // On API 29 and later, a match needs both the name and RELATIVE_PATH; earlier releases
            // match on the name and the absolute DATA path built above.
            if (Build.VERSION.SDK_INT >= 29) {
                mProjection = new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,MediaStore.Images.Media.RELATIVE_PATH };
                selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " = ? and " + MediaStore.Images.ImageColumns.RELATIVE_PATH + " = ? ";
                selectionArgs = new String[]{fileName,relativePath};
            } else {
                mProjection = new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,MediaStore.Images.Media.DATA };
                selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " = ? and " + MediaStore.Images.ImageColumns.DATA + " = ? ";
                selectionArgs = new String[]{fileName, imageAbsolutePath};
            }
            Cursor cur = null;
            try {
                cur = com.lannefen.qmethod.pandoraex.c.e_2.a(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  mProjection, selection, selectionArgs, null);
                // The first match is reused, so repeated saves with debugUnique overwrite the same
                // image instead of adding copies; a failed query is printed and falls through to
                // an insert.
                if (cur.moveToFirst()){
                    int colIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    long id = cur.getLong(colIndex);
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }

        // Reached when there is no match or when debugUnique is false; the name is stored as both
        // the display name and the description.
        ContentValues existingImage = new ContentValues();
        existingImage.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        existingImage.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
        existingImage.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= 29) {
            existingImage.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        } else {
            existingImage.put(MediaStore.Images.ImageColumns.DATA,imageAbsolutePath);
        }
        // ContentResolver.insert may return null, which saveBitmapToMediaStore passes on as a null
        // result.
        localImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, existingImage);

        return localImageUri;
    }
}
