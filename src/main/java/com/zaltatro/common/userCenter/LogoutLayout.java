package com.zaltatro.common.userCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

/**
 * 个人页底部的“退出登录”：已登录时显示，点击确认后退出登录（LoginLauncher.logout）。
 */
public class LogoutLayout extends FrameLayout implements View.OnClickListener {

    private Fragment curFragment;

    public LogoutLayout(Context context) {
        this(context, null);
    }

    public LogoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView button = new TextView(context);
        button.setText("退出登录");
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        setVisibility(GlobalUser.isLoggedIn() ? VISIBLE : GONE);
    }

    /** 所在的页面：页面已关闭时不再弹确认框 */
    public void setCurFragment(Fragment fragment) {
        this.curFragment = fragment;
        setVisibility(GlobalUser.isLoggedIn() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (curFragment != null && !curFragment.isAdded()) {
            return;
        }
        DialogHelper.showConfirmDialog(getContext(), "确定退出登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginLauncher.logout(getContext());
                setVisibility(GONE);
            }
        });
    }
}
