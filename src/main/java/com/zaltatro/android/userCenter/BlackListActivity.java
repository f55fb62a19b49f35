package com.zaltatro.android.userCenter;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * 黑名单：说明被拉黑的人不能再打扰你（拉黑和解除在对方的主页和私聊设置里）。
 */
public class BlackListActivity extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist_activity);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.st_message_blacklist);
    }
}
