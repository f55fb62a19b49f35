package com.zaltatro.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaltatro.common.prefs.AppPreferences;

import java.io.File;

/**
 * 换头像时取图：拍照（请求码 12，照片存到 photoPath）、从相册选（请求码 11），以及裁剪页的 Intent；
 * 裁好的图在上传前存到 uploadImagePath。
 */
public class CameraHelper {

    public static final int REQUEST_GALLERY = 11;
    public static final int REQUEST_CAMERA = 12;

    public static String photoPath = AppPreferences.getInstance().getPath("avatar" + File.separator + "camera_photo.jpg");
    public static String uploadImagePath = AppPreferences.getInstance().getPath("avatar" + File.separator + "upload_avatar.jpg");
    /** 拍照页已打开、照片写到了 photoPath；结果处理后清掉 */
    public static boolean photoTaken = false;

    public static void takePhoto(Activity activity) {
        File photo = new File(photoPath);
        File dir = photo.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        photoTaken = true;
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** 打开裁剪页 cropActivity 的 Intent，调用方再放入图片地址与输出大小 */
    public static Intent createCropIntent(Activity activity, Class<? extends Activity> cropActivity) {
        return new Intent(activity, cropActivity);
    }
}
