/*
 * Shows a title-bar drop-down menu as a popup. populateActionItems turns a list of ActionItem
 * entries into inflated rows inside mContainer, adding click handling, skin-adjusted colors,
 * icons, optional indicators and badge views, with thin separators between ordinary rows.
 * Placement is split into two steps: onMeasureAndLayout measures the content and sets top gravity
 * with the configured horizontal gravity, and showAlignRight computes an x offset so the window's
 * right side lines up near the anchor's right edge. Rows report clicks through
 * TitleMenuItemClickListener using the MenuItem stored as each row's tag. refreshRedTextViews
 * later re-reads badge counts from the same items without rebuilding rows, and subclasses tune
 * behavior by overriding protected hooks such as isWrapMode, isShowIndicator, getCurrPlayMode and
 * getItemHeight.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TitleQuickActionWindow extends KGPopupWindow {
    /**
     * Protected so subclasses can read the value given to setShowOnTop.
     */
    protected boolean mShowOnTop;
    private boolean mUseLargeOffset;
    private boolean mHasCustomPadding;
    /**
     * Row container found in the constructor; every populate clears and refills it.
     */
    protected ViewGroup mContainer;
    private boolean mIsSepatator = true;
    Integer[] mButtonState = {R.drawable.list_selector_default, R.drawable.list_selector_pressed};

    private TitleMenuItemClickListener mListener;
    private Resources mResources;
    private int mContentResId = -1;
    /**
     * When set, this layout is used for every row; -1 means each item chooses between the divider
     * and normal row layouts.
     */
    private int mItemResId = -1;
    private OnShowListener mOnShowListener;
    private int mDiverColorResId = -1;
    private int mItemPressedDrawableResId = -1;
    /**
     * Combined with Gravity.TOP in onMeasureAndLayout; RIGHT by default.
     */
    protected int horizontalGravity = Gravity.RIGHT;
    /**
     * Badge views from the last populate, kept so refreshRedTextViews can redraw them; cleared at
     * the start of each populate.
     */
    private List<RedTextView> mRedTextViews = new ArrayList<>();
    /**
     * Stays false until a populate finishes, and is reset to false at the start of each rebuild,
     * so refreshRedTextViews skips a half-built list.
     */
    private boolean mIsPopulated = false;

    public TitleQuickActionWindow(Context context, TitleMenuItemClickListener listener) {
        super(context);
        // The content view must be set before findViewById can locate the content container.
        setContentView(R.layout.title_menu_dialog);
        mContainer = (ViewGroup) findViewById(R.id.content);
        this.mListener = listener;
        mResources = context.getResources();
    }

    public void setItemResId(int resId) {
        this.mItemResId = resId;
    }

    public void setShowOnTop(boolean show) {
        this.mShowOnTop = show;
    }

    @Override
    protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
        // Rows fill the popup's width and wrap their height before measuring.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside wrap mode the content is measured at exactly the screen width minus 50 pixels,
        // e.g. 1030 on a 1080-pixel screen.
        int widthSpec = isWrapMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : View.MeasureSpec.makeMeasureSpec(getScreenWidth() - 50, View.MeasureSpec.EXACTLY);
        contentView.measure(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.TOP | horizontalGravity);
        setWidgetSpecs(anchorRect.bottom, false);
    }

    public void showAlignRight(View anchor) {
        // initAnchorView runs first because the offsets below read mRect.
        initAnchorView(anchor);
        // Custom padding is 9dp on the left, top and bottom and 6dp on the right.
        if (mHasCustomPadding) {
            getContentView().setPadding(CommonUtils.dpToPx(getContext(), 9), CommonUtils.dpToPx(getContext(), 9), CommonUtils.dpToPx(getContext(), 6), CommonUtils.dpToPx(getContext(), 9));
        }
        // The x passed to show is the anchor's right edge minus the window width plus a small
        // overshoot, so the window's right edge sits just past the anchor's; e.g. right 1000,
        // width 400 and 8dp at density 3 (24px) give 624, putting the right edge at 1024.
        if (isWrapMode()) {
            setWidth(getContentView().getMeasuredWidth());
            // Large-offset mode overshoots by 16.5dp instead of 8dp.
            if (mUseLargeOffset) {
                show(anchor, mRect.right - getContentView().getMeasuredWidth() + CommonUtils.dpToPx(getContext(), 16.5f));
            } else {
                show(anchor, mRect.right - getContentView().getMeasuredWidth() + CommonUtils.dpToPx(getContext(), 8));
            }
        } else {
            // Outside wrap mode the width comes from getWindowWidth rather than from measurement.
            show(anchor, mRect.right - getWindowWidth() + CommonUtils.dpToPx(getContext(), 8));
        }
    }

    public void setHorizontalGravity(int gravity) {
        this.horizontalGravity = gravity;
    }

    public void setOnShowListener(OnShowListener listener) {
        this.mOnShowListener = listener;
    }

    @Override
    protected void onShow() {
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
    }

    /**
     * The default popup has a fixed width; a subclass returns true to size the window to its
     * measured content.
     */
    public boolean isWrapMode() {
        return false;
    }

    /**
     * Fixed window width used for alignment outside wrap mode.
     */
    protected int getWindowWidth() {
        return mResources.getDimensionPixelSize(R.dimen.title_menu_width);
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected void showArrow() {
    }

    @Override
    protected void populateActionItems(ArrayList<ActionItem> items) {
        // Clearing the views, the populated flag and the badge list first makes a repeated
        // populate replace rows instead of appending to them.
        mContainer.removeAllViews();
        mIsPopulated = false;
        mRedTextViews.clear();
        LayoutInflater inflater;
        final int count = items.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getItemHeight());
        for (int i = 0; i < count; i++) {
            inflater = (LayoutInflater) LayoutInflater.from(getContext());
            final ActionItem menuItem = items.get(i);

            LinearLayout container;
            // A custom item layout takes precedence for every item, divider items included;
            // otherwise an item whose id equals the divider layout id gets the divider row.
            if (mItemResId != -1) {
                container = (LinearLayout) inflater.inflate(mItemResId, null);
            } else if (R.layout.action_dividing_item == menuItem.getItemId()) {
                container = (LinearLayout) inflater.inflate(R.layout.action_dividing_item, null);
            } else {
                container = (LinearLayout) inflater.inflate(R.layout.action_item, null);
            }
            // If both padding flags are set, the large-offset padding below wins because it is
            // applied last.
            if (mHasCustomPadding) {
                container.setPadding(CommonUtils.dpToPx(getContext(), 18), 0, CommonUtils.dpToPx(getContext(), 23.5f), 0);
            }
            if (mUseLargeOffset) {
                container.setPadding(CommonUtils.dpToPx(getContext(), 28), 0, CommonUtils.dpToPx(getContext(), 23), 0);
            }
            TextView titleText = (TextView) container.findViewById(R.id.menu_item_text);
            titleText.setText(menuItem.getTitle());
            // Removes any padding the row layout gave the title text.
            titleText.setPadding(0, 0, 0, 0);
            TextView secondText = (TextView) container.findViewById(R.id.menu_item_text_second);
            Intent menuIntent = menuItem.getIntent();
            // Optional styling travels in the item's intent extras; items without an intent or
            // extras keep the layout's look.
            if (menuIntent != null && menuIntent.getExtras() != null) {
                if (menuIntent.getExtras().get("MenuItem_Normal_Color") != null) {
                    int menuItemNormalColor = menuIntent.getExtras().getInt("MenuItem_Normal_Color", -1);
                    // Colors pass through the skin manager's adjustColor before use.
                    int normalColor = SkinManager2.getInstance().adjustColor(menuItemNormalColor);
                    titleText.setTextColor(normalColor);

                    // A press color is honored only when a normal color is also present; the state
                    // list checks pressed first and falls back to the empty state set, which
                    // matches every other state.
                    if (menuIntent.getExtras().get("MenuItem_Press_Color") != null) {
                        int menuItemPressColor = menuIntent.getExtras().getInt("MenuItem_Press_Color", -1);
                        int pressColor = SkinManager2.getInstance().adjustColor(menuItemPressColor);
                        titleText.setTextColor(new ColorStateList(
                                new int[][]{{android.R.attr.state_pressed}, {}},
                                new int[]{pressColor, normalColor}));
                    }
                }
                if (menuIntent.getExtras().get("MenuItemPadding") != null) {
                    titleText.setCompoundDrawablePadding(menuIntent.getExtras().getInt("MenuItemPadding", 0));
                }
                // The second text view keeps its inflated state unless this boolean extra is true.
                if (menuIntent.getExtras().getBoolean("MenuItem_Show_SecondText")) {
                    secondText.setText(menuIntent.getExtras().getString("MenuItem_SecondText"));
                    secondText.setVisibility(View.VISIBLE);
                }
            }
            Drawable menuItemIcon = menuItem.getIcon();
            if (menuItemIcon != null) {
                // setCompoundDrawables draws with the drawable's bounds as they stand, so the
                // bounds are set first from the overridable size hooks, which return the minimum
                // size by default.
                int iconWidth = getIconWidth(menuItemIcon);
                int iconHeight = getIconHeight(menuItemIcon);
                menuItemIcon.setBounds(0, 0, iconWidth, iconHeight);
                titleText.setCompoundDrawables(menuItemIcon, null, null, null);
            }

            // The indicator may be absent from the row layout, hence the null checks.
            SkinCommonTransBtn imageView = (SkinCommonTransBtn) container.findViewById(R.id.indicator);
            if (isShowIndicator()) {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(getIndicatorResources(i));
                }

                // Marks the row whose index equals getCurrPlayMode as selected; the default of -1
                // matches no row.
                if (getCurrPlayMode() == i) {
                    titleText.setSelected(true);
                }
            } else {
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
            }
            // The click handler passes this tagged MenuItem to the listener.
            container.setTag(menuItem.getMenuItem());
            // Divider rows get no fixed-height params and no click handler.
            if (R.layout.action_dividing_item != menuItem.getItemId()) {
                container.setLayoutParams(params);
                container.setOnClickListener(new View.OnClickListener() {
                    public void handleItemClick(View v) {

                        if (mListener != null) {
                            mListener.onMenuItemClick((MenuItem) v.getTag());
                        }

                        // The listener runs before dismissal, and dismissal depends on the base
                        // class's dismiss-on-click setting.
                        if (getDismissOnClick()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        try {
                            // Click tracking is wrapped so that any failure in it cannot stop the
                            // item click from being handled.
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        handleItemClick(v);
                    }
                });
            }

            mContainer.addView(container);
            // A separator follows each ordinary row except the last one; divider rows get none.
            if (isSepatator() && R.layout.action_dividing_item != menuItem.getItemId() && i != count - 1) {
                mContainer.addView(getSeparatorView());
            }
            // Badge views are tagged with their ActionItem so that refreshRedTextViews can re-read
            // the count and type later.
            RedTextView redTextView = (RedTextView) container.findViewById(R.id.menu_item_red);
            if (redTextView != null) {
                mRedTextViews.add(redTextView);
                redTextView.showRed(menuItem.getRedCount(), menuItem.getRedType());
                redTextView.setTag(menuItem);
            }
        }
        // Only from this point may refreshRedTextViews touch the collected badges.
        mIsPopulated = true;
    }

    protected int getIconWidth(Drawable menuItemIcon) {
        return menuItemIcon.getMinimumWidth();
    }

    protected int getIconHeight(Drawable menuItemIcon) {
        return menuItemIcon.getMinimumHeight();
    }

    /**
     * Index of the row to mark as selected when indicators are shown; -1 selects none.
     */
    protected int getCurrPlayMode() {
        return -1;
    }

    protected int getItemHeight() {
        return mResources.getDimensionPixelSize(R.dimen.title_menu_item_height);
    }

    /**
     * Redraws badges from the current ActionItem counts without rebuilding rows; does nothing
     * before a populate completes or when no row has a badge view.
     */
    public void refreshRedTextViews() {
        if (mIsPopulated && CollectionUtils.isNotEmpty(mRedTextViews)) {
            for (RedTextView redTextView : mRedTextViews) {
                if (redTextView != null && redTextView.getTag() != null && (redTextView.getTag() instanceof ActionItem)) {
                    ActionItem actionItem = (ActionItem) redTextView.getTag();
                    redTextView.showRed(actionItem.getRedCount(), actionItem.getRedType());
                }
            }
        }
    }

    @Override
    protected void prepareAnimationStyle() {
        setAnimationStyle(R.style.TitleMenuAnimation);
    }

    /**
     * Per-row indicator image, transparent by default.
     */
    protected int getIndicatorResources(int i) {
        return android.R.color.transparent;
    }

    protected boolean isShowIndicator() {
        return false;
    }

    protected boolean isSepatator() {
        return mIsSepatator;
    }

    protected void setSepatator(boolean isSepatator) {
        mIsSepatator = isSepatator;
    }

    private View getSeparatorView() {
        View view = new View(getContext());
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getContext(), 0.5f)));
        if (mDiverColorResId != -1) {
            view.setBackgroundColor(getContext().getResources().getColor(mDiverColorResId));
        } else {
            view.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.LINE));
        }
        return view;
    }


    public interface TitleMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    public interface OnShowListener {
        void onShow();
    }
}
