package com.zaltatro.fanxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 直播推送通知的点击页：把应用带到前台（打开启动页），然后关闭自己。
 */
public class FXNotifyJumpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
        finish();
    }
}
