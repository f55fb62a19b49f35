/*
 * Offers a choice between taking a photo and picking from the gallery, and starts the matching
 * activity for a result on the given fragment. The dialog's first row leads to a camera permission
 * check and then openCamera; the second row leads to openGallery. openCrop sends a chosen image
 * URI to the crop screen. Each launcher returns its result to the fragment under the request code
 * the caller passed in.
 */
package com.zaltatro.android.app.player.comment.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.IntentUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;

import java.util.List;

public class CameraPicker {
    /**
     * Default target file for camera captures, in the shared other-images directory.
     */
    public static final String cameraImagePath = StoragePaths.otherImagesDir + "cmt_common_uploadable_image.jpg";


    /**
     * Row 0 opens the camera and row 1 opens the gallery; the ids "0" and "1" match those
     * positions.
     */
    public static void showPickerDialog(String title, final Fragment fragment,
            final int galleryRequestCode, final GalleryConfig items,
            final int cameraRequestCode, final String cameraPath) {
        final BottomListDialog bottomDialog = new BottomListDialog(fragment.getActivity(),
                new CharSequence[]{"拍照", "相册"},
                new CharSequence[]{String.valueOf(0), String.valueOf(1)}, -1);
        bottomDialog.setHeaderText(title);
        bottomDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tracking errors are swallowed, so a failure in analytics never blocks the
                // selection.
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable tr) {
                }
                onPickerItemSelected(parent, view, position, id);
            }

            public void onPickerItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The CAMERA runtime permission is requested first. A denial shows a toast,
                    // and a grant still checks for camera hardware before launching.
                    KGPermission.with(fragment.getActivity()).runtime().permission("android.permission.CAMERA")
                            .onDenied(new com.zaltatro.common.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    ToastUtils.show(fragment.getActivity(),
                                            fragment.getActivity().getString(R.string.ktv_edit_information_select_camera_fail));
                                }
                            })
                            .onGranted(new com.zaltatro.common.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (CommonUtils.hasCamera(fragment.getActivity())) {
                                        openCamera(fragment, cameraRequestCode, cameraPath);
                                    } else {
                                        ToastUtils.show(fragment.getActivity(),
                                                fragment.getActivity().getString(R.string.ktv_edit_information_select_camera_fail));
                                    }
                                }
                            })
                            .start();


                } else if (position == 1) {

                    openGallery(fragment, galleryRequestCode, items);

                }
                // Dismisses at once for every row; the permission callbacks run later, after the
                // dialog is gone.
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    /**
     * A failure to build or start the gallery is only printed, and the fragment gets no result.
     */
    public static void openGallery(Fragment fragment, int requestCode, GalleryConfig items) {
        try {
            GalleryPicker.from(fragment)
                    .setConfig(items)
                    .build().startForResult(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty path returns silently. Parent directories are created first so the camera app can
     * write the image to the file passed under the "output" extra.
     */
    public static void openCamera(Fragment fragment, int requestCode, String cameraPath) {
        if (TextUtils.isEmpty(cameraPath))
            return;

        if (CommonUtils.hasCamera(fragment.getActivity())) {
            try {
                final Uri imgUri;
                FileUtils.createParentDirs(cameraPath);

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                imgUri = Uri.fromFile(new StoragePathFile(cameraPath));
                intent.putExtra("output", imgUri);

                // A failure to start the camera activity is only logged; failures before that
                // point, such as creating the directories, show the toast below.
                try {
                    fragment.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            } catch (Exception e) {
                ToastUtils.show(fragment.getActivity(), false, "相机启动失败，稍后重试，或检查SD卡是否可用");
            }

        } else {
            ToastUtils.show(fragment.getActivity(), false,
                    fragment.getResources().getString(R.string.kg_edit_information_select_camera_fail));
        }
    }

    /**
     * Passes the requested output width and height as outputX and outputY; the cropped result
     * comes back under cropRequestCode.
     */
    public static void openCrop(Fragment fragment, Uri uri, int cropRequestCode, int videoWidth, int videoHeight) {
        final Intent intent = IntentUtils.createIntent(fragment.getActivity(), CropImage.class);
        intent.putExtra("moduleId", 1);
        intent.putExtra("outputX", videoWidth);
        intent.putExtra("outputY", videoHeight);
        intent.setData(uri);
        // 启动裁剪界面去裁剪图片
        fragment.startActivityForResult(intent, cropRequestCode);
    }
}
