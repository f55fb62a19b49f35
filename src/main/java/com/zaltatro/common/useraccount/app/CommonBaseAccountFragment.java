package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.module.deletate.ModuleSwipeDelegate;

/**
 * 登录、注册各页面的基类：页面占满{@link CommonBaseAccountActivity}，提供输入框旁的错误提示、
 * 加载框和用户协议的勾选状态。
 */
public abstract class CommonBaseAccountFragment extends DelegateFragment {

    /**
     * 宿主Activity，onAttach时设置
     */
    protected Context context;

    /**
     * 登录请求已发出，结果还没处理完
     */
    protected boolean loginInProgress = false;

    /**
     * 用户自己离开页面（如去第三方授权），这期间进入后台不提示
     */
    protected boolean manualOperation = false;

    protected boolean destroyed = false;

    /**
     * 页面所在的Activity已结束
     */
    public boolean pageFinished = false;

    /**
     * 页面下方的《用户协议》和《隐私政策》已勾选
     */
    protected boolean privacyChecked = false;

    private PopupWindow tipWindow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    private ModuleSwipeDelegate moduleSwipeDelegate;

    /** 帐号页的页签用模块的页签委托 */
    public void enableSwipeDelegate(ModuleSwipeDelegate.SwipeCallback callback) {
        moduleSwipeDelegate = new ModuleSwipeDelegate(this, callback);
    }

    @Override
    public ModuleSwipeDelegate getSwipeDelegate() {
        return moduleSwipeDelegate;
    }

    /**
     * 页面独占宿主Activity，关闭页面即结束Activity
     */
    @Override
    public void finish() {
        hideTips();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    /**
     * 页面正处在运营商一键登录的模式（有一键登录的页面覆盖）
     */
    public boolean isQuickLoginMode() {
        return false;
    }

    /**
     * 非空且全是数字
     */
    public boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public void showTip(KGInputEditText input, String tip) {
        showTipWithOffset(input, tip, 0);
    }

    /**
     * 在输入框下方显示提示，同一时间只有一条；offset为提示右端让出的宽度（如输入框右侧的按钮）
     */
    public void showTipWithOffset(KGInputEditText input, String tip, int offset) {
        hideTips();
        if (input == null || TextUtils.isEmpty(tip) || input.getWindowToken() == null) {
            return;
        }
        TextView tipView = new TextView(input.getContext());
        tipView.setText(tip);
        tipWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipWindow.showAsDropDown(input, -offset, 0, Gravity.END);
    }

    public void hideTips() {
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
        tipWindow = null;
    }

    public void showProgressDialog(String message) {
        AbsBaseActivity activity = getContext();
        if (activity != null) {
            activity.showProgressDialog(0, 0, true, message);
        }
    }

    public void showLoading(int messageId) {
        showProgressDialog(getString(messageId));
    }

    /**
     * 打开手机号注册页，带上本页的参数
     */
    public void startRegister(Bundle arguments) {
        Intent intent = new Intent(getActivity(), RegByMobileVerdifyActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        hideTips();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
