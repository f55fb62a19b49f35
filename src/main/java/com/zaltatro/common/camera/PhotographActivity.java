package com.zaltatro.common.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaltatro.common.utils.CameraHelper;

import java.io.File;

/**
 * 拍照页：打开系统相机，照片存到 CameraHelper.photoPath；拍好后把照片的 Uri 作为结果返回，
 * 取消或没有相机时返回 RESULT_CANCELED。
 */
public class PhotographActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            CameraHelper.takePhoto(this);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CameraHelper.REQUEST_CAMERA) {
            return;
        }
        CameraHelper.photoTaken = false;
        File photo = new File(CameraHelper.photoPath);
        if (resultCode == RESULT_OK && photo.exists()) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
