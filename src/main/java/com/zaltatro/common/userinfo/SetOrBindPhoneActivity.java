package com.zaltatro.common.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 设置/绑定手机号页 (绑定由外部帐号服务完成, 这里只是页面)。is_from 为打开的来源,
 * is_jump_once 为只打开这一次。
 */
public class SetOrBindPhoneActivity extends AbsBaseActivity {

    public static void start(Context context) {
        start(context, false, null);
    }

    public static void start(Context context, boolean jumpOnce, String from) {
        Intent intent = new Intent(context, SetOrBindPhoneActivity.class);
        intent.putExtra("is_jump_once", jumpOnce);
        intent.putExtra("is_from", from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("绑定手机号");
        setContentView(title);
    }
}
