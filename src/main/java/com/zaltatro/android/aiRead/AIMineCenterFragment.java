package com.zaltatro.android.aiRead;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 有声内容的“我的”页：已登录用户从资产页标题栏的文字按钮进来，显示当前账号。
 */
public class AIMineCenterFragment extends DelegateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        int padding = DeviceUtils.dip2px(inflater.getContext(), 16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view).setText(UserEnvironment.isLogin() ? "我的有声内容\n用户 " + UserEnvironment.getUserId() : "我的有声内容\n未登录");
    }
}
