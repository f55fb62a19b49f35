package com.zaltatro.android.app.about;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 调试信息页（关于页画手势打开）：版本、渠道、机型、系统和当前用户。
 */
public class DebugActivity extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_debug_activity);
        String info = "版本: " + DeviceUtils.getVersionName(this) + " (" + DeviceUtils.getVersionCode(this) + ")\n"
                + "渠道: " + DeviceUtils.getChannelId(this) + "\n"
                + "机型: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "系统: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "用户: " + (UserEnvironment.isLogin() ? String.valueOf(UserEnvironment.getUserId()) : "未登录");
        ((TextView) findViewById(R.id.about_debug_info)).setText(info);
    }
}
