package com.zaltatro.android.common.delegate;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager;

/**
 * 页面标题栏：绑定页面布局中的common_title_bar（标题、返回键、菜单键）。
 * 返回键默认关闭页面。
 */
public class TitleDelegate extends BaseDelegate {

    /**
     * 菜单键的菜单：点菜单键时由 addMenuItems 填菜单，选中一项时回调 onMenuItemSelected
     */
    public interface OnMenuListener {
        void addMenuItems(android.view.Menu menu);

        void onMenuItemSelected(MenuItem item);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    private View titleBar;
    private android.graphics.drawable.Drawable titleBarBackground;
    private TextView titleView;
    private View backButton;
    private View.OnClickListener backClickListener;
    private View menuButton;
    private View searchButton;
    private View shareButton;
    private com.zaltatro.android.common.widget.TitlePopupMenu titlePopupMenu;
    private View closeButton;
    private TextView rightTextView;
    private View redDot;
    private View divider;

    public TitleDelegate(DelegateFragment fragment) {
        super(fragment);
    }

    public TitleDelegate(DelegateActivity activity) {
        super(activity);
    }

    /**
     * 找到标题栏的控件，返回键关闭宿主（页面栈里的页面，或没有页面栈的 Activity）
     */
    public void init() {
        titleBar = findViewById(R.id.common_title_bar);
        titleView = (TextView) findViewById(R.id.common_title_bar_text);
        if (titleBar == null) {
            // KTV pages (KtvBaseTitleFragment.initTitleDelegate) carry the KTV title bar instead.
            titleBar = findViewById(R.id.ktv_common_title_bar);
            titleView = (TextView) findViewById(R.id.ktv_common_title_text);
        }
        titleBarBackground = titleBar == null ? null : titleBar.getBackground();
        backButton = findViewById(R.id.common_title_bar_btn_back);
        menuButton = findViewById(R.id.common_title_bar_btn_menu);
        searchButton = findViewById(R.id.common_title_bar_btn_search);
        shareButton = findViewById(R.id.common_title_bar_btn_share);
        closeButton = findViewById(R.id.common_title_bar_btn_close);
        rightTextView = (TextView) findViewById(R.id.common_title_bar_right_text);
        if (rightTextView == null) {
            // the KTV title bar's right text (ZoneVideoDraftFragment binds it through getRightTextView)
            rightTextView = (TextView) findViewById(R.id.ktv_common_title_right_text);
        }
        redDot = findViewById(R.id.common_title_bar_red_dot);
        divider = findViewById(R.id.ktv_title_divider);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFragment != null && hostFragment.getDelegate() != null) {
                    hostFragment.finish();
                } else if (hostFragment != null && hostFragment.getActivity() != null) {
                    // an activity with no page stack (a web activity) shows this page alone
                    hostFragment.getActivity().finish();
                } else if (hostActivity != null) {
                    hostActivity.finish();
                }
            }
        });
    }

    public View getTitleBar() {
        return titleBar;
    }

    /** 标题栏底色（颜色资源） */
    public void setTitleBarColor(int colorRes) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(titleBar.getResources().getColor(colorRes));
        }
    }

    /** 标题栏底色的不透明度 0~255（0 全透明，文字与按键不变） */
    public void setAlpha(int alpha) {
        if (titleBar != null && titleBar.getBackground() != null) {
            titleBar.getBackground().mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /** 菜单键（右侧图标）着色 */
    public void setRightIconColor(int color) {
        if (getMenuIconView() != null) {
            getMenuIconView().setColorFilter(color);
        }
    }

    /** 菜单键的图标（标题栏的菜单键是 ImageView 时；没有菜单键时为 null） */
    public ImageView getMenuIconView() {
        return menuButton instanceof ImageView ? (ImageView) menuButton : null;
    }

    /** 返回键的图标（标题栏里的返回键是 ImageView） */
    public ImageView getBackIcon() {
        return (ImageView) backButton;
    }

    private boolean defaultStyle = true;

    /** 默认样式时标题栏随皮肤着色；false 时保留页面布局自己的配色 */
    public void setDefaultStyle(boolean defaultStyle) {
        this.defaultStyle = defaultStyle;
        updateSkin();
    }

    /** 换肤后重新给标题栏着色 */
    public void updateSkin() {
        if (defaultStyle && titleBar != null) {
            titleBar.setBackgroundColor(SkinManager.getInstance().getTitleBarColor());
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public String getTitle() {
        return titleView == null || titleView.getText() == null ? null : titleView.getText().toString();
    }

    /**
     * 标题是可展开菜单的标题（布局里为 TitleBarMenu）时返回它，否则为 null
     */
    public com.zaltatro.android.common.widget.TitleBarMenu getTitleMenu() {
        return titleView instanceof com.zaltatro.android.common.widget.TitleBarMenu
                ? (com.zaltatro.android.common.widget.TitleBarMenu) titleView : null;
    }

    private boolean bottomBarAutoHide = true;

    /** 列表滚动时底部栏（播放条）是否自动收起 */
    public void setBottomBarAutoHide(boolean autoHide) {
        bottomBarAutoHide = autoHide;
    }

    public boolean isBottomBarAutoHide() {
        return bottomBarAutoHide;
    }

    /** 标题文字能否点击 */
    public void setTitleClickable(boolean clickable) {
        if (titleView != null) {
            titleView.setClickable(clickable);
        }
    }

    public void setTitleVisible(boolean visible) {
        setVisible(titleView, visible);
    }

    public void setBackVisible(boolean visible) {
        setVisible(backButton, visible);
    }

    public void setMenuVisible(boolean visible) {
        setVisible(menuButton, visible);
    }

    /** 本应用的标题栏不画标志，没有可显示或隐藏的视图 */
    public void setLogoVisible(boolean visible) {
    }

    public void setSearchVisible(boolean visible) {
        setVisible(searchButton, visible);
    }

    /** 标题栏右侧的文字按钮 */
    public void setRightVisible(boolean visible) {
        setVisible(rightTextView, visible);
    }

    /** 标题栏右侧的图标（搜索、分享） */
    public void setRightIconVisible(boolean visible) {
        setVisible(searchButton, visible);
        setVisible(shareButton, visible);
    }

    public void setShareVisible(boolean visible) {
        setVisible(shareButton, visible);
    }

    public void setCloseVisible(boolean visible) {
        setVisible(closeButton, visible);
    }

    /** 标题栏下方的分割线 */
    public void setDividerVisible(boolean visible) {
        setVisible(divider, visible);
    }

    /** 标题栏右边的文字按钮，页面布局里没有时为null */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /** 右边的文字按钮画成圆角描边的小按钮（true）或普通文字（false） */
    public void setTextButtonStyle(boolean framed) {
        if (rightTextView == null) {
            return;
        }
        if (framed) {
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setStroke(com.zaltatro.common.utils.DeviceUtils.dip2px(1), rightTextView.getCurrentTextColor());
            bg.setCornerRadius(com.zaltatro.common.utils.DeviceUtils.dip2px(11));
            rightTextView.setBackgroundDrawable(bg);
        } else {
            rightTextView.setBackgroundDrawable(null);
        }
    }

    public void setRightTextEnabled(boolean enabled) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
        }
    }

    public void setOnRightClickListener(final FragmentListDelegate.RightClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick(v);
                }
            });
        }
    }

    /** 右边文字按钮上的红点 */
    public void setRedDotVisible(boolean visible) {
        setVisible(redDot, visible);
    }

    /** 返回键的图标 */
    public void setBackDrawable(android.graphics.drawable.Drawable drawable) {
        if (backButton instanceof ImageView) {
            ((ImageView) backButton).setImageDrawable(drawable);
        }
    }

    private boolean menuEnabled = true;

    /**
     * 菜单键是否可用，refreshTitleBar()时生效
     */
    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }

    /**
     * 按当前设置刷新标题栏：菜单键不可用时置灰并隐藏
     */
    public void refreshTitleBar() {
        if (menuButton != null) {
            menuButton.setEnabled(menuEnabled);
        }
        setVisible(menuButton, menuEnabled);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    /** What the back button does now (the page's back key does the same); null when it does nothing. */
    public FragmentListDelegate.BackClickListener getBackClickListener() {
        final View.OnClickListener listener = backClickListener;
        return listener == null ? null : new FragmentListDelegate.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                listener.onClick(v);
            }
        };
    }

    public void setOnBackClickListener(final FragmentListDelegate.BackClickListener listener) {
        setOnBackClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick(v);
            }
        });
    }

    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTitleClick(v);
                }
            });
        }
    }

    public void setOnTitleClickListener(final FragmentListDelegate.TitleClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTitleClick(v);
                }
            });
        }
    }

    /** 标题栏的背景图 */
    public void setBackgroundRes(int resId) {
        if (titleBar != null) {
            titleBar.setBackgroundResource(resId);
        }
    }

    /** 标题栏背景的透明度 0..255 (页面滚动时渐显) */
    public void setBackgroundAlpha(int alpha) {
        if (titleBar != null && titleBar.getBackground() != null) {
            titleBar.getBackground().mutate().setAlpha(alpha);
        }
    }

    /** 回到布局里标题栏自己的背景 */
    public void resetBackgroundColor() {
        if (titleBar != null) {
            titleBar.setBackgroundDrawable(titleBarBackground);
        }
    }

    /** 0: 标题栏浮在页面内容上面 */
    public void setTitleBarMode(int mode) {
        if (mode == 0 && titleBar != null) {
            titleBar.bringToFront();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public android.widget.ImageView getBackButton() {
        return (android.widget.ImageView) backButton;
    }

    /** 标题栏的背景色（改为页面自己的配色，不再随皮肤着色） */
    public void setBackgroundColor(int color) {
        defaultStyle = false;
        if (titleBar != null) {
            titleBar.setBackgroundColor(color);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /** 返回键图标的颜色 */
    public void setBackIconColor(int color) {
        if (backButton instanceof ImageView) {
            ((ImageView) backButton).setColorFilter(color);
        }
    }

    /** 标题栏的下载键，页面布局里没有时不变 */
    public void setDownloadVisible(boolean visible) {
        setVisible(findViewById(R.id.common_title_bar_btn_download), visible);
    }

    /**
     * 菜单键弹出的菜单：每次点菜单键时由 callback 重新填，没有菜单项时不弹
     */
    public void setOnMenuListener(final OnMenuListener listener) {
        if (menuButton == null) {
            return;
        }
        menuButton.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                listener.addMenuItems(popupMenu.getMenu());
                if (popupMenu.getMenu().size() == 0) {
                    return;
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        listener.onMenuItemSelected(item);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /** 菜单键弹出的筛选菜单的勾选设置 */
    public com.zaltatro.android.common.widget.TitlePopupMenu getPopupMenu() {
        if (titlePopupMenu == null) {
            titlePopupMenu = new com.zaltatro.android.common.widget.TitlePopupMenu();
        }
        return titlePopupMenu;
    }

    /** 标题栏右边的文字按钮的点击 */
    public void setOnButtonClickListener(final FragmentListDelegate.ClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }

    public void setMenuCallback(final FragmentListDelegate.ListDelegateCallback callback) {
        if (menuButton == null) {
            return;
        }
        menuButton.setOnClickListener(callback == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onViewSelected(v);
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                callback.onCreateMenu(popupMenu.getMenu());
                if (popupMenu.getMenu().size() == 0) {
                    return;
                }
                if (titlePopupMenu != null) {
                    titlePopupMenu.applyTo(popupMenu.getMenu());
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        callback.onMenuItemClick(item);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /** 只有一项时直接显示在标题栏上的菜单文字（右边的文字按钮） */
    public TextView getMenuTextView() {
        return rightTextView;
    }

    /** 菜单上的红点（布局里的红点是 TextView 时，可以显示文字；否则为 null） */
    public TextView getMenuRedDotView() {
        return redDot instanceof TextView ? (TextView) redDot : null;
    }

    /** 显示或隐藏菜单红点，红点能显示文字时写上 text */
    public void setMenuRedDot(boolean visible, String text) {
        setRedDotVisible(visible);
        TextView redDotView = getMenuRedDotView();
        if (redDotView != null) {
            redDotView.setText(visible && text != null ? text : "");
        }
    }

    /** 去掉网页设置过的菜单：文字和点击都清空 */
    public void resetMenu() {
        if (rightTextView != null) {
            rightTextView.setText("");
            rightTextView.setOnClickListener(null);
        }
        if (menuButton != null) {
            menuButton.setOnClickListener(null);
        }
        setRedDotVisible(false);
    }

    /** 单项菜单（标题栏右边的文字按钮）是否显示 */
    public void setSingleMenuVisible(boolean visible) {
        setVisible(rightTextView, visible);
    }

    /** 多项菜单（菜单键，点开弹出菜单）是否显示 */
    public void setMoreMenuVisible(boolean visible) {
        setVisible(menuButton, visible);
    }

    public void setOnCloseClickListener(final FragmentListDelegate.ClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }

    /** 网页给的多项菜单：显示菜单键，点开弹出各项，点一项交给菜单处理 */
    public void setMenu(final com.zaltatro.android.app.flexowebview.MenuBuilder.MenuCollection menu) {
        if (menuButton == null || menu == null) {
            return;
        }
        setVisible(menuButton, true);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final java.util.List<com.zaltatro.android.app.flexowebview.MenuBuilder.MenuItem> items = menu.getItems();
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                for (int i = 0; i < items.size(); i++) {
                    com.zaltatro.android.app.flexowebview.MenuBuilder.MenuItem item = items.get(i);
                    popupMenu.getMenu().add(0, i, i, item.title != null && item.title.length() > 0 ? item.title : item.defaultTitle);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        return menu.performItemClick(items.get(menuItem.getItemId()));
                    }
                });
                popupMenu.show();
            }
        });
    }

    /** 网页改过标题栏背景后，回到默认样式（随皮肤着色） */
    public void resetTitleBackground() {
        setDefaultStyle(true);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 标题栏右侧的图标（分享键的位置）；布局里没有或不是图片时为 null */
    public ImageView getRightIcon() {
        return shareButton instanceof ImageView ? (ImageView) shareButton : null;
    }

    public void setRightIconResource(int resId) {
        ImageView icon = getRightIcon();
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    public void setOnRightIconClickListener(View.OnClickListener listener) {
        if (shareButton != null) {
            shareButton.setOnClickListener(listener);
        }
    }

    public void setRightIconDrawable(android.graphics.drawable.Drawable drawable) {
        ImageView icon = getRightIcon();
        if (icon != null) {
            icon.setImageDrawable(drawable);
        }
    }
}
