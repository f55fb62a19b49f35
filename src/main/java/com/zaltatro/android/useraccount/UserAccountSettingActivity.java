package com.zaltatro.android.useraccount;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.userCenter.UserLogoutHelper;
import com.zaltatro.common.environment.UserEnvironment;

/**
 * 帐号设置（网页命令打开，只给登录的用户）：显示当前帐号的昵称和 id，可以退出登录。
 */
public class UserAccountSettingActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView accountView = new TextView(this);
        accountView.setText(UserEnvironment.getNickName() + "（ID：" + UserEnvironment.getUserId() + "）");
        root.addView(accountView);
        Button logoutButton = new Button(this);
        logoutButton.setText("退出登录");
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLogoutHelper.logout();
                finish();
            }
        });
        root.addView(logoutButton);
        setContentView(root);
    }
}
