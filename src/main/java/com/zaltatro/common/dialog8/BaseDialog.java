package com.zaltatro.common.dialog8;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.entity.FullSkinType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 对话框基类。内容是 onCreateLayout 的布局（getLayout），放在铺满窗口的容器里，位置由
 * generateRootParams 决定；窗口由 configWindow 设置。显示时，若皮肤有整屏背景图
 * （getFullSkinImg），就把对话框所在的那块截下来（getBackgroundBitmap）作为内容的背景。
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    /** 为 true 时子类不再按皮肤改文字颜色 */
    protected boolean extraCategory;

    private FrameLayout mContainer;
    private View mLayout;
    private boolean mDismissOnClickView = true;
    private boolean mBackgroundSyncHeight = true;
    private boolean mSkinBackground = true;
    private float mTextSize;
    private float mAlpha = 1f;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mContainer = new FrameLayout(context);
        mLayout = LayoutInflater.from(context).inflate(onCreateLayout(), mContainer, false);
        mContainer.addView(mLayout, generateRootParams());
        super.setContentView(mContainer);
        // after the content: installing it gives a floating theme's window wrap_content sizes
        configWindow(context);
    }

    protected int onCreateLayout() {
        return R.layout.dialog8_base_dialog_frame;
    }

    protected FrameLayout.LayoutParams generateRootParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * 全屏的对话框窗口铺满屏幕，内容按 generateRootParams 放置；否则窗口随内容大小。
     */
    protected void configWindow(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFullScreen()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    protected boolean isFullScreen() {
        return true;
    }

    public View getLayout() {
        return mLayout;
    }

    /**
     * 背景截图的高度：true 时与内容一样高，false 时从内容顶部截到整图底部。
     */
    public void setBackgroundSyncHeight(boolean sync) {
        mBackgroundSyncHeight = sync;
    }

    /**
     * 背景样式：useSkinBackground 为 false 时不再截皮肤整屏图，内容背景换成 backgroundRes。
     */
    public void setBackgroundStyle(boolean useSkinBackground, int backgroundRes) {
        mSkinBackground = useSkinBackground;
        if (!useSkinBackground) {
            mLayout.setBackgroundResource(backgroundRes);
        }
    }

    /** 皮肤的整屏背景图；内置皮肤没有，返回 null */
    public Bitmap getFullSkinImg(FullSkinType type) {
        Drawable drawable = SkinManager2.getInstance().getBackgroundImage();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 从整屏背景图截取对话框所在区域作为背景，null 表示不设背景图。
     */
    protected Bitmap getBackgroundBitmap(Bitmap original, int left, int top, int width, int height) {
        if (original == null || original.isRecycled() || width <= 0 || height <= 0
                || left + width > original.getWidth() || top + height > original.getHeight()) {
            return null;
        }
        return Bitmap.createBitmap(original, left, top, width, height);
    }

    private void applySkinBackground() {
        final View layout = mLayout;
        layout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap full = getFullSkinImg(FullSkinType.MAIN);
                if (full == null || layout.getWidth() <= 0 || !mSkinBackground) {
                    return;
                }
                int[] loc = new int[2];
                layout.getLocationOnScreen(loc);
                int height = mBackgroundSyncHeight ? layout.getHeight() : full.getHeight() - loc[1];
                Bitmap bg = getBackgroundBitmap(full, loc[0], loc[1], layout.getWidth(), height);
                if (bg != null) {
                    layout.setBackgroundDrawable(new BitmapDrawable(layout.getResources(), bg));
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        applySkinBackground();
    }

    /** 所属 Activity 已结束时不显示，返回是否显示了 */
    public boolean display() {
        if (mContext instanceof android.app.Activity && ((android.app.Activity) mContext).isFinishing()) {
            return false;
        }
        show();
        return true;
    }

    /**
     * 对话框的事已做完（用户选了它要做的事，而不是取消）。按优先级排队等候的对话框在这里接着显示；
     * 本应用没有排队的对话框，所以没有要交接的。
     */
    protected void notifyFinished() {
    }

    public void setTitleVisible(boolean visible) {
        View title = mLayout.findViewById(R.id.title);
        if (title != null) {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 选项行的文字大小（dip），0 表示用布局里的大小 */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        View options = mLayout.findViewById(R.id.optionArea);
        if (options != null) {
            options.setAlpha(alpha);
        }
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * 加一行选项：一行文字，加在 optionArea 里，位置从 0 起按加入顺序编号。没有 label 的行不加。
     */
    public void addOptionRow(OptionRow row) {
        ViewGroup area = (ViewGroup) mLayout.findViewById(R.id.optionArea);
        if (row == null || row.getLabel() == null || area == null) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(row.getLabel());
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        if (mTextSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        }
        if (row.getTextColor() != Integer.MAX_VALUE) {
            tv.setTextColor(row.getTextColor());
        }
        row.setPosition(area.getChildCount());
        tv.setTag(row);
        area.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 点击按钮或选项后是否关闭对话框，默认关闭 */
    public void setDismissOnClickView(boolean dismiss) {
        mDismissOnClickView = dismiss;
    }

    protected void checkAndDismissDialogIfNecessary() {
        if (mDismissOnClickView && isShowing()) {
            dismiss();
        }
    }
}
