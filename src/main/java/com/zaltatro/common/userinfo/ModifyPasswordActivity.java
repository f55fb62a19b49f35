package com.zaltatro.common.userinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 修改密码页 (修改由外部帐号服务完成, 这里只是页面)。
 */
public class ModifyPasswordActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("修改密码");
        setContentView(title);
    }
}
