package com.zaltatro.common.userinfo.msglogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;

/**
 * 短信登录后设置密码的页面（{@link MsgLoginSetPassWordFragment}）
 */
public class MsgLoginSetPasswordActivity extends CommonBaseAccountActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgLoginSetPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected AbsFrameworkFragment createRootFragment() {
        return new MsgLoginSetPassWordFragment();
    }
}
