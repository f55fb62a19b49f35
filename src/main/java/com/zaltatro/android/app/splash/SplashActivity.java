package com.zaltatro.android.app.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.PermissionHandler;

/**
 * 启动闪屏（清单里的启动界面）：有基本权限时记下，然后进入主界面MediaActivity。
 * 闪屏图与广告由BaseSplashActivity一族负责，它们还不在构建里，这里不显示闪屏图
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionHandler.hasBasicPermission(this)) {
            KGCommonApplication.setHasBasicPermission(true);
        }
        Intent intent = new Intent(this, MediaActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
