package com.zaltatro.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 打开应用内相册选图（GalleryActivity）。结果里getData()是第一张图的Uri，
 * "key_send_multi_images"是选中的全部图片（ImageItem列表）。不设maxCount时只选一张。
 * 需要裁剪的页面在结果返回后自己裁剪。
 */
public class GalleryPicker {

    private final Activity activity;
    private final Fragment fragment;
    private final ArrayList<String> mimeTypes = new ArrayList<>();
    private int maxCount = 1;
    private int minCount = 1;
    private String title;
    private String confirmText;

    private GalleryPicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static GalleryPicker from(Fragment fragment) {
        return new GalleryPicker(null, fragment);
    }

    public static GalleryPicker from(Activity activity) {
        return new GalleryPicker(activity, null);
    }

    /** 可选的类型：MimeType、ImageType或MIME字符串 */
    public GalleryPicker mimeTypes(Collection<?> types) {
        for (Object type : types) {
            if (type instanceof MimeType) {
                mimeTypes.add(((MimeType) type).getMimeTypeName());
            } else if (type instanceof ImageType) {
                mimeTypes.add(((ImageType) type).getMimeType());
            } else if (type != null) {
                mimeTypes.add(type.toString());
            }
        }
        return this;
    }

    public GalleryPicker mimeTypes(ImageType... types) {
        for (ImageType type : types) {
            mimeTypes.add(type.getMimeType());
        }
        return this;
    }

    /** 配置里的选择方式只选图片，单选多选由maxCount决定 */
    public GalleryPicker setConfig(GalleryConfig config) {
        return this;
    }

    public GalleryPicker singleChoice() {
        return maxCount(1);
    }

    public GalleryPicker maxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public GalleryPicker minCount(int minCount) {
        this.minCount = Math.max(1, minCount);
        return this;
    }

    public GalleryPicker enableCrop() {
        return this;
    }

    public GalleryPicker confirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public GalleryPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public GalleryPicker build() {
        return this;
    }

    public GalleryPicker create() {
        return this;
    }

    public void startForResult(int requestCode) {
        startForResult(requestCode, null);
    }

    public void startForResult(int requestCode, Bundle args) {
        Activity host = activity != null ? activity : fragment.getActivity();
        if (host == null) {
            return;
        }
        Intent intent = new Intent(host, GalleryActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(GalleryActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(GalleryActivity.EXTRA_MIN_COUNT, Math.min(minCount, maxCount));
        intent.putStringArrayListExtra(GalleryActivity.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(GalleryActivity.EXTRA_TITLE, title);
        intent.putExtra(GalleryActivity.EXTRA_CONFIRM_TEXT, confirmText);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
