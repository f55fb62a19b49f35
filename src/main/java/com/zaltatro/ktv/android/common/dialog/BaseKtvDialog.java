package com.zaltatro.ktv.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.common.R;

/**
 * K歌弹窗基类：构造时用 getContentView 给出的视图作为内容，窗口无标题、透明背景。
 * defaultStyle 为 true 时窗口居中、宽为屏宽的 85%；为 false 时窗口尺寸和位置交给子类。
 * 子类可覆写 onShow/onDismiss 在弹出和关闭时做事。
 */
public abstract class BaseKtvDialog extends Dialog {

    protected Context mContext;
    protected Window mWindow;
    protected int mScreenWidth;
    protected View mContentView;

    public BaseKtvDialog(Context context) {
        this(context, true);
    }

    public BaseKtvDialog(Context context, boolean defaultStyle) {
        this(context, defaultStyle, R.style.Ktv_Dialog);
    }

    /** themeResId 为窗口主题，其余同上。 */
    public BaseKtvDialog(Context context, boolean defaultStyle, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mWindow = getWindow();
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = getContentView(LayoutInflater.from(context));
        if (mContentView != null) {
            setContentView(mContentView);
        }
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (defaultStyle) {
            initDialogStyle();
        }
    }

    /** 弹窗内容，构造时调用一次。 */
    protected abstract View getContentView(LayoutInflater inflater);

    /** 居中、宽为屏宽 85% 的默认窗口样式。 */
    protected void initDialogStyle() {
        if (mWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = (int) (mScreenWidth * 0.85f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        mWindow.setGravity(Gravity.CENTER);
    }

    /** 窗口进出动画，子类可换。 */
    protected int animationStyle() {
        return android.R.style.Animation_InputMethod;
    }

    /** 内容里的标题（id 为 ktv_dialog_title）显示或隐藏。 */
    public void setTitleVisible(boolean visible) {
        View title = findViewById(R.id.ktv_dialog_title);
        if (title != null) {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 贴底全宽弹出。 */
    public void showFromBottom() {
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = animationStyle();
            mWindow.setAttributes(lp);
            mWindow.setGravity(Gravity.BOTTOM);
        }
        super.show();
        onShow();
    }

    /** 为 true 时 showDialog 贴底弹出。 */
    protected boolean isShowAnimationFromBottom() {
        return false;
    }

    /** 按当前窗口样式弹出；isShowAnimationFromBottom 为 true 时贴底弹出。 */
    public void showDialog() {
        if (isShowAnimationFromBottom()) {
            showFromBottom();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        super.show();
        onShow();
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            onDismiss();
        }
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }
}
