/*
 * Gives activities the same album, camera and crop flow, with literal request codes 11 for album,
 * 12 for camera and 13 for crop, and an 800 pixel crop size. While handleInternally is true,
 * handleResult screens an album image against the checkQuality and requireLargeImage thresholds,
 * launches the crop activity loaded by getCropImageClass, and returns the crop as a raw Intent to
 * onDataResult or as a Bitmap to onBitmapResult according to rawResult. Camera photos come from
 * PhotoCropUtils.directPath and are cropped with no permission request or size check. cropPending
 * records whether the current crop came from an album pick, which decides whether a cancelled crop
 * calls PhotoCropUtils.onCropCanceledInActivity.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.common.notification.AppDownloadNotification;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PhotoCropUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.kroom.support.PhotoPickerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 选择图片的基类
 */
public class BaseSelectPicActivity extends KtvBaseActivity {

    /**
     * When false, every result goes to onOtherResult unprocessed.
     */
    protected boolean handleInternally = true;
    protected boolean rawResult = false;
    /**
     * Both album checks are off by default; either one can reject an image before cropping.
     */
    protected boolean checkQuality = false;
    protected boolean requireLargeImage = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(handleInternally) {
            handleResult(requestCode, resultCode, data);
        } else {
            onOtherResult(requestCode, resultCode, data);
        }

    }

    private void handleResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent ends handling; only a camera request with a recorded photo file is
        // cropped, the same way startCameraCrop does it.
        if (data == null) {
            if (requestCode == 12 && PhotoCropUtils.hasCameraPhoto
                    && FileUtils.exists(PhotoCropUtils.directPath)) {
                Intent intent = PhotoCropUtils.getCropIntent(selfActivity,
                        getCropImageClass(false));
                intent.putExtra("moduleId", 2);
                intent.putExtra("outputX", 800);
                intent.putExtra("outputY", 800);
                intent.setData(KGPermission.getFileUri(selfActivity,
                        new StoragePathFile(PhotoCropUtils.directPath)));

                startActivityForResult(intent, 13);
                // Cleared after the launch so the same photo is not cropped twice.
                PhotoCropUtils.hasCameraPhoto = false;
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {// 如果选择完图片正确
            switch (requestCode) {
                case 11: {

                    // 先判断图片是否合适
                    String mFilPath = PhotoPickerUtils.getPathFromIntent(selfActivity, data);
                    Bitmap sourcePicture = BitmapUtils.decodeScaledFile(mFilPath, 800);
                    // Under 200 pixels on a side rejects the image; under 400 only shows a hint
                    // and the crop still runs, so a 300 x 500 image gets the hint and continues.
                    if(checkQuality) {
                        if(sourcePicture == null || sourcePicture.getHeight() < 200 || sourcePicture.getWidth() < 200) {
                            LogUtils.debug("mFilPath:" + mFilPath);
                            ToastUtils.show(selfActivity, "图片不够清晰，请重新选择");
                            return;
                        } else if(sourcePicture.getHeight() < 400 || sourcePicture.getWidth() < 400) {
                            ToastUtils.show(selfActivity, "上传更清晰的图片会更好哦");
                        }
                    }

                    // Checked after checkQuality, so with both on, a 300 x 500 image first gets
                    // the 400 hint and is then rejected here for being under 800.
                    if(requireLargeImage
                            && (sourcePicture == null || sourcePicture.getHeight() < 800 || sourcePicture.getWidth() < 800)) {
                        ToastUtils.show(selfActivity, "图片不够清晰，请重新选择");
                        return;
                    }

                    // 去剪切图片
                    startCropFromData(data);
                }
                break;// 从相册返回的数据
                case 12:
                    // Camera photos go straight to the crop with no size check.
                    startCameraCrop();
                    break;// 从拍照返回的数据
                case 13: {// 从裁剪返回的数据
                    if(rawResult) {
                        onDataResult(data);
                    } else {
                        // 取出裁剪后的图片
                        Bitmap mBitmap = extractBitmap(data);
                        onBitmapResult(mBitmap);
                    }
                }
                break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {// 如果没有选择图片
            // Only album crops set cropPending, so a cancelled camera crop triggers nothing.
            if (requestCode == 13 && cropPending) {
                PhotoCropUtils.onCropCanceledInActivity(this);
            }

        }
    }

    /**
     * Overwritten at every crop launch by getCropImageClass.
     */
    private boolean cropPending;

    /**
     * Stores pending in cropPending as a side effect; if the class cannot be loaded, the
     * AppDownloadNotification is shown and null is returned.
     */
    private Class<? extends Activity> getCropImageClass(boolean pending) {
        cropPending = pending;
        Class<? extends Activity> clazz = null;
        try {

            clazz = (Class<? extends Activity>) Class.forName(
                    "com.zaltatro.android.common.imagecrop.CropImage");
        } catch (Exception e){
            AppDownloadNotification.instance(getActivity()).show();
        }

        return clazz;
    }

    private Bitmap extractBitmap(Intent data) {
        // data is non-null here because handleResult returns on a null Intent.
        String action = data.getAction();
        Bitmap mBitmap = null;
        // Unless the action is empty or exactly "inline-data", the action string is read as the image Uri.
        // Otherwise the "data" extra is decoded, and null is returned if it is empty.
        if (!TextUtils.isEmpty(action) && !"inline-data".equals(action)) {
            Uri uri = Uri.parse(action);
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(
                        selfActivity.getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                LogUtils.debug(e.getMessage());
            } catch (IOException e) {
                LogUtils.debug(e.getMessage());
            }
            // A failed Uri read returns null without trying the "data" extra.
            return mBitmap;
        }
        String extra = data.getStringExtra("data");
        if (!TextUtils.isEmpty(extra)) {
            mBitmap = BitmapUtils.fromString(extra);
        }
        return mBitmap;
    }

    private void startCameraCrop() {
        if (PhotoCropUtils.hasCameraPhoto && FileUtils.exists(PhotoCropUtils.directPath)) {
            Intent intent = PhotoCropUtils.getCropIntent(selfActivity, getCropImageClass(false));
            intent.putExtra("moduleId", 2);
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 800);
            intent.setData(KGPermission.getFileUri(selfActivity,
                    new StoragePathFile(PhotoCropUtils.directPath)));

            startActivityForResult(intent, 13);
            PhotoCropUtils.hasCameraPhoto = false;
        }
    }

    private void startCropFromData(Intent data) {
        // Passes the album result's Uri straight to the crop and marks the crop pending so a
        // cancel is reported.
        Intent intent = PhotoCropUtils.getCropIntent(selfActivity, getCropImageClass(true));
        intent.putExtra("moduleId", 2);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.setData(data.getData());

        startActivityForResult(intent, 13);
    }

    /**
     * Receives every result while handleInternally is false; empty here.
     */
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onDataResult(Intent intent) {

    }

    /**
     * Gets the decoded crop, which is null when decoding failed.
     */
    protected void onBitmapResult(Bitmap bitmap) {

    }
}
