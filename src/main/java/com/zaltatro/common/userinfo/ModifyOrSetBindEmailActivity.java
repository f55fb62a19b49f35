package com.zaltatro.common.userinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 设置/修改绑定邮箱页 (绑定由外部帐号服务完成, 这里只是页面)。is_jump_once 为只打开这一次。
 */
public class ModifyOrSetBindEmailActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("绑定邮箱");
        setContentView(title);
    }
}
