package com.zaltatro.android.app.x5;

import android.app.Activity;
import android.os.Bundle;

/**
 * 网页内核准备时的闪屏：本应用用系统WebView，无需等待，直接交给启动闪屏
 */
public class X5SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcher != null) {
            startActivity(launcher);
        }
        finish();
    }
}
