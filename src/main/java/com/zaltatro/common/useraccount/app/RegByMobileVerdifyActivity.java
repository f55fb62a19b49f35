package com.zaltatro.common.useraccount.app;

import android.os.Bundle;

/**
 * 手机号注册页（注册由外部帐号服务完成，这里只是页面）
 */
public class RegByMobileVerdifyActivity extends CommonBaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机号注册");
    }
}
