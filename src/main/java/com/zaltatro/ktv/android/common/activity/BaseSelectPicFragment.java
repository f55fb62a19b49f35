/*
 * Runs the album, camera and crop flow for title fragments, with the checks on a picked album
 * image chosen by isUseForOpusUpload and checkQuality. onActivityResult routes results to
 * handleResult while handleInternally is true. Album picks are decoded and screened, then cropped
 * to 800 x 800 by the activity class that getCropImageClass loads by name, while camera photos
 * stored at PhotoCropUtils.directPath are cropped directly. A successful crop goes to onDataResult
 * as the raw Intent or to onBitmapResult as a Bitmap according to rawResult, and cropPending, set
 * at each crop launch, decides whether a cancelled crop calls PhotoCropUtils.onCropCanceled.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.notification.AppDownloadNotification;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PhotoCropUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.album.config.CoverSizeConfig;
import com.zaltatro.ktv.android.kroom.support.PhotoPickerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 选择图片的基类
 */
public class BaseSelectPicFragment extends KtvBaseTitleFragment {
    protected boolean handleInternally = true;
    protected boolean rawResult = false;
    /**
     * On by default, but ignored whenever isUseForOpusUpload is true.
     */
    protected boolean checkQuality = true;
    /**
     * Takes priority over checkQuality in the album branch.
     */
    protected boolean isUseForOpusUpload = false;

    /**
     * @param checkQuality true,图片是否清晰,false图片不需要判断是否清晰,默认为true
     */
    public void onStatusChanged(boolean checkQuality) {
        this.checkQuality = checkQuality;
    }

    /**
     * 用于录制的开场背景图时，要求图片像素不低于500*500，且宽高比不低于配置的最小值
     * @param isUseForOpusUpload 是否是用于录制的开场的开场背景图
     */
    public void setIsUseForOpusUpload(boolean isUseForOpusUpload) {
        this.isUseForOpusUpload = isUseForOpusUpload;
    }

    /**
     * 当该值为true的时候，由本类处理选图、拍照及裁剪的结果。
     * 为false的时候，交给onOtherResult处理。
     */
    public void setHandleInternally(boolean handle) {
        handleInternally = handle;
    }

    /**
     * 当rawResult 为true的时候，在onDataResult中处理
     *        为false的时候，再onBitmapResult中处理
     */
    public void setRawResult(boolean raw) {
        rawResult = raw;
    }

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
            if (requestCode == REQUEST_CAMERA_CROP && PhotoCropUtils.hasCameraPhoto
                    && FileUtils.exists(PhotoCropUtils.directPath)) {
                Intent intent = PhotoCropUtils.getCropIntent(activity,
                        getCropImageClass(false));
                intent.putExtra(CROP_MODULE, CROP_OPUS_MODULE);
                intent.putExtra(OUTPUTX, CROP_SIZE);
                intent.putExtra(OUTPUTY, CROP_SIZE);
                intent.setData(KGPermission.getFileUri(activity,
                        new StoragePathFile(PhotoCropUtils.directPath)));
                startActivityForResult(intent, REQUEST_CROP);

                // Cleared after the launch so the same photo is not cropped again.
                PhotoCropUtils.hasCameraPhoto = false;
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {// 如果选择完图片正确
            switch (requestCode) {
                case REQUEST_ALBUM_CROP: {

                    // 先判断图片是否合适
                    String mFilPath = PhotoPickerUtils.getPathFromIntent(activity, data);
                    Bitmap sourcePicture = BitmapUtils.decodeScaledFile(mFilPath, CROP_SIZE);
                    // In opus-upload mode, a null or zero-sized bitmap skips every check and still
                    // goes to the crop.
                    if(isUseForOpusUpload) {
                        // The positive width and height guard keeps the ratio below from dividing
                        // by a zero height.
                        if(sourcePicture != null && sourcePicture.getWidth() > 0 && sourcePicture.getHeight() > 0) {
                            // Width over height rounded to two decimals: 1000 x 750 gives
                            // round(133.33) = 133, so 1.33.
                            float scale = Math.round((float)sourcePicture.getWidth() * 100 / sourcePicture.getHeight()) / 100f;
                            // Rejects images under 500 pixels on either side or with a ratio under
                            // the configured minimum; 600 x 800, for example, gives 0.75 and is
                            // rejected when that minimum is above 0.75.
                            if (sourcePicture.getHeight() < 500 || sourcePicture.getWidth() < 500
                                    || scale < CoverSizeConfig.getMinAspectRatio()) {
                                ToastUtils.show(activity,
                                        activity.getString(R.string.ktv_selected_image_too_small_toast));
                                return;
                            }
                        }
                    } else if(checkQuality) {
                        // Under 200 pixels on a side rejects the image; from 200 up to under 400
                        // on either side shows a hint and still crops.
                        if(sourcePicture == null || sourcePicture.getHeight() < 200 || sourcePicture.getWidth() < 200) {
                            if(LogUtils.isDebug)
                                LogUtils.debug("mFilPath:" + mFilPath);
                            ToastUtils.show(activity, "图片不够清晰，请重新选择尺寸大一点的");
                            return;
                        } else if(sourcePicture.getHeight() < 400 || sourcePicture.getWidth() < 400) {
                            ToastUtils.show(activity, "上传更清晰的图片会更好哦");
                        }
                    }

                    // 去剪切图片
                    startCropFromData(data);
                }
                break;// 从相册返回的数据
                case REQUEST_CAMERA_CROP:
                    // Camera photos are cropped with no size check or permission request.
                    startCameraCrop();
                    break;// 从拍照返回的数据
                case REQUEST_CROP: {// 从裁剪返回的数据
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
            // cropPending is true only for album crops, so a cancelled camera crop triggers
            // nothing.
            if (requestCode == REQUEST_CROP && cropPending) {
                PhotoCropUtils.onCropCanceled(this);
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

    /**
     * Unless the action is empty or exactly "inline-data", the action is parsed as the image Uri. Otherwise
     * the bitmap comes from the "data" extra, and null is returned if it is empty.
     */
    private Bitmap extractBitmap(Intent data) {
        String action = data.getAction();
        Bitmap mBitmap = null;
        if (!TextUtils.isEmpty(action) && !"inline-data".equals(action)) {
            Uri uri = Uri.parse(action);
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(
                        activity.getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                if(LogUtils.isDebug)
                    LogUtils.debug(e.getMessage());
            } catch (IOException e) {
                if(LogUtils.isDebug)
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
        // Does nothing unless a camera photo is recorded and its file still exists.
        if (PhotoCropUtils.hasCameraPhoto && FileUtils.exists(PhotoCropUtils.directPath)) {
            Intent intent = PhotoCropUtils.getCropIntent(activity, getCropImageClass(false));
            intent.putExtra(CROP_MODULE, CROP_OPUS_MODULE);
            intent.putExtra(OUTPUTX, CROP_SIZE);
            intent.putExtra(OUTPUTY, CROP_SIZE);
            intent.setData(KGPermission.getFileUri(activity,
                    new StoragePathFile(PhotoCropUtils.directPath)));
            startActivityForResult(intent, REQUEST_CROP);
            PhotoCropUtils.hasCameraPhoto = false;
        }
    }

    /**
     * Crops the album result's data Uri unchanged and marks the crop pending so a cancel is
     * reported.
     */
    private void startCropFromData(Intent data) {
        Intent intent = PhotoCropUtils.getCropIntent(activity, getCropImageClass(true));
        intent.putExtra(CROP_MODULE, CROP_OPUS_MODULE);
        intent.putExtra(OUTPUTX, CROP_SIZE);
        intent.putExtra(OUTPUTY, CROP_SIZE);
        intent.setData(data.getData());
        startActivityForResult(intent, REQUEST_CROP);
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

    /**
     * Decode bound for the album checks and the crop's outputX and outputY.
     */
    private static final int CROP_SIZE = 800;

    /**
     * Request codes: 11 for an album pick, 12 for a camera capture, 13 for the crop.
     */
    private static final int REQUEST_ALBUM_CROP = 11;

    private static final int REQUEST_CAMERA_CROP = 12;

    private static final int REQUEST_CROP = 13;

    private static final String CROP_MODULE = "moduleId";
    private static final int CROP_OPUS_MODULE = 2;

    private static final String OUTPUTX = "outputX";

    private static final String OUTPUTY = "outputY";
}
