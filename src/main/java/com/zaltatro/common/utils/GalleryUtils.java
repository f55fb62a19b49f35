package com.zaltatro.common.utils;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 打开系统相册选一张图片，结果以 REQUEST_CODE_GALLERY 回到 fragment 的 onActivityResult。
 */
public class GalleryUtils {

    public static final int REQUEST_CODE_GALLERY = 14;

    public static void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.show(fragment.getActivity(), "没有可用的相册");
        }
    }
}
