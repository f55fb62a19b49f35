package com.zaltatro.android.app.dialog;

import android.view.View;

import com.zaltatro.android.app.dialog.base.BaseConfirmDialog;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

/**
 * 从网页里推荐的用户那儿回来后问一句要不要去 TA 的主页，确定就打开 TA 的个人主页。
 */
public class UserHomeDialog extends BaseConfirmDialog {

    private final long userId;

    public UserHomeDialog(AbsBaseActivity activity, long userId) {
        super(activity);
        this.userId = userId;
        setTitleText("去TA的主页看看？");
    }

    @Override
    protected void onPositiveClick(View v) {
        super.onPositiveClick(v);
        FragmentStartHelper.openZonePage(userId);
    }
}
