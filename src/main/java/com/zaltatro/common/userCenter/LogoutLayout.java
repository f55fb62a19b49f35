package com.zaltatro.common.userCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.userCenter.UserLogoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.widget.zoomimage.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;

/**
 * 个人页和设置页底部的“退出登录”：已登录时显示，点击确认后退出登录（UserLogoutHelper.logout：清掉帐号并广播退出）。
 */
public class LogoutLayout extends FrameLayout implements View.OnClickListener {

    private Fragment curFragment;

    public LogoutLayout(Context context) {
        this(context, null);
    }

    public LogoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 按钮即 btn_login_out（所在页面可再给它圆角），点击由这里处理
        SkinCommonWidgetCornerButton button = new SkinCommonWidgetCornerButton(context, null);
        button.setId(R.id.btn_login_out);
        button.setText("退出登录");
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
                UserLogoutHelper.logout();
                setVisibility(GONE);
            }
        });
    }
}
