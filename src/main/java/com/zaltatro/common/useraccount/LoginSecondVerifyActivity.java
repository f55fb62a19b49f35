package com.zaltatro.common.useraccount;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.zaltatro.common.useraccount.app.thirdparty.AppDownloadNotification;

/**
 * 登录的二次验证页：显示要验证的手机号（extra "mobile"）。验证本身由外部帐号服务完成，这里只是页面；
 * 离开页面时告诉登记的监听者验证被取消（AppDownloadNotification）。
 */
public class LoginSecondVerifyActivity extends CommonBaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("安全验证");
        TextView mobileText = new TextView(this);
        mobileText.setText(getIntent().getStringExtra("mobile"));
        setContentView(mobileText);
    }

    @Override
    public void finish() {
        super.finish();
        AppDownloadNotification.getInstance().notifyCancelled(false);
    }
}
