package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 底部弹出的对话框：标题区（createTitleView）、内容区（createBodyViews 等）、选项行和底部按钮。
 * 构造时建好标题和内容；触摸落在内容以外（或 setTouchableViews 给的视图以外）时取消。
 */
public class BaseDialog2 extends BaseDialog {
    private static final int DEFAULT_LAYOUT = R.layout.dialog8_bottom_dialog_frame;
    private static final int DEFAULT_ROW = R.layout.common_dialog_option_row;

    /** 播放页里弹出的对话框，不按皮肤改文字颜色 */
    protected boolean isPlayerFragmentDialog;

    private ViewGroup mTitleArea;
    private ViewGroup mBodyArea;
    private Button mNegativeBtn;
    private Button mPositiveBtn;
    private View[] mTouchableViews;
    private DialogClickListener mClickListener;
    private boolean mCancelOnTouchOutside = true;

    private final View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            checkAndDismissDialogIfNecessary();
            if (v == mNegativeBtn) {
                if (mClickListener != null) {
                    mClickListener.onNegativeClick();
                }
            } else if (v == mPositiveBtn) {
                if (mClickListener != null) {
                    mClickListener.onPositiveClick();
                }
            } else if (v.getTag() instanceof OptionRow && mClickListener != null) {
                mClickListener.onOptionClick((OptionRow) v.getTag());
            }
        }
    };

    public BaseDialog2(Context context) {
        super(context, R.style.PopDialogTheme);
        View layout = getLayout();
        mTitleArea = (ViewGroup) layout.findViewById(R.id.titleArea);
        mBodyArea = (ViewGroup) layout.findViewById(R.id.bodyArea);
        if (mBodyArea == null && layout instanceof ViewGroup) {
            mBodyArea = (ViewGroup) layout;
        }
        mNegativeBtn = (Button) layout.findViewById(R.id.negativeBtn);
        mPositiveBtn = (Button) layout.findViewById(R.id.positiveBtn);
        if (mNegativeBtn != null) {
            mNegativeBtn.setOnClickListener(mClick);
        }
        if (mPositiveBtn != null) {
            mPositiveBtn.setOnClickListener(mClick);
        }
        setTitleView(createTitleView());
        View[] bodies = createBodyViews();
        if (bodies != null) {
            addBodyViews(bodies);
        }
        View bold = layout.findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (bold != null) {
            bold.setVisibility(isListStyle() ? View.VISIBLE : View.GONE);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int onCreateLayout() {
        return DEFAULT_LAYOUT;
    }

    /** 选项行的布局，行里的文字是 common_optionhint */
    protected int getRowLayoutId() {
        return DEFAULT_ROW;
    }

    @Override
    protected FrameLayout.LayoutParams generateRootParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** 列表式的对话框在内容和取消键之间有一条粗分隔 */
    public boolean isListStyle() {
        return false;
    }

    /** 标题视图，null 时不显示标题区 */
    protected View createTitleView() {
        return null;
    }

    /**
     * 内容视图。子类可覆盖 createBodyViews、createContentViews、getBodyViews 或 getContentViews
     * 中任一个，默认依次转给下一个。
     */
    protected View[] createBodyViews() {
        return createContentViews();
    }

    protected View[] createContentViews() {
        return getBodyViews();
    }

    protected View[] getBodyViews() {
        return getContentViews();
    }

    protected View[] getContentViews() {
        return null;
    }

    /** 换掉标题区的内容；null 时隐藏标题区 */
    public void setTitleView(View titleView) {
        if (mTitleArea == null) {
            return;
        }
        mTitleArea.removeAllViews();
        if (titleView != null) {
            mTitleArea.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitleVisible(titleView != null);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        if (mTitleArea != null) {
            mTitleArea.setVisibility(v);
        }
        View divider = getLayout().findViewById(R.id.titleAreaDivider);
        if (divider != null) {
            divider.setVisibility(v);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        int pad = getContext().getResources().getDimensionPixelSize(R.dimen.dialog8_margin_top);
        tv.setPadding(pad, pad, pad, pad);
        setTitleView(tv);
    }

    /** 换掉内容区已有的视图 */
    public void setBodyViews(View[] views) {
        if (mBodyArea == null) {
            return;
        }
        if (mBodyArea != getLayout()) {
            mBodyArea.removeAllViews();
        }
        addBodyViews(views);
    }

    public void setBodyView(View view) {
        setBodyViews(new View[]{view});
    }

    public void addBodyViews(View[] views) {
        if (mBodyArea == null || views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getParent() == null) {
                mBodyArea.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 只有这些视图接收触摸，按在它们以外就取消对话框；视图还没加进对话框的，加到内容区。
     */
    public void setTouchableViews(View[] views) {
        mTouchableViews = views;
        addBodyViews(views);
    }

    protected View[] getTouchableViews() {
        return mTouchableViews;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCancelOnTouchOutside && isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
            View[] views = mTouchableViews != null ? mTouchableViews : new View[]{getLayout()};
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            for (View v : views) {
                if (v != null && v.isShown() && contains(v, x, y)) {
                    return super.onTouchEvent(event);
                }
            }
            cancel();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private static boolean contains(View v, int rawX, int rawY) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight()).contains(rawX, rawY);
    }

    /** 底部弹出、宽度铺满、背景透明的窗口样式 */
    public void initDialogStyle() {
        configWindow(getContext());
    }

    public void setupDialog() {
        initDialogStyle();
        setCanceledOnTouchOutside(true);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        mClickListener = listener;
    }

    public void addOptionRow(String label) {
        addOptionRow(new OptionRow(label));
    }

    /** 选项行加在内容区，按加入顺序从 0 编号，点击交给 DialogClickListener.onOptionClick */
    @Override
    public void addOptionRow(OptionRow row) {
        if (row == null || row.getLabel() == null || mBodyArea == null) {
            return;
        }
        View layout = LayoutInflater.from(getContext()).inflate(getRowLayoutId(), mBodyArea, false);
        View hint = layout.findViewById(R.id.common_optionhint);
        TextView tv = hint instanceof TextView ? (TextView) hint : layout instanceof TextView ? (TextView) layout : null;
        if (tv != null) {
            tv.setText(row.getLabel());
            if (row.getTextColor() != Integer.MAX_VALUE) {
                tv.setTextColor(row.getTextColor());
            }
        }
        row.setPosition(countRows());
        layout.setTag(row);
        layout.setOnClickListener(mClick);
        mBodyArea.addView(layout);
    }

    private int countRows() {
        int n = 0;
        for (int i = 0; i < mBodyArea.getChildCount(); i++) {
            if (mBodyArea.getChildAt(i).getTag() instanceof OptionRow) {
                n++;
            }
        }
        return n;
    }

    public void setNegativeText(String text) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setText(text);
            mNegativeBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setPositiveText(String text) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setText(text);
            mPositiveBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hideNegativeButton() {
        if (mNegativeBtn != null) {
            mNegativeBtn.setVisibility(View.GONE);
        }
    }

    public Button getNegativeButton() {
        return mNegativeBtn;
    }

    public void hidePositiveButton() {
        if (mPositiveBtn != null) {
            mPositiveBtn.setVisibility(View.GONE);
        }
    }

    public void hideBottomButtons() {
        hideNegativeButton();
        hidePositiveButton();
    }

    public void setButtonsVisible(boolean visible) {
        View area = getLayout().findViewById(R.id.buttonArea);
        if (area != null) {
            area.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 底部（粗分隔和按钮区）是否显示 */
    public void setFooterVisible(boolean visible) {
        setButtonsVisible(visible);
        View bold = getLayout().findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (bold != null) {
            bold.setVisibility(visible && isListStyle() ? View.VISIBLE : View.GONE);
        }
    }

    /** 按当前皮肤重设按钮和选项行的文字颜色 */
    public void refresh() {
        if (isPlayerFragmentDialog || extraCategory) {
            return;
        }
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        if (mNegativeBtn != null) {
            mNegativeBtn.setTextColor(color);
        }
        if (mBodyArea != null) {
            for (int i = 0; i < mBodyArea.getChildCount(); i++) {
                View row = mBodyArea.getChildAt(i);
                View hint = row.findViewById(R.id.common_optionhint);
                if (row.getTag() instanceof OptionRow && hint instanceof TextView
                        && ((OptionRow) row.getTag()).getTextColor() == Integer.MAX_VALUE) {
                    ((TextView) hint).setTextColor(color);
                }
            }
        }
    }

    @Override
    public void show() {
        refresh();
        super.show();
    }
}
