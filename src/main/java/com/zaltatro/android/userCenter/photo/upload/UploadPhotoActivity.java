/*
 * Gets one or more images from the camera or the gallery, optionally crops them, uploads them, and
 * hands the uploaded file names back to the caller through the activity result. onCreate reads the
 * "mode" extra and starts one flow, and each flow starts another activity whose result returns to
 * onActivityResult under its own request code. Request code 11 is a single gallery pick, 12 is a
 * camera capture, 13 is a crop, and 15 is the multi-image picker. The bucket field, cameraFilePath
 * and the subscriptions set are shared by these steps. The static helpers build a camera-or-album
 * choice dialog for a fragment and launch this activity in the matching mode.
 */
package com.zaltatro.android.userCenter.photo.upload;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.imagecrop.CropImage;
import rx.subscriptions.CompositeSubscription;
import com.zaltatro.android.common.utils.upload.PhotoUploadUtils;
import com.zaltatro.common.filemanager.MediaStoreImageUtils;
import com.zaltatro.android.common.utils.upload.UploadTracker;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.MimeType;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 弹框选取图片 （拍照或者选择相册）
 */
public class UploadPhotoActivity extends DelegateActivity {
    public static final String TAG = UploadPhotoActivity.class.getSimpleName();

    /**
     * Read from the "bucket" extra. uploadFile passes it to AppDownloader.request, and when it
     * equals "background" the camera and single-pick results go through startCrop before upload.
     */
    private String bucket;
    /**
     * Set by openCamera just before the capture intent is sent. onActivityResult treats an
     * existing file at this path as a successful capture, even when the returned Intent is null.
     */
    private String cameraFilePath;
    private boolean isBackground;
    private final static String BUCKET_BACKGROUND = "background";
    /**
     * Holds every upload subscription so that onDestroy can unsubscribe them all. This stops late
     * upload callbacks from calling setResult or finish after the activity is destroyed.
     */
    private CompositeSubscription subscriptions;

    /**
     * The "mode" extra, which is -1 when the caller did not set it.
     */
    private int mode;

    /**
     * These are the values expected in the "mode" extra. showPhotoSourceDialog and
     * launchPhotoPicker write the raw numbers 0, 1 and 2 rather than these names.
     */
    public static final int MODE_SELECT_GALLERY = 0,
            MODE_TAKE_PHOTO = 1,
            MODE_SELECT_IMAGE_TO_UPLOAD = 2,
            MODE_SELECT_SINGLE_IMAGE_TO_SEND = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any flow starts, because uploadFile and uploadFiles add to it.
        subscriptions = new CompositeSubscription();
        // A missing mode finishes at once. Mode 0 leads to result 11, mode 1 to result 12, and
        // modes 2 and 3 both lead to result 15.
        mode = getIntent().getIntExtra("mode", -1);
        isBackground = getIntent().getBooleanExtra("is_background", false);
        bucket = getIntent().getStringExtra("bucket");
        if(mode == -1) {
            finish();
        }else if(mode == MODE_SELECT_GALLERY) {
            pickSinglePhotoWithPermission();
        } else if(mode == MODE_TAKE_PHOTO){
            openCamera();
        } else if(mode == MODE_SELECT_IMAGE_TO_UPLOAD){
            pickImagesToUpload();
        } else if(mode == MODE_SELECT_SINGLE_IMAGE_TO_SEND){
            pickImagesToSend();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload still running on the IO thread, so its main-thread callbacks no
        // longer arrive.
        subscriptions.unsubscribe();
    }

    /**
     * Sends each returned result to the next step: upload, crop, or finish. The cameraFilePath and
     * bucket fields decide which camera branch runs.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera app that was given EXTRA_OUTPUT may return no Intent, so for request 12 the
        // file on disk is the success signal. Any other request that returns a null Intent just
        // finishes.
        if(data==null){
            if(requestCode==12 && FileUtils.exists(cameraFilePath)){
                // Background images are cropped first, and the upload happens when the crop
                // returns under request 13. Other buckets upload the raw capture at once.
                if (TextUtils.equals(bucket, BUCKET_BACKGROUND)) {
                    startCrop(Uri.fromFile(new StoragePathFile(cameraFilePath)));
                } else {
                    uploadFile(new StoragePathFile(cameraFilePath).getPath());
                    if(LogUtils.isDebug){
                        LogUtils.debug(TAG,"拍照成功1："+cameraFilePath);
                    }
                }
            }else{
                if(LogUtils.isDebug){
                    LogUtils.debug(TAG,"返回失败");
                }
                finish();
            }
        }else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 12:
                        // For the background bucket only the file at cameraFilePath is used; any
                        // URI in the returned Intent is ignored.
                        if (TextUtils.equals(bucket, BUCKET_BACKGROUND)) {
                            if (FileUtils.exists(cameraFilePath)) {
                                startCrop(Uri.fromFile(new StoragePathFile(cameraFilePath)));
                            } else {
                                finish();
                            }
                        } else if (data.getData() != null && !TextUtils.isEmpty(data.getData().getPath())) {
                            LogUtils.debug(TAG, "拍照成功2：" + data.getData().getPath());
                            uploadFile(data.getData().getPath());
                        } else if (FileUtils.exists(cameraFilePath)) {
                            if(LogUtils.isDebug){
                                LogUtils.debug(TAG,"拍照成功2："+cameraFilePath);
                            }
                            uploadFile(new StoragePathFile(cameraFilePath).getPath());
                        } else {
                            if(LogUtils.isDebug){
                                LogUtils.debug(TAG,"拍照失败2");
                            }
                            finish();
                        }
                        break;

                    // The result of pickSinglePhotoFromGallery.
                    case 11:
                        if (data.getData() == null) {
                            return;
                        }
                        if (TextUtils.equals(bucket, BUCKET_BACKGROUND)) {
                            startCrop(data.getData());
                        } else {
                            // Resolves the content URI to a file path. An empty result ends in
                            // uploadFile's empty-path check, which finishes without a result.
                            String path = MediaStoreImageUtils.getPathFromUri(this, data.getData());
                            uploadFile(path);
                            if(LogUtils.isDebug){
                                LogUtils.debug(TAG,"选择图片成功："+path);
                            }
                        }
                        break;
                    case 13:
                        // CropImage returns the path of the cropped file in the "data" string
                        // extra, and that path is uploaded under the current bucket.
                        String cropPath = data.getStringExtra("data");
                        uploadFile(cropPath);
                        break;

                    case 15:
                        // pickImagesToUpload and pickImagesToSend both use request 15, so even the
                        // single-image send flow ends in a batch upload through uploadFiles.
                        List<ImageItem> pictureList = (List<ImageItem>) data.getSerializableExtra("key_send_multi_images");
                        if (!CollectionUtils.isEmpty(pictureList)) {
                            uploadFiles(pictureList);
                        }
                        break;

                    default:
                        break;
                }
            } else {
                // The log only records which step was cancelled or failed. finish then runs
                // without setResult, so the caller gets the default canceled result.
                switch (requestCode) {
                    case 11:
                        if(LogUtils.isDebug){
                            LogUtils.debug(TAG,"选择图片失败");
                        }
                        break;

                    case 12:
                        if(LogUtils.isDebug){
                            LogUtils.debug(TAG,"拍照失败3");
                        }
                        break;

                    case 13:
                        if(LogUtils.isDebug){
                            LogUtils.debug(TAG,"裁剪图片失败");
                        }
                        break;

                    default:
                        break;
                }
                finish();
            }
        }
    }

    /**
     * Opens CropImage on the given image and asks for a 1:1 crop scaled to 800 by 800. The cropped
     * path comes back under request 13.
     */
    private void startCrop(Uri uri) {
        Intent intent = com.zaltatro.common.utils.IntentUtils.createIntent(this, CropImage.class);
        intent.putExtra("moduleId", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.setData(uri);
        // Every call to startCrop in this class is made for the background bucket, so this extra
        // is always added to the intent.
        if (TextUtils.equals(bucket, BUCKET_BACKGROUND)) {
            intent.putExtra("user_background", false);
        }
        startActivityForResult(intent, 13);
    }

    /**
     * 上传文件
     *
     * @param path
     */
    private void uploadFile(final String path) {
        // Three gates run in order: network, online state, then a non-empty path. Each failure
        // finishes with no result, so a device without network sees only the no_network message.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            KGApplication.showMsg(getString(R.string.no_network));
            finish();
            return;
        }

        if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineTip(getActivity());
            finish();
            return;
        }
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        // Shown before the pipeline starts. The error path dismisses it before finishing.
        showProgressDialog();
        // just(path) emits a single item. observeOn(io) runs both map steps on an IO thread, and
        // the later observeOn moves the result back to the main thread for UI work. The captured
        // path, not the emitted item, is what gets uploaded.
        Subscription subscription = rx.Observable.just(path)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, AppDownloader.ClientIdList>() {
                    // 获取上传配置，无效时抛出异常交给错误回调处理
                    public AppDownloader.ClientIdList resolveClientIds(Object o) {
                        // Runs on the IO thread, because observeOn comes before this map. The
                        // bucket field chooses which upload configuration is requested.
                        AppDownloader.ClientIdList clientIds = AppDownloader.request(bucket);
                        if(clientIds != null && clientIds.isValid()) {
                            return clientIds;
                        }else{
                            throw new RuntimeException();
                        }
                    }

                    @Override
                    public AppDownloader.ClientIdList call(Object path) {
                        return resolveClientIds(path);
                    }
                })
                .map(new Func1<AppDownloader.ClientIdList, UploadResult>() {
                    public UploadResult buildUploadResult(AppDownloader.ClientIdList clientIds) {
                        UploadTracker tracker = new UploadTracker(clientIds.getStatisticId(), "UPLOAD_PHOTO");
                        // The upload returns the remote file name, or null on failure. A null name
                        // becomes a null UploadResult, which goes to the success callback and not
                        // to the error callback.
                        String fileName = PhotoUploadUtils.upload(path, 1048576, clientIds.getUploadKey(), tracker);
                        if(fileName==null){
                            return null;
                        }
                        UploadResult result = new UploadResult();
                        result.fileName = fileName;
                        // The public URL is the configuration's prefix followed by the file name.
                        // For example, prefix "p/" and name "a.jpg" give "p/a.jpg".
                        result.fileUrl = clientIds.getUrlPrefix() + fileName;
                        result.filePath = path;
                        return result;
                    }

                    @Override
                    public UploadResult call(AppDownloader.ClientIdList clientIds) {
                        return buildUploadResult(clientIds);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadResult>() {
                    public void onUploaded(UploadResult result){
                        // On success the result is RESULT_OK (-1) with the name, URL and local
                        // path. A null result shows net_error and finishes with no result set.
                        if(result != null) {
                            Intent intent = new Intent();
                            intent.putExtra("file_name", result.fileName);
                            intent.putExtra("file_url", result.fileUrl);
                            intent.putExtra("file_path", result.filePath);
                            setResult(-1, intent);
                        }else{
                            ToastUtils.show(getApplicationContext(), R.string.net_error);
                        }
                        finish();
                    }

                    @Override
                    public void call(UploadResult result) {
                        onUploaded(result);
                    }
                }, new Action1<Throwable>() {
                    // The error path dismisses the progress dialog first, then finishes and shows
                    // the same net_error toast.
                    public void onUploadError(Throwable t){
                        dismissProgressDialog();
                        finish();
                        ToastUtils.show(getApplicationContext(), R.string.net_error);
                    }

                    @Override
                    public void call(Throwable t) {
                        onUploadError(t);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 批量上传图片
     *
     * @param photos
     */
    private void uploadFiles(final List<ImageItem> photos) {
        // These are the same three gates as in uploadFile, but a missing network is reported with
        // showToast.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showToast(getString(R.string.no_network));
            finish();
            return;
        }

        if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineTip(getActivity());
            finish();
            return;
        }
        if (CollectionUtils.isEmpty(photos)) {
            finish();
            return;
        }

        showProgressDialog();

        // The cast types the Observable as Observable<Object>, to match the input type of the
        // first Func1. The whole list is emitted as one item.
        Subscription subscription = rx.Observable.just((Object) photos)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, AppDownloader.ClientIdList>() {
                    public AppDownloader.ClientIdList resolveClientIds(Object path) {
                        // The upload configuration always uses the fixed "userphoto" bucket here,
                        // whatever the bucket extra says.
                        AppDownloader.ClientIdList clientIds = AppDownloader.request("userphoto");
                        if(clientIds != null && clientIds.isValid()) {
                            return clientIds;
                        }else{
                            throw new RuntimeException();
                        }
                    }

                    @Override
                    public AppDownloader.ClientIdList call(Object path) {
                        return resolveClientIds(path);
                    }
                })
                .map(new Func1<AppDownloader.ClientIdList, List<ImageItem>>() {
                    // 任意一张上传失败则返回 null
                    public List<ImageItem> attachUploadedNames(AppDownloader.ClientIdList clientIds) {
                        // A single tracker and upload key serve the whole batch. Images are
                        // uploaded one after another in list order, on the IO thread.
                        UploadTracker tracker = new UploadTracker(clientIds.getStatisticId(), "UPLOAD_PHOTO");
                        for(ImageItem item : photos){
                            String fileName = PhotoUploadUtils.upload(item.getPath(), 1048576, clientIds.getUploadKey(), tracker);
                            if(fileName==null) return null;
                            // Writes the upload name and URL back onto the same ImageItem objects
                            // read from the result Intent. The first failed upload returns null at
                            // once, so earlier items stay filled in and later ones stay untouched.
                            item.uploadFileName = fileName;
                            item.uploadFileUrl = clientIds.getUrlPrefix() + fileName;
                        }
                        // Returns the same list instance that came in from the picker result, now
                        // filled in.
                        return photos;
                    }

                    @Override
                    public List<ImageItem> call(AppDownloader.ClientIdList list) {
                        return attachUploadedNames(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ImageItem>>() {
                    public void onUploadedPhotos(List<ImageItem> list){
                        // A null list means some upload failed, and it is handled here the same
                        // way as an empty list.
                        if(!CollectionUtils.isEmpty(list)) {
                            String fileName = "";
                            for(ImageItem item : list){
                                // The names are joined with commas, and then the last comma is cut
                                // off. For example, "a.jpg" and "b.jpg" build "a.jpg,b.jpg," and
                                // the substring turns it into "a.jpg,b.jpg". The list is known to
                                // be non-empty, so the length is at least one.
                                fileName += item.uploadFileName + ",";
                            }
                            fileName = fileName.substring(0, fileName.length() - 1);
                            Intent intent = new Intent();
                            intent.putExtra("file_name", fileName);
                            // The result carries no URL. Each item's URL stays only on the
                            // ImageItem objects.
                            intent.putExtra("file_url", "");
                            setResult(-1, intent);
                            finish();
                        }else{
                            dismissProgressDialog();
                            finish();
                            ToastUtils.show(getApplicationContext(), R.string.net_error);
                        }
                    }

                    @Override
                    public void call(List<ImageItem> list) {
                        onUploadedPhotos(list);
                    }
                }, new Action1<Throwable>() {
                    public void onUploadPhotosError(Throwable t){
                        dismissProgressDialog();
                        finish();
                        ToastUtils.show(getApplicationContext(), R.string.net_error);
                    }

                    @Override
                    public void call(Throwable t) {
                        onUploadPhotosError(t);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Carries one upload's outcome from the IO map step to the main-thread callback. filePath is
     * the local source path and fileUrl is the prefix plus the name.
     */
    class UploadResult {
        String fileName;
        String fileUrl;
        String filePath;
    }

    /**
     * 选择图片
     */
    public void pickImagesToSend() {
        // Asks for storage permission and opens the gallery limited to one image of any image
        // type. The result arrives as request 15. Cancelling or dismissing the rationale finishes
        // the activity, and so does a denied permission.
        KGPermission.with(this)
                .runtime()
                .permission(DeviceUtils.STORAGE_PERMISSIONS)
                .rationale(KGCommonRational.newInstance(this,
                        "允许使用您的存储权限？", "用于从您的相册中选择照片。\n可在手机设置->应用管理->权限中取消授予示例播放器该权限", null, new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                finish();
                            }
                        }, new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                finish();
                            }
                        }))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        GalleryPicker.from(UploadPhotoActivity.this)
                                .mimeTypes(MimeType.allImages())
                                .maxCount(1)
                                .setConfig(com.zaltatro.android.gallery.GalleryConfig.defaultConfig())
                                .confirmText("确定")
                                .startForResult(15);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        finish();
                    }
                }).start();

    }

    /**
     * Mode 2 flow. It allows up to nine JPEG or PNG images, and after request 15 they are uploaded
     * into the "userphoto" bucket. The rationale and denial handling are the same as in
     * pickImagesToSend.
     */
    public void pickImagesToUpload() {
        KGPermission.with(this)
                .runtime()
                .permission(DeviceUtils.STORAGE_PERMISSIONS)
                .rationale(KGCommonRational.newInstance(this,
                        "允许使用您的存储权限？", "用于从您的相册中选择照片。\n可在手机设置->应用管理->权限中取消授予示例播放器该权限", null, new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                finish();
                            }
                        }, new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                finish();
                            }
                        }))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        GalleryPicker.from(UploadPhotoActivity.this)
                                .mimeTypes(java.util.EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                .maxCount(9)
                                .confirmText("上传")
                                .startForResult(15);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        finish();
                    }
                }).start();

    }

    /**
     * 从相册
     * 照片
     */
    public void pickSinglePhotoFromGallery() {
        // Single-choice picker for any image type. Its result comes back as request 11. In this
        // class it is called only after the storage permission is granted.
        GalleryPicker.from(this)
                .mimeTypes(MimeType.allImages())
                .singleChoice()
                .confirmText("确定")
                .setTitle("照片")
                .startForResult(11);
    }

    /**
     * 申请存储权限后从相册选择图片
     */
    public void pickSinglePhotoWithPermission() {
        // No cancel or dismiss listeners are given to this rationale, so in this flow only
        // onDenied finishes the activity.
        KGPermission.with(this)
                .runtime()
                .permission(DeviceUtils.STORAGE_PERMISSIONS)
                .rationale(KGCommonRational.newInstance(this,
                        "允许使用您的存储权限？", "用于从您的相册中选择照片。\n可在手机设置->应用管理->权限中取消授予示例应用该权限"))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        pickSinglePhotoFromGallery();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        finish();
                    }
                }).start();
    }

    // 打开相机
    public void openCamera() {
        // The first Runnable runs once the camera permission is granted and the second runs when
        // it is refused. Both report a camera failure by toast and finish the activity.
        PermissionHandler.requestPermission(this, Manifest.permission.CAMERA, R.string.kg_edit_information_select_camera_fail, new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (CommonUtils.isCameraAvailable(UploadPhotoActivity.this)) {
                    try {
                        // The path has to be stored before the capture starts, because
                        // onActivityResult reads it to find the photo.
                        cameraFilePath = createCameraFilePath();
                        // Turns the file into a URI that the camera app can write to. The read and
                        // write grant flags below give that app access to it.
                        Uri fileUri = KGPermission.getFileUri(UploadPhotoActivity.this, new StoragePathFile(cameraFilePath));
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                        startActivityForResult(intent, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    ToastUtils.show(UploadPhotoActivity.this,getString(R.string.kg_edit_information_select_camera_fail));
                    finish();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(UploadPhotoActivity.this,getString(R.string.kg_edit_information_select_camera_fail));
                finish();
            }
        });
    }

    /**
     * Builds a name from the current time down to the second, in the form yyyyMMddHHmmss followed
     * by ".jpg". It is placed in the camera temp directory given by StoragePaths.
     */
    private String createCameraFilePath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String tempName = dateFormat.format(date) + ".jpg";
        return StoragePaths.resolveDirPath(StoragePaths.CAMERA_TEMP_DIR) + tempName;
    }


    /**
     * Position 0 ("拍照") goes to the camera and position 1 ("相册") goes to the gallery. sourceName
     * becomes the dialog header. The caller must show the returned dialog.
     */
    public static BottomListDialog showPhotoSourceDialog(final AbsFrameworkFragment fragment,
                                                         String sourceName, final String bucket, final boolean isBackground, final int requestCode, final boolean isSendViaParent) {
        BottomListDialog sourceDialog;
        if(isSendViaParent){
            sourceDialog = new BottomListDialog(fragment.getActivity(),
                    new CharSequence[]{"拍照", "相册"}, new CharSequence[]{"0", "1"}, -1);
        }else{
            sourceDialog = new BottomListDialog(fragment.getActivity(),
                    new CharSequence[]{"拍照", "相册"}, new CharSequence[]{"0", "1"}, -1);
        }

        sourceDialog.setHeaderText(sourceName);
        sourceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Any Throwable from click tracking is swallowed, so tracking cannot stop the
                    // selection from being handled.
                    DataCollector.getInstance().trackItemClick(adapterView, view, position, l);
                } catch (Throwable e) {
                }
                switch (position) {
                    case 0: {
                        // Acts only while the fragment is attached, because every branch below
                        // needs fragment.getActivity().
                        if (fragment.isAdded()) {
                            // With CAMERA already granted the picker launches at once. Otherwise a
                            // runtime request with a rationale runs first: denial shows a toast
                            // and a grant launches the same picker.
                            if (KGPermission.hasPermissions(fragment.getActivity(), "android.permission.CAMERA")) {
                                launchPhotoPicker(fragment, bucket, isBackground, requestCode, isSendViaParent);
                            } else {
                                KGPermission.with(fragment.getActivity())
                                        .runtime()
                                        .permission("android.permission.CAMERA")
                                        .rationale(KGCommonRational.newInstance(fragment.getActivity(),
                                                "允许使用您的相机权限？", "用于拍照，拍照后可上传照片。\n可在手机设置->应用管理->权限中取消授予示例应用该权限", new KGCommonRational.OnRequestPermissionListener() {
                                                    @Override
                                                    public void onRequestPermission() {

                                                    }
                                                }, new KGCommonRational.OnCancelRequestListener() {
                                                    @Override
                                                    public void onCancelRequest() {

                                                    }
                                                })).onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                ToastUtils.show(fragment.getActivity().getApplicationContext(), false, fragment.getActivity().getString(R.string.kg_edit_information_select_camera_fail));
                                            }
                                        }).onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                launchPhotoPicker(fragment, bucket, isBackground, requestCode, isSendViaParent);
                                            }
                                        }).start();
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (fragment.isAdded()) {
                            // Mode 0 opens the single gallery pick. When isSendViaParent is set,
                            // the second putExtra replaces the mode with 2 (multi-upload), and
                            // request code 111 is used in place of requestCode.
                            Intent intent = new Intent();
                            intent.setClass(fragment.getActivity(), UploadPhotoActivity.class);
                            intent.putExtra("mode", 0);
                            intent.putExtra("bucket", bucket);
                            if(isSendViaParent) {
                                intent.putExtra("mode", 2);//选择相册图片上传
                                fragment.startActivityForResult(intent, 111);
                            }else{
                                fragment.startActivityForResult(intent, requestCode);
                            }

                        }
                        break;
                    }
                }
                // Runs after any click, so the dialog closes whichever item was chosen.
                sourceDialog.dismiss();
            }
        });
        return sourceDialog;
    }

    /**
     * Starts this activity in mode 1 with the bucket and is_background extras. When
     * isSendToBackendPhoto is set and a parent fragment exists, the parent starts it, so the
     * result goes to the parent's onActivityResult.
     */
    public static void launchPhotoPicker(final AbsFrameworkFragment fragment, final String bucket, final boolean isBackground, final int requestCode, final boolean isSendToBackendPhoto) {
        // Camera availability is checked here for the fragment's activity, and openCamera checks
        // it again after launch.
        if (CommonUtils.isCameraAvailable(fragment.getActivity().getApplicationContext())) {
            try {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), UploadPhotoActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("is_background", isBackground);
                intent.putExtra("bucket", bucket);
                {
                    if(isSendToBackendPhoto){
                        if(fragment.getParentFragment()!=null){
                            fragment.getParentFragment().startActivityForResult(intent, requestCode);
                        }else{
                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }else{
                        fragment.startActivityForResult(intent, requestCode);
                    }
                }
            } catch (ActivityNotFoundException e) {
                if(LogUtils.isDebug){
                    LogUtils.error(e);
                }
                ToastUtils.show(fragment.getActivity().getApplicationContext(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
            }
        } else {
            ToastUtils.show(fragment.getActivity().getApplicationContext(), false, fragment.getActivity().getString(R.string.kg_edit_information_select_camera_fail));
        }
    }

}
