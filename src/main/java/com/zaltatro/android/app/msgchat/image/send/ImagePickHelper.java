package com.zaltatro.android.app.msgchat.image.send;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.gallery.GalleryActivity;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.MimeType;

import java.io.File;
import java.util.List;

/**
 * 选图：从相册（GalleryPicker）选多张或拍一张，结果在 onActivityResult 里交给 Callback。
 */
public class ImagePickHelper {
    public static final int REQUEST_CAMERA = 301;

    public interface Callback {
        void onImagesSelected(List<ImageItem> images);

        void onImageSelected(ImageItem image);
    }

    /** 一次最多选 maxCount 张 */
    public static class Config {
        public final int maxCount;

        public Config(int maxCount) {
            this.maxCount = maxCount;
        }
    }

    private final Fragment fragment;
    private final Config config;
    private Callback callback;
    private File photoFile;

    public ImagePickHelper(Fragment fragment, Config config) {
        this.fragment = fragment;
        this.config = config;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** 从相册选图，最多 remain 张（不超过 Config 的张数） */
    public void pickImages(int requestCode, int remain) {
        GalleryPicker.from(fragment).mimeTypes(MimeType.ofImage()).maxCount(Math.min(remain, config.maxCount))
                .startForResult(requestCode);
    }

    public void takePhoto() {
        photoFile = new File(fragment.getContext().getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            if (photoFile != null && photoFile.exists()) {
                callback.onImageSelected(new ImageItem(photoFile.getAbsolutePath(), photoFile.length(), false));
            }
        } else if (data != null) {
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(GalleryActivity.KEY_SELECTED_IMAGES);
            if (images != null && !images.isEmpty()) {
                callback.onImagesSelected(images);
            }
        }
    }
}
