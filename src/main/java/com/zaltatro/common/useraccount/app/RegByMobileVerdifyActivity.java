package com.zaltatro.common.useraccount.app;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 手机号注册页（注册由外部帐号服务完成，这里只是页面）：显示 RegByMobileVerdifyFragment，
 * 打开本页的参数交给它。
 */
public class RegByMobileVerdifyActivity extends CommonBaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机号注册");
    }

    @Override
    protected AbsFrameworkFragment createFragment() {
        RegByMobileVerdifyFragment fragment = new RegByMobileVerdifyFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
