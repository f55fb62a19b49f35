package com.zaltatro.android.app.flexowebview.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.common.utils.LogUtils;

import java.io.File;

/**
 * 网页要录一段短视频（人脸等）：参数 KEY_SAVE_PATH 保存的文件、KEY_MAX_DURATION 最长毫秒、KEY_CAMERA_POSTION 用哪个
 * 摄像头。交给系统相机录像，录好后回 RESULT_OK 和 RETURN_SAVE_PATH（保存的文件）；没有相机应用、没有保存路径或
 * 用户取消时回 RESULT_CANCELED。
 */
public class VideoRecorderActivity extends Activity {
    public static final String KEY_SAVE_PATH = "KEY_SAVE_PATH";
    public static final String KEY_MAX_DURATION = "KEY_MAX_DURATION";
    public static final String KEY_CAMERA_POSTION = "KEY_CAMERA_POSTION";
    public static final String RETURN_SAVE_PATH = "RETURN_SAVE_PATH";

    private static final int REQUEST_CAPTURE = 1;

    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savePath = getIntent().getStringExtra(KEY_SAVE_PATH);
        if (savedInstanceState != null) {
            return; // the capture started before is still running
        }
        if (TextUtils.isEmpty(savePath)) {
            finishWith(RESULT_CANCELED);
            return;
        }
        int maxDurationMs = getIntent().getIntExtra(KEY_MAX_DURATION, 0);
        int camera = getIntent().getIntExtra(KEY_CAMERA_POSTION, Camera.CameraInfo.CAMERA_FACING_BACK);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
        if (maxDurationMs > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Math.max(1, maxDurationMs / 1000));
        }
        capture.putExtra("android.intent.extras.CAMERA_FACING", camera);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            LogUtils.error("VideoRecorderActivity", "no camera app: " + e.getMessage());
            finishWith(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            finishWith(resultCode == RESULT_OK && new File(savePath).length() > 0 ? RESULT_OK : RESULT_CANCELED);
        }
    }

    private void finishWith(int result) {
        if (result == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra(RETURN_SAVE_PATH, savePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
