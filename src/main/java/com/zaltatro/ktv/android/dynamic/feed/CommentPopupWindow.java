/*
 * Shows a popup menu of comment actions next to an anchor view. The constructor inflates the menu
 * layout and gives each item a MenuClickListener, which records the click, dismisses the popup and
 * passes the view to the listener set through setOnItemClickListener. Callers choose which items
 * are visible with updateMenuForAuthor, updateMenu or the copy-only and report-only presets, then
 * call show or showPopup. Placement compares the anchor's screen position with a line below the
 * title bar, puts the menu above or below the anchor, and switches the background to match.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.avatar.CommentMenu;

public class CommentPopupWindow extends PopupWindow implements CommentMenu {

    /**
     * Cached natural size of the content view; 0 means it has not been measured yet (see
     * getContentHeight and getContentWidth).
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private View contentView;
    private Context context;
    private View.OnClickListener itemClickListener;
    /**
     * Vertical overlap in pixels between the menu and the anchor, added or subtracted in the show
     * methods. It starts at 11dp, set in the constructor.
     */
    private int yOffset = 0;
    private View copyButton;
    private View deleteButton;
    private View replyButton;
    private View blacklistButton;
    private View reportButton;

    public CommentPopupWindow(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.ktv_clip_text_view, null);

        copyButton = contentView.findViewById(R.id.ktv_comment_popup_copy);
        deleteButton = contentView.findViewById(R.id.ktv_comment_popup_delete);
        replyButton = contentView.findViewById(R.id.ktv_comment_popup_reply);
        blacklistButton = contentView.findViewById(R.id.ktv_comment_popup_blacklist);
        reportButton = contentView.findViewById(R.id.ktv_comment_popup_report);
        // Each item gets its own listener instance, but all of them share the popup's
        // itemClickListener, so that one outer listener tells items apart by the clicked view.
        copyButton.setOnClickListener(new MenuClickListener());
        deleteButton.setOnClickListener(new MenuClickListener());
        replyButton.setOnClickListener(new MenuClickListener());
        blacklistButton.setOnClickListener(new MenuClickListener());
        reportButton.setOnClickListener(new MenuClickListener());

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 11dp to pixels for the current density; setOffset or setYOffset later replace
        // it with a raw pixel value.
        yOffset = DeviceUtils.dip2px(this.context, 11.0F);

        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    @Override
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOffset(int yOffset) {
        setYOffset(yOffset);
    }

    @Override
    public void setPlayerIds(long ownerId, long authorId) {
        // Arguments are matched by name, because updateMenuForAuthor takes the author id first and
        // the owner id second.
        updateMenuForAuthor(authorId, ownerId);
    }

    @Override
    public void show(View anchor) {
        showPopup(anchor);
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setMenuItemVisible(boolean isVisible, int id) {
        if (contentView != null) {
            if (isVisible) {
                // The id must name a view inside the inflated menu layout, otherwise findViewById
                // returns null and this call throws.
                contentView.findViewById(id).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The show methods pick the down background when the menu sits above the anchor and the up
     * background when it sits below.
     */
    public void setMenuBackground(boolean useDownBg) {
        if (useDownBg) {
            contentView.setBackgroundResource(R.drawable.ktv_comment_pop_menu_bg_down);
        } else {
            contentView.setBackgroundResource(R.drawable.ktv_comment_pop_menu_bg_up);
        }
    }

    /**
     * 作者跟主人两个身份判断，登录时隐藏回复
     */
    public void updateMenuForAuthor(long authorId, long ownerId) {
        //是否登录
        if (GlobalUser.isLoggedIn()) {
            // 登录后隐藏回复
            setMenuItemVisible(false, R.id.ktv_comment_popup_reply);

            // Example: logged in as user 7, on a comment by author 7 under owner 9, gives report
            // shown, delete shown and reply hidden. As user 7 with author 3 and owner 7, delete is
            // shown and report is hidden.
            long userId = GlobalUser.getUserId();
            if (userId == authorId) {// 我发布的
                if (userId == ownerId) {// 我自己
                    setMenuItemVisible(false, R.id.ktv_comment_popup_report);
                } else {// 他人
                    setMenuItemVisible(true, R.id.ktv_comment_popup_report);
                }
                //删除
                setMenuItemVisible(true, R.id.ktv_comment_popup_delete);
            } else {// 我没发布
                if (userId == ownerId) {// 我自己
                    setMenuItemVisible(true, R.id.ktv_comment_popup_delete);
                    setMenuItemVisible(false, R.id.ktv_comment_popup_report);
                } else {// 他人
                    setMenuItemVisible(false, R.id.ktv_comment_popup_delete);
                    setMenuItemVisible(true, R.id.ktv_comment_popup_report);
                }
            }
        } else {
            // When logged out, delete is hidden and report is shown; reply and copy keep whatever
            // visibility they had.
            setMenuItemVisible(false, R.id.ktv_comment_popup_delete);
            setMenuItemVisible(true, R.id.ktv_comment_popup_report);
        }
    }

    /**
     * 作者跟主人两个身份判断
     */
    public void updateMenu(long authorId, long ownerId) {
        // Makes the same decisions as updateMenuForAuthor, except that the reply item is never
        // touched here.
        if (GlobalUser.isLoggedIn()) {
            long userId = GlobalUser.getUserId();
            if (userId == authorId) {// 我发布的
                if (userId == ownerId) {// 我自己
                    setMenuItemVisible(false, R.id.ktv_comment_popup_report);
                } else {// 他人
                    setMenuItemVisible(true, R.id.ktv_comment_popup_report);
                }
                //删除
                setMenuItemVisible(true, R.id.ktv_comment_popup_delete);
            } else {// 我没发布
                if (userId == ownerId) {// 我自己
                    setMenuItemVisible(true, R.id.ktv_comment_popup_delete);
                    setMenuItemVisible(false, R.id.ktv_comment_popup_report);
                } else {// 他人
                    setMenuItemVisible(false, R.id.ktv_comment_popup_delete);
                    setMenuItemVisible(true, R.id.ktv_comment_popup_report);
                }
            }
        } else {
            setMenuItemVisible(false, R.id.ktv_comment_popup_delete);
            setMenuItemVisible(true, R.id.ktv_comment_popup_report);
        }
    }

    /**
     * 只显示复制菜单
     */
    public void showCopyOnlyMenu() {
        // Blacklist is not touched by this preset or by showReportOnlyMenu, so it keeps its
        // earlier visibility.
        setMenuItemVisible(false, R.id.ktv_comment_popup_report);
        setMenuItemVisible(false, R.id.ktv_comment_popup_reply);
        setMenuItemVisible(false, R.id.ktv_comment_popup_delete);
        setMenuItemVisible(true, R.id.ktv_comment_popup_copy);
    }

    /**
     * 只显示举报菜单
     */
    public void showReportOnlyMenu() {
        setMenuItemVisible(true, R.id.ktv_comment_popup_report);
        setMenuItemVisible(false, R.id.ktv_comment_popup_reply);
        setMenuItemVisible(false, R.id.ktv_comment_popup_delete);
        setMenuItemVisible(false, R.id.ktv_comment_popup_copy);
    }

    public void showPopup(View v) {
        // Precondition: the popup's context is an Activity, because it is cast when computing the
        // threshold. location[1] is the anchor's top edge in screen pixels and drives the choice
        // between above and below.
        final int location[] = new int[2];
        v.getLocationOnScreen(location);

        // 锚点在此高度以下时菜单显示在锚点上方
        int currentY = CommonUtils.getVisibleTop((Activity) context) + (int) CommonUtils.getTitleBarHeight(context)
                + CommonUtils.dpToPx(context, 48.0F);
        int anchorHeight = v.getHeight();
        // An anchor below the line gets the menu above it, with the menu's bottom overlapping the
        // anchor by yOffset. Example: anchor top 800, menu height 120 and yOffset 33 give y = 713.
        // TOP|CENTER_HORIZONTAL with x 0 centres the menu horizontally, and the parent view only
        // supplies the window to attach to.
        if (location[1] > currentY) {
            setMenuBackground(true);
            showAtLocation((View) v.getParent(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - getContentHeight() + yOffset);

        } else {
            setMenuBackground(false);
            // An anchor at or above the line gets the menu below it, with the menu's top
            // overlapping the anchor's bottom edge by yOffset.
            showAtLocation((View) v.getParent(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchorHeight - yOffset);

        }
    }


    public void showPopupCentered(View anchor) {
        final int location[] = new int[2];
        anchor.getLocationOnScreen(location);

        int currentY = CommonUtils.getVisibleTop((Activity) context) + (int) CommonUtils.getTitleBarHeight(context)
                + CommonUtils.dpToPx(context, 48.0F);
        int anchorHeight = (int) anchor.getHeight();

        if (location[1] > currentY) {
            setMenuBackground(true);
            // Centres the menu horizontally over the anchor. Example: anchor x 100 and width 60
            // with menu width 200 give 100 - (200 - 60) / 2 = 30.
            int arrow_left = location[0] - (getContentWidth() - anchor.getWidth()) / 2;
            // NO_GRAVITY treats x and y as offsets from the top-left, so the screen coordinates
            // read above are used directly.
            showAtLocation(anchor, Gravity.NO_GRAVITY, arrow_left, location[1] - getContentHeight() + yOffset);

        } else {
            setMenuBackground(false);
            int arrow_left = location[0] - (getContentWidth() - anchor.getWidth()) / 2;
            showAtLocation(anchor, Gravity.NO_GRAVITY, arrow_left, location[1] + anchorHeight - yOffset);
        }
    }

    public int getContentHeight() {
        // Measured with unconstrained specs to get the natural size. The first positive result is
        // kept for later calls, even if item visibility changes afterwards.
        if (measuredHeight <= 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            measuredHeight = contentView.getMeasuredHeight();
        }
        return measuredHeight;
    }

    public int getContentWidth() {
        // Measured the same way as the height. Each cache is set only by its own getter, even
        // though one measure call yields both sizes.
        if (measuredWidth <= 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            measuredWidth = contentView.getMeasuredWidth();
        }
        return measuredWidth;
    }

    private class MenuClickListener implements View.OnClickListener {

        public void handleClick(View view) {
            // The popup closes before the outer listener runs. With no listener set, a click only
            // dismisses the menu.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }

        @Override
        public void onClick(View view) {
            // Tracking runs before the menu closes, and its failures are swallowed, so the click
            // is still handled.
            try {
                // 收集数据上报
                DataCollector.getInstance().trackClick(view);
            } catch (Throwable e) {
                // 上报失败不影响点击处理
            }
            handleClick(view);
        }
    }
}
