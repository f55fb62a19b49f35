package com.zaltatro.ktv.android.common.dialog;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.common.dialog8.listbottom.OptionListDialog;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.PhotoCropUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kroom.support.PhotoPickerUtils;

import java.io.File;

/**
 * 选图弹窗：拍照或从相册选一张图。结果回到选图页的 onActivityResult（相册 11、拍照 12），由它去裁剪；
 * 拍的照片写到 PhotoCropUtils.directPath。
 */
public class PhotoPickDialog extends OptionListDialog {

    private static final int REQUEST_ALBUM_CROP = 11;
    private static final int REQUEST_CAMERA_CROP = 12;

    private final KtvBaseFragment fragment;

    public PhotoPickDialog(KtvBaseFragment fragment, String title) {
        super(fragment.getActivity());
        this.fragment = fragment;
        setTitle(title);
        setOptions(new CharSequence[]{"拍照", "从相册选择"});
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (position == 0) {
                    takePhoto();
                } else {
                    pickFromAlbum();
                }
            }
        });
    }

    private void takePhoto() {
        if (fragment.getActivity() == null) {
            return;
        }
        File photo = new StoragePathFile(PhotoPickerUtils.cameraTempPath);
        File dir = photo.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        PhotoCropUtils.directPath = photo.getAbsolutePath();
        PhotoCropUtils.hasCameraPhoto = true;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, KGPermission.getFileUri(fragment.getActivity(), photo));
        fragment.startActivityForResult(intent, REQUEST_CAMERA_CROP);
    }

    private void pickFromAlbum() {
        GalleryPicker.from(fragment).setConfig(GalleryConfig.defaultConfig()).build().startForResult(REQUEST_ALBUM_CROP);
    }
}
