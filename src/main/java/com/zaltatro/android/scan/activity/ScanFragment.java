package com.zaltatro.android.scan.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.scan.widget.ScanningView;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

/**
 * 扫描本地歌曲（参数 key_scan_type：1 为全盘扫描）：扫描时放扫描动画，从系统媒体库数出手机里的歌曲，
 * 扫描完显示扫到了几首。
 */
public class ScanFragment extends AbsBaseActivity {

    private ScanningView scanningView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        scanningView = new ScanningView(this, null);
        root.addView(scanningView);
        resultView = new TextView(this);
        resultView.setText("正在扫描本地歌曲…");
        root.addView(resultView);
        setContentView(root);
        scanningView.startScanning();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final int count = countSongs();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        scanningView.stopScanning();
                        resultView.setText(count < 0 ? "扫描失败" : "扫描到" + count + "首歌曲");
                    }
                });
            }
        });
    }

    /** 媒体库里的音乐条数；读不了时 -1 */
    private int countSongs() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC + " != ?",
                    new String[]{"0"}, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            LogUtils.error(e);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
