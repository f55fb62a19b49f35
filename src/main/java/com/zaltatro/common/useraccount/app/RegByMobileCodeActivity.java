package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 输入发到手机上的验证码的页面（修改资料前的手机验证）：显示收验证码的手机号（EXTRA_MOBILE）。
 * 验证由外部帐号服务完成，这里只是页面。
 */
public class RegByMobileCodeActivity extends CommonBaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入验证码");
        TextView mobileText = new TextView(this);
        mobileText.setText(getIntent().getStringExtra(RegBaseFragment.EXTRA_MOBILE));
        setContentView(mobileText);
    }
}
