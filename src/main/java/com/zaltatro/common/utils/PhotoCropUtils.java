package com.zaltatro.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.GalleryPicker;

/**
 * 选图裁剪：拍照得到的照片（directPath，hasCameraPhoto 表示它还没裁剪过）、
 * 打开裁剪页的 Intent，以及从相册选的图取消裁剪后回到相册重选。
 */
public class PhotoCropUtils {

    /** 相册选图的请求码（选图页 onActivityResult 里据此去裁剪） */
    private static final int REQUEST_ALBUM_CROP = 11;

    /** 拍照写入的文件 */
    public static String directPath;

    /** 拍好的照片还没有裁剪 */
    public static boolean hasCameraPhoto = false;

    /**
     * 打开裁剪页 cropClass 的 Intent；裁剪页加载不了（cropClass 为 null）时用系统的裁剪
     */
    public static Intent getCropIntent(Activity activity, Class<? extends Activity> cropClass) {
        Intent intent = cropClass != null ? new Intent(activity, cropClass) : new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        return intent;
    }

    /** 相册选的图取消了裁剪：回到相册重选 */
    public static void onCropCanceled(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        GalleryPicker.from(fragment).setConfig(GalleryConfig.defaultConfig()).build().startForResult(REQUEST_ALBUM_CROP);
    }

    public static void onCropCanceledInActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GalleryPicker.from(activity).setConfig(GalleryConfig.defaultConfig()).build().startForResult(REQUEST_ALBUM_CROP);
    }
}
