package com.zaltatro.android.app.msgchat.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍一张照片发到私信：打开相机拍到应用缓存目录下的文件，拍好后把文件路径（"path"）交回；
 * 取消或没有相机时不交回结果。
 */
public class PictureActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PATH = "path";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PATH);
            return;
        }
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "chat_photo");
        dir.mkdirs();
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photoPath != null
                && new File(photoPath).exists()) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PATH, photoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
