package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 依附于某个视图弹出的菜单窗口。initAnchorView 记下锚点在屏幕上的位置（mRect），让子类填充菜单项
 * （populateActionItems）并量好内容（onMeasureAndLayout，里面用 setGravity / setWidgetSpecs 定下
 * 对齐方式和纵向位置）；show 再按给出的横坐标（窗口左边缘在屏幕上的位置）弹出。
 */
public abstract class KGPopupWindow extends PopupWindow {

    private final Context mContext;
    protected final Rect mRect = new Rect();
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private View mAnchor;
    private int mGravity = Gravity.TOP | Gravity.LEFT;
    private int mY;
    private boolean mAbove;
    private boolean mDismissOnClick = true;

    public KGPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return mContext;
    }

    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutResId, null));
    }

    public View findViewById(int id) {
        View content = getContentView();
        return content == null ? null : content.findViewById(id);
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void addActionItem(ActionItem item) {
        mActionItems.add(item);
    }

    public boolean getDismissOnClick() {
        return mDismissOnClick;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        mDismissOnClick = dismissOnClick;
    }

    /** 记下锚点的屏幕位置，填充菜单项并量好内容 */
    protected void initAnchorView(View anchor) {
        mAnchor = anchor;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        populateActionItems(mActionItems);
        onMeasureAndLayout(mRect, getContentView());
    }

    protected void setGravity(int gravity) {
        mGravity = gravity;
    }

    /** y 为窗口上边缘的屏幕纵坐标；above 为 true 时 y 是窗口下边缘 */
    protected void setWidgetSpecs(int y, boolean above) {
        mY = y;
        mAbove = above;
    }

    /** x 为窗口左边缘的屏幕横坐标 */
    public void show(View anchor, int x) {
        if (mAnchor != anchor) {
            initAnchorView(anchor);
        }
        View content = getContentView();
        int width = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int y = mAbove ? mY - content.getMeasuredHeight() : mY;
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int xOffset = horizontal == Gravity.RIGHT ? getScreenWidth() - x - width : x;
        prepareAnimationStyle();
        showArrow();
        showAtLocation(anchor, (mGravity & Gravity.VERTICAL_GRAVITY_MASK) | (horizontal == Gravity.RIGHT ? Gravity.RIGHT : Gravity.LEFT), xOffset, y);
        onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAnchor = null;
        onDismiss();
    }

    protected abstract void onMeasureAndLayout(Rect anchorRect, View contentView);

    protected abstract void populateActionItems(ArrayList<ActionItem> items);

    protected abstract void prepareAnimationStyle();

    protected abstract void showArrow();

    protected abstract void onShow();

    protected abstract void onDismiss();
}
