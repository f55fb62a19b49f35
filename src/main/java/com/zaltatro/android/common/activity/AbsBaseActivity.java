package com.zaltatro.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.playbackfees.FeeCallback;

/**
 * 应用Activity的基类
 */
public abstract class AbsBaseActivity extends AbsFrameworkActivity {

    protected Activity activityContext;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        mContext = this;
    }

    /**
     * 本页的付费处理方，随播放请求交给播放入口（{@link FeeCallback}）；本应用的播放器不做付费校验。
     */
    private final FeeCallback musicFeesDelegate = new FeeCallback() {
    };

    public FeeCallback getMusicFeesDelegate() {
        return musicFeesDelegate;
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 皮肤整体切换后回调，子类刷新自己的颜色与图片
     */
    protected void onSkinAllChanged() {
    }
}
