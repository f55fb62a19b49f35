package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 验证手机号后完成注册的页面：显示验证过的手机号（短信验证的KEY_PHONE或一键登录的KEY_QUICK_MOBILE）。
 * 注册由外部帐号服务完成。
 */
public class RegByMobileCompleteActivity extends CommonBaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完成注册");
        String phone = getIntent().getStringExtra(RegBaseFragment.KEY_PHONE);
        if (phone == null) {
            phone = getIntent().getStringExtra(RegBaseFragment.KEY_QUICK_MOBILE);
        }
        TextView phoneText = new TextView(this);
        phoneText.setText(phone);
        setContentView(phoneText);
    }
}
