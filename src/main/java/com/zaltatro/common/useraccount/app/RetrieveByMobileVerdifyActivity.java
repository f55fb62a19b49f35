package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 用手机号找回密码页 (找回由外部帐号服务完成, 这里只是页面)。APPEAL_URL 是帐号申诉的网页。
 */
public class RetrieveByMobileVerdifyActivity extends AbsBaseActivity {

    public static final String APPEAL_URL = "http://account.user.example/appeal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("找回密码");
        setContentView(title);
    }
}
