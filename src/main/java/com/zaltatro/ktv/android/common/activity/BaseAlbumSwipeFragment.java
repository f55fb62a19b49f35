/*
 * Runs the pick-or-shoot-then-crop flow for a fragment. onActivityResult receives album, camera
 * and crop results, and while handleInternally is true, handleResult checks an album image's size,
 * starts a crop activity for album or camera images, and passes the crop output to onDataResult or
 * onBitmapResult depending on rawResult. The crop activity class is loaded by name in
 * getCropImageClass, which also records in cropPending whether the crop came from the album, so a
 * later cancel knows whether to call PhotoCropUtils.onCropCanceled. A camera capture is read from
 * PhotoCropUtils.directPath and its hasCameraPhoto flag, which is cleared once the crop is
 * launched, and crop requests go through hostFragment when it is set.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.common.notification.AppDownloadNotification;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PhotoCropUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.common.helper.CameraPermissionUtil;
import com.zaltatro.ktv.android.kroom.support.PhotoPickerUtils;
import com.zaltatro.ktv.android.zone.activity.KtvZoneBaseFragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class BaseAlbumSwipeFragment extends KtvZoneBaseFragment {

    /**
     * When false, onActivityResult hands every result, including ones with null data, to
     * onOtherResult, and none of the handling below runs.
     */
    protected boolean handleInternally = true;
    /**
     * Chooses how a successful crop result is delivered: the crop activity's raw Intent when true,
     * a decoded Bitmap when false.
     */
    protected boolean rawResult = false;
    /**
     * Gates only the album size check; camera photos are cropped without it.
     */
    protected boolean checkImageSize = true;

    /**
     * Sets checkImageSize, which is read on the next album result.
     */
    public void onStatusChanged(boolean checkImageSize) {
        this.checkImageSize = checkImageSize;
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
        // A null data Intent ends the method here whatever the result code; only a camera request
        // with a recorded photo file goes on to a crop, built the same way as in startCameraCrop.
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
                // With a hostFragment set, the crop request is started through it, otherwise
                // through this fragment; both use REQUEST_CROP.
                if (hostFragment != null) {
                    hostFragment.startActivityForResult(intent, REQUEST_CROP);
                } else {
                    startActivityForResult(intent, REQUEST_CROP);
                }
                // Cleared after the launch so a later result does not crop the same camera photo
                // again.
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
                    // Rejects a missing bitmap or one under 200 pixels on either side; a decoded
                    // 180 x 600 image, for example, fails on its width, the user is asked to
                    // choose again and no crop starts.
                    if(checkImageSize && (sourcePicture == null || sourcePicture.getHeight() < 200 || sourcePicture.getWidth() < 200)) {
                        if(LogUtils.isDebug)
                            LogUtils.debug("mFilPath:" + mFilPath);
                        ToastUtils.show(activity, "图片不够清晰，请重新选择");
                        return;
                    }


                    // 去剪切图片
                    startCropFromData(data);
                }
                break;// 从相册返回的数据
                case REQUEST_CAMERA_CROP:
                    // Camera permission is requested before cropping; the callback does not use
                    // the permission list and calls startCameraCrop, which crops only if a camera
                    // photo is recorded and its file exists.
                    CameraPermissionUtil.requestCameraPermission(activity, new Action() {
                        @Override
                        public void onAction(Object data) {
                            onStoragePermissionGranted((List<String>) data);
                        }

                        public void onStoragePermissionGranted(List<String> permissions){
                            startCameraCrop();
                        }

                    });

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
            // cropPending is true only when the last crop was started from an album pick, so
            // cancelling a camera crop triggers nothing.
            if (requestCode == REQUEST_CROP && cropPending) {
                PhotoCropUtils.onCropCanceled(this);
            }

        }
    }

    /**
     * Overwritten at every crop launch by getCropImageClass: true for album crops, false for
     * camera crops.
     */
    private boolean cropPending;

    /**
     * Loads the crop activity class by name and, as a side effect, stores pending in cropPending;
     * if loading throws, the AppDownloadNotification is shown and null is returned.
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
     * Delegates to the static decodeBitmap with this fragment's activity.
     */
    private Bitmap extractBitmap(Intent data) {
        return decodeBitmap(activity, data);
    }

    /**
     * Unless the action is empty or exactly "inline-data", the action string itself is parsed as the
     * image Uri. Otherwise the bitmap comes from the "data" string extra. A read error or an empty extra
     * gives null.
     */
    public static Bitmap decodeBitmap(Activity activity, Intent data) {
        // The Intent must be non-null; handleResult returns earlier when data is null.
        String action = data.getAction();
        Bitmap mBitmap = null;
        if (!TextUtils.isEmpty(action) && !"inline-data".equals(action)) {
            Uri uri = Uri.parse(action);
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(
                        activity.getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                if( LogUtils.isDebug )
                    LogUtils.debug(e.getMessage());
            } catch (IOException e) {
                if( LogUtils.isDebug )
                    LogUtils.debug(e.getMessage());
            }
            // Returned even when null, so a failed Uri read never falls back to the "data" extra.
            return mBitmap;
        }
        String extra = data.getStringExtra("data");
        if (!TextUtils.isEmpty(extra)) {
            mBitmap = BitmapUtils.fromString(extra);
        }
        return mBitmap;
    }

    /**
     * Does nothing unless a camera photo is recorded and its file still exists; the file reaches
     * the crop activity as the Uri from KGPermission.getFileUri.
     */
    private void startCameraCrop() {
        if (PhotoCropUtils.hasCameraPhoto && FileUtils.exists(PhotoCropUtils.directPath)) {
            Intent intent = PhotoCropUtils.getCropIntent(activity, getCropImageClass(false));
            intent.putExtra(CROP_MODULE, CROP_OPUS_MODULE);
            intent.putExtra(OUTPUTX, CROP_SIZE);
            intent.putExtra(OUTPUTY, CROP_SIZE);
            intent.setData(KGPermission.getFileUri(activity,
                    new StoragePathFile(PhotoCropUtils.directPath)));
            if (hostFragment != null) {
                hostFragment.startActivityForResult(intent, REQUEST_CROP);
            } else {
                startActivityForResult(intent, REQUEST_CROP);
            }
            PhotoCropUtils.hasCameraPhoto = false;
        }
    }

    /**
     * Passes the album result's data Uri to the crop unchanged and marks the crop pending so a
     * cancel is reported.
     */
    private void startCropFromData(Intent data) {
        Intent intent = PhotoCropUtils.getCropIntent(activity, getCropImageClass(true));
        intent.putExtra(CROP_MODULE, CROP_OPUS_MODULE);
        intent.putExtra(OUTPUTX, CROP_SIZE);
        intent.putExtra(OUTPUTY, CROP_SIZE);
        intent.setData(data.getData());
        if (hostFragment != null) {
            hostFragment.startActivityForResult(intent, REQUEST_CROP);
        } else {
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * Receives every result while handleInternally is false; empty here.
     */
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Gets the crop activity's Intent when rawResult is true.
     */
    protected void onDataResult(Intent intent) {

    }

    /**
     * Gets the decoded crop, which is null when decoding failed.
     */
    protected void onBitmapResult(Bitmap bitmap) {

    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onTimeUpdated(long time) {

    }

    /**
     * When non-null, crop activities are started through this fragment instead of this one.
     */
    protected KtvBaseFragment hostFragment;

    /**
     * Used both as the decode bound for the album size check and as the crop's outputX and
     * outputY.
     */
    private static final int CROP_SIZE = 800;

    /**
     * Request codes: 11 for an album pick, 12 for a camera capture, 13 for the crop.
     */
    private static final int REQUEST_ALBUM_CROP = 11;

    private static final int REQUEST_CAMERA_CROP = 12;

    private static final int REQUEST_CROP = 13;

    /**
     * Every crop Intent started here carries moduleId 2.
     */
    private static final String CROP_MODULE = "moduleId";
    private static final int CROP_OPUS_MODULE = 2;

    private static final String OUTPUTX = "outputX";

    private static final String OUTPUTY = "outputY";

}
