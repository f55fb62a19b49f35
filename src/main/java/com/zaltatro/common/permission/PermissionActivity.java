package com.zaltatro.common.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * 申请运行时权限的透明界面：申请intent里"permissions"给出的权限，得到结果后关闭
 */
public class PermissionActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState == null && permissions != null && permissions.length > 0
                && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, REQUEST_CODE);
        } else if (savedInstanceState == null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
