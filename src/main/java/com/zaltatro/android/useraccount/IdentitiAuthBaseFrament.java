package com.zaltatro.android.useraccount;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.camera.PhotographActivity;
import com.zaltatro.common.constant.StoragePaths;
import android.support.v4.content.FileProvider;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdentitiAuthBaseFrament extends DelegateFragment {

    class IdentityInfo {
        String name;
        String idNumber;
        String phone;
    }

    public final int requestCodeFront = 0x1001;
    public final int requestCodeBack = 0x1002;
    public final int requestCodeCapture = 0x1003;
    protected String photoPath;

    protected boolean validateInputs(EditText nameInput, EditText idInput) {
        String name = nameInput.getText().toString();
        String id = idInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast("");
        } else if (name.length() < 2) {
            showToast("姓名至少2个中文");
        } else if (IdentityInputChecker.hasInvalidNameChars(name)) {
            showToast("姓名不能是数字/英文/特殊字符");
        } else if (TextUtils.isEmpty(id)) {
            showToast("");
        } else if (id.length() < 15) {
            showToast("");
        } else if (IdentityInputChecker.hasInvalidIdChars(id)) {
            showToast("身份证号码只能输入数字/字母x");
        } else {
            return true;
        }
        return false;
    }

    public void openCameraForResult(final int requestCode) {
        PermissionHandler.requestPermission(getContext(), Manifest.permission.CAMERA,
                R.string.kg_edit_information_select_camera_fail, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), PhotographActivity.class);
                        startActivityForResult(intent, requestCode);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), false, getString(R.string.kg_edit_information_select_camera_fail));
                    }
                }
        );
    }

    public void captureIdentityPhoto() {
        PermissionHandler.requestPermission(getContext(), Manifest.permission.CAMERA,
                R.string.kg_edit_information_select_camera_fail, new Runnable() {
                    @Override
                    public void run() {
                        photoPath = createPhotoFilePath();
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getActivity(), "com.zaltatro.android.douge.file.path.share", new StoragePathFile(photoPath)));
                        startActivityForResult(captureIntent, requestCodeCapture);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), false, getString(R.string.kg_edit_information_select_camera_fail));
                    }
                }
        );
    }

    protected String createPhotoFilePath() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "", Locale.CHINA);
        String filename = formatter.format(now) + ".jpg";
        return StoragePaths.msgChatCameraDir + filename;
    }
}
