/*
 * Infers whether the soft keyboard is open by comparing the window's visible height with the
 * tallest visible height seen, then shows, hides or resizes the descendant tagged
 * "ktv_emotion_page", which onFinishInflate must find before layout begins. onSizeChanged records
 * the keyboard height in a static field and KtvPreferences and reports opening and closing through
 * CallBack, while onMeasure switches the panel's visibility by mode. The mode starts as
 * MODE_INPUT_METHOD, becomes MODE_NORMAL when the keyboard closes, and is otherwise set by
 * callers.
 */
package com.zaltatro.ktv.android.common.widget.emoticonKeyBoard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 专门用于放置表情键盘的LinearLayout 1，获取输入法面板大小，通知回调 2，把输入法的面板大小设置给表情键盘
 */
public class EmotionLinearLayout extends LinearLayout {
    public static final int MODE_INPUT_METHOD = 1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EMOTION = 2;

    private static int sEmoticonPanelHeight;
    public static final String KEY_KEYBOARD_HEIGHT_FOR_EMOTICON_PANEL = "key_keyboard_height_for_emoticon_panel";

    private View mEmotionView;
    /**
     * mViewHeight is the largest visible window height seen, taken as the height with no keyboard;
     * mInputHeight is the keyboard height last derived from it.
     */
    private int mViewHeight;
    private int mInputHeight;
    private int mEmotionHeight;
    private int mMode;
    private boolean mAutoFitInputHeight;
    private CallBack mCallBack;
    /**
     * isShowInputMethod is set by show(); isNeedActiveOpenInputMethod then forces the next
     * input-mode size change down the opening path; resetShowParams clears both.
     */
    private boolean isShowInputMethod, isNeedActiveOpenInputMethod;
    private Rect rect = new Rect();

    public EmotionLinearLayout(Context context) {
        super(context);
        init();
    }

    public EmotionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void show() {
        isShowInputMethod = true;
    }

    public void setShowEmoticonPanel(boolean isShowEmotionPanel) {
        if (isShowEmotionPanel) {
            mEmotionView.getLayoutParams().height = getKeyboardHeight();
            mEmotionView.requestLayout();
        }
    }

    private void init() {
        mMode = MODE_INPUT_METHOD;
        mAutoFitInputHeight = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured once so visibility can be adjusted from the visible frame, then measured again
        // at the end so the change is included.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();

        if (mMode == MODE_INPUT_METHOD) {
            // With mViewHeight 1920 and mInputHeight 800, a visible height of 1120 means the
            // keyboard fills its recorded height and the panel is hidden; while mInputHeight is
            // still 0, a full-height window matches too.
            if (visibleHeight > 0) {
                // 通过当前可见的UI高度和原始UI高度的差值，来判断键盘弹出还是关闭
                if (visibleHeight == (mViewHeight - mInputHeight)) {// 关闭键盘
                    mEmotionView.setVisibility(View.GONE);
                }
            }
        }

        if (mMode == MODE_EMOTION) {
            // 在表情键盘的模式下，键盘关闭时，调整键盘View的显示出来
            if (Math.abs(mViewHeight - visibleHeight) < 2 && mEmotionView.getVisibility() == View.GONE) {
                // A gap under 2 pixels between full and visible height counts as no keyboard; the
                // panel is shown and focused only if it was GONE.
                mEmotionView.setVisibility(View.VISIBLE);
                mEmotionView.requestFocus();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        // 更新前的原始高度
        int oldViewHeight = mViewHeight;
        // mViewHeight only grows, so it settles at the keyboard-free height.
        if (mViewHeight < visibleHeight)
            mViewHeight = visibleHeight;

        // Example: mViewHeight 1920 and visible 1120 give mInputHeight 800, which is saved, passed
        // to onOpenInputMethod and used to stretch the panel; a pass forced by the flag at full
        // height yields 0.
        if ((visibleHeight != mViewHeight || isNeedActiveOpenInputMethod) && mMode == MODE_INPUT_METHOD) {
            // 正常情况下显示出键盘的UI
            // 监听键盘弹出后，activity的高度改变，此时，表情键盘有布局上的变化，所以，此处将键盘View重新layout一下
            mInputHeight = mViewHeight - visibleHeight;
            setKeyboardHeight(mInputHeight);
            if (mCallBack != null) {
                mCallBack.onOpenInputMethod(mInputHeight);
            }

            int width = mEmotionView.getMeasuredWidth();
            // 输入法高度大于实际高度，自适应到输入法面板高度
            if ((mEmotionView.getMeasuredHeight() < mInputHeight) && mAutoFitInputHeight) {
                // Measured at EXACTLY the keyboard height and stored in the layout params, so
                // later layouts keep it; skipped when auto-fit is off or the panel is already tall
                // enough.
                mEmotionView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mInputHeight, MeasureSpec.EXACTLY));
                mEmotionHeight = mEmotionView.getLayoutParams().height = mInputHeight;
            }
            resetShowParams();
        } else {
            mEmotionHeight = mEmotionView.getMeasuredHeight();
            // The view grew from a non-zero height and the window is back at full height, so the
            // keyboard has closed; resetShowParams and onCloseInputMethod run only when a callback
            // is set.
            if ((h > oldh) && (oldh > 0) && (visibleHeight == mViewHeight) && (visibleHeight > 0)) {
                // 当前visibleHeight == mViewHeight 说明此时键盘的UI已经消失了，而不是被表情键盘遮住的结果
                if (mMode == MODE_INPUT_METHOD) {
                    mMode = MODE_NORMAL;
                    if (mCallBack != null) {
                        resetShowParams();
                        mCallBack.onCloseInputMethod();
                    }
                }
            }
            // The first size change sees oldViewHeight 0; if show() came before it, the next
            // input-mode pass is treated as the keyboard opening.
            if (oldViewHeight == 0 && isShowInputMethod) {
                isNeedActiveOpenInputMethod = true;
            }
        }

    }

    private void resetShowParams() {
        isShowInputMethod = false;
        isNeedActiveOpenInputMethod = false;
    }

    /**
     * 保存键盘高度
     */
    private void setKeyboardHeight(int height) {
        if (height != sEmoticonPanelHeight) {
            sEmoticonPanelHeight = height;
            KtvPreferences.putInt(KEY_KEYBOARD_HEIGHT_FOR_EMOTICON_PANEL, height);
        }
    }

    /**
     * 获取保存的键盘高度，如果没有记录，会给一个默认值
     */
    public int getKeyboardHeight() {
        // Reads preferences on every call and overwrites the static cache; with nothing saved the
        // default is 250 dp in pixels.
        sEmoticonPanelHeight = KtvPreferences.getInt(KEY_KEYBOARD_HEIGHT_FOR_EMOTICON_PANEL,
                CommonUtils.dpToPx(getContext(), 250.0F));
        return sEmoticonPanelHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onSizeChanged and setShowEmoticonPanel use mEmotionView without a null check.
        mEmotionView = findViewWithTag("ktv_emotion_page");
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public int getEmtionHeight() {
        return mEmotionHeight;
    }

    /**
     * 设置是否要自适应输入法的高度，启用时输入法的高度大于输入面板的高度，将输入面板的高度自适应输入法的高度 ；
     */
    public void setAutoFitInputHeight(boolean autoFitInputHeight) {
        mAutoFitInputHeight = autoFitInputHeight;
    }

    public void setCallback(CallBack callback) {
        mCallBack = callback;
    }

    public interface CallBack {
        /**
         * 当键盘打开时调用
         */
        public void onOpenInputMethod(int inputMethodHeight);

        /**
         * 当键盘关闭时调用
         */
        public void onCloseInputMethod();
    }
}
