/*
 * Animates an inline quick menu that expands under one ListView row while the menu under another
 * row collapses, and builds that menu's items. animateMenu stores both row positions in the static
 * menuPositions array and finds each row's menu view. It then starts one QuickMenuAnimation on
 * both views; that animation moves each view's bottom margin between -menuHeight and 0 and scrolls
 * the list so the expanding menu stays in view. menuPositions is cleared on the last frame, or at
 * once when neither row is visible, and isPositionInMenu reads it in between. Before Honeycomb, or
 * when forced, the final state is applied without frames and the listener gets null at once.
 */
package com.zaltatro.android.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

public class QuickMenuUtils {

    /**
     * 展示快捷菜单, 回调的菜单项不是 MV/伴奏 时直接以 null 回调, 不再等待动画结束
     * 
     * @param expandPosition 展开的item的位置
     * @param collapsePosition 收起的item的位置
     * @param listView 列表
     * @param quickMenuListener 回调
     */
    public static void showQuickMenu(final int expandPosition, final int collapsePosition, ListView listView,
            QuickMenuListener quickMenuListener) {
        // The listener is kept only for the MV, matched-MV and accompaniment ids. For any other id
        // it is called with null right away and then dropped, so animateMenu never calls it a
        // second time.
        if (quickMenuListener == null
                || quickMenuListener.getMenuPosition() == R.id.pop_rightmenu_match_mv
                || quickMenuListener.getMenuPosition() == R.id.pop_rightmenu_accom
                || quickMenuListener.getMenuPosition() == R.id.pop_rightmenu_mv) {

        } else {
            quickMenuListener.onMenuAnimationEnd(null);
            quickMenuListener = null;
        }
        animateMenu(expandPosition, collapsePosition, listView, false, false, quickMenuListener);
    }

    /**
     * @param expandPosition    展开的位置
     * @param collapsePosition  收起的位置
     * @param listView          列表
     * @param dockPlayBar       是否固定住了底部的播放条
     * @param forceNoAnim       是否强制不要动画
     * @param listener          回调
     */
    public static void animateMenu(final int expandPosition, final int collapsePosition, ListView listView,
            boolean dockPlayBar, boolean forceNoAnim ,final QuickMenuListener listener) {

        // Here the animation is never started, so applyTransformation never runs. Its constructor
        // still hides the expanding menu and shows the collapsing one, and the posted
        // scrollToExpand then applies the final visibility and scroll. menuPositions is not
        // touched on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || forceNoAnim) {
            final QuickMenuUtils.QuickMenuAnimation animation = new QuickMenuUtils.QuickMenuAnimation(expandPosition,
                    collapsePosition, listView, dockPlayBar);
            listView.post(new Runnable() {

                @Override
                public void run() {
                    animation.scrollToExpand();
                }
            });
            if (listener != null) {
                listener.onMenuAnimationEnd(null);
            }
            return;
        }

        // Positions are recorded before any frame runs, so isPositionInMenu reports both rows for
        // the whole animation until the last frame clears them.
        setMenuPositions(expandPosition, collapsePosition);

        View expandView = null;
        // A row that is scrolled off screen yields no child, and then there is no view to animate.
        // audio_list_menu_gridview is tried before list_menu_gridview.
        if (expandPosition >= 0) {
            View child = getVisibleChildView(listView, expandPosition);
            if (child != null) {
                expandView = child.findViewById(R.id.audio_list_menu_gridview);
            }
            if (expandView == null && child != null) {
                expandView = child.findViewById(R.id.list_menu_gridview);
            }
        }

        View collapseView = null;
        if (collapsePosition >= 0) {
            View child = getVisibleChildView(listView, collapsePosition);
            if (child != null) {
                collapseView = child.findViewById(R.id.audio_list_menu_gridview);
            }
            if (collapseView == null && child != null) {
                collapseView = child.findViewById(R.id.list_menu_gridview);
            }
        }

        // One instance is shared by both views. Its constructor repeats the view lookups and
        // captures row geometry from the current layout.
        final QuickMenuUtils.QuickMenuAnimation animation = new QuickMenuUtils.QuickMenuAnimation(expandPosition,
                collapsePosition, listView, dockPlayBar);

        if (listener != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    listener.onMenuAnimationEnd(anim);
                }
            });
        }

        if (expandView != null) {
            expandView.startAnimation(animation);
            expandView.invalidate();
        }

        if (collapseView != null) {
            collapseView.startAnimation(animation);
        }
        // With neither row on screen, no animation starts and no end callback would ever arrive.
        // The positions are therefore cleared here and the listener is told at once.
        if (expandView == null && collapseView == null) {
            clearMenuPositions();
            if (listener != null) {
                listener.onMenuAnimationEnd(null);
            }
        }
    }

    /**
     * 该item是不是当前展开的快捷菜单
     * 
     * @param position position
     * @return true false
     */
    public static boolean isPositionInMenu(int position) {
        // A negative position never matches, because empty slots hold -1.
        if (position >= 0 && (menuPositions[0] == position || menuPositions[1] == position)) {
            return true;
        }
        return false;
    }

    /**
     * Slot 0 is the expanding row and slot 1 the collapsing row; -1 means none. The array is
     * static, so it is shared by every list in the process.
     */
    private static final int[] menuPositions = { -1, -1 };

    private static void clearMenuPositions() {
        menuPositions[0] = -1;
        menuPositions[1] = -1;
    }

    /**
     * Any negative position is stored as -1, so the "none" value stays the same everywhere.
     */
    private static void setMenuPositions(int expandPosition, int collapsePosition) {
        if (expandPosition >= 0) {
            menuPositions[0] = expandPosition;
        } else {
            menuPositions[0] = -1;
        }
        if (collapsePosition >= 0) {
            menuPositions[1] = collapsePosition;
        } else {
            menuPositions[1] = -1;
        }
    }

    /**
     * Animates the bottom margin of up to two LinearLayout children at once. The expanding menu
     * slides from fully hidden (margin -menuHeight) to 0, and the collapsing menu slides from 0 to
     * -menuHeight.
     */
    private static class QuickMenuAnimation extends Animation {
        private ListView listView;
        private int expandPosition = -1;
        private int collapsePosition = -1;
        private View expandView;
        private View collapseView;
        private LinearLayout.LayoutParams expandParams;
        private LinearLayout.LayoutParams collapseParams;
        private boolean animationFinished = false;
        /**
         * Makes sure the one-time smoothScrollBy nudge runs at most once per animation.
         */
        private boolean hasScrolled;
        /**
         * The bottom and height of the expanding row, read at construction, are the base of every
         * scroll calculation.
         */
        private int expandBottom;
        private int expandHeight;
        /**
         * The menu height is shared by both views. When both rows are present, the collapsing
         * view's layout height replaces the expanding view's value.
         */
        private int menuHeight;
        /**
         * Last margin applied to each view. Together they project how far the expanding menu
         * reaches.
         */
        private int expandMargin;
        private int collapseMargin;
        private View expandDivider;
        private View collapseDivider;
        private boolean isLinearLayout = false;
        /**
         * Usable list height, below which the expanding menu must end.
         */
        private int listHeight;
        
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private QuickMenuAnimation(int expandPosition, int collapsePosition, ListView listView, boolean dockPlayBar) {
            this.setDuration(150);
            this.expandPosition = expandPosition;
            this.collapsePosition = collapsePosition;
            this.listView = listView;
            Context ctx = KGCommonApplication.getContext();
            Resources res = ctx.getResources();
            // With an undocked play bar, its height is taken off the usable area. For example, a
            // 1000 px list and a 120 px bar give listHeight 880.
            int playBarHeight = dockPlayBar ? 0  : res.getDimensionPixelSize(R.dimen.playing_bar_height_without_shadow) ;
            this.listHeight = this.listView.getHeight() - playBarHeight;
            if (expandPosition >= 0) {
                View itemview = getVisibleChildView(listView, expandPosition);
                if (itemview != null) {
                    expandDivider = itemview.findViewById(R.id.divider);
                    if (expandDivider != null) {
                        // The divider is hidden under an expanding row and shown again under a
                        // collapsing row.
                        expandDivider.setVisibility(View.GONE);
                    }
                    expandBottom = itemview.getBottom();
                    expandHeight = itemview.getHeight();
                    expandView = itemview.findViewById(R.id.audio_list_menu_gridview);
                    if (expandView == null) {
                        expandView = itemview.findViewById(R.id.list_menu_gridview);
                    }
                    if (expandView != null) {
                        isLinearLayout = expandView instanceof LinearLayout;
                        // The menu starts hidden; the first frame makes it visible at margin
                        // -menuHeight, so it does not flash at full size.
                        expandView.setVisibility(View.GONE);
                        // The cast requires a LinearLayout parent; any other params type throws
                        // ClassCastException.
                        expandParams = (LinearLayout.LayoutParams) expandView.getLayoutParams();
                        
                        // 这个高度是用来做动画用的
                        if(expandView instanceof GridView){
                            // A GridView's height is measured from its item count rather than
                            // taken from its params.
                            menuHeight = QuickMenuUtils.measureGridHeight((GridView) expandView);
                        }else{
                            menuHeight = expandParams.height;
                        }
                        
                        // 打断别的菜单
                        Animation anim = expandView.getAnimation();
                        // If this view is still collapsing under an earlier animation, that
                        // collapse is finished now and detached, so its remaining frames cannot
                        // fight this expansion.
                        if (anim instanceof QuickMenuAnimation) {
                            QuickMenuAnimation qmAnim = (QuickMenuAnimation) anim;
                            if (qmAnim.collapseView == expandView) {
                                qmAnim.finishCollapse();// 立即完成它的收起
                                qmAnim.collapseView = null;
                            }
                        }
                    } else if (LogUtils.isDebug) {
                        LogUtils.debug("BLUE-QuickMenu", "got null expandView in menu animation");
                    }
                }
            }

            if (collapsePosition >= 0) {
                View itemview = getVisibleChildView(listView, collapsePosition);
                if (itemview != null) {
                    collapseDivider = itemview.findViewById(R.id.divider);
                    if (collapseDivider != null) {
                        collapseDivider.setVisibility(View.VISIBLE);
                    }
                    collapseView = itemview.findViewById(R.id.audio_list_menu_gridview);
                    if (collapseView == null) {
                        collapseView = itemview.findViewById(R.id.list_menu_gridview);
                    }
                    if (collapseView != null) {
                        isLinearLayout = collapseView instanceof LinearLayout;
                        collapseView.setVisibility(View.VISIBLE);
                        collapseParams = (LinearLayout.LayoutParams) collapseView.getLayoutParams();
                        menuHeight = collapseParams.height;

                        // 打断别的菜单
                        Animation anim = collapseView.getAnimation();
                        // Mirror case: an expansion still running on this view is completed now
                        // before the collapse begins.
                        if (anim instanceof QuickMenuAnimation) {
                            QuickMenuAnimation qmAnim = (QuickMenuAnimation) anim;
                            if (qmAnim.expandView == collapseView) {
                                qmAnim.finishExpand();
                                qmAnim.expandView = null;
                            }
                        }
                    } else if (LogUtils.isDebug) {
                        LogUtils.debug("BLUE-QuickMenu", "got null collapseView in menu animation");
                    }
                }
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example with menuHeight 200 at t=0.25: the expand margin is -200+50 = -150 and the
            // collapse margin is -50. Views are made visible on every frame because the
            // constructor may have hidden them.
            if (interpolatedTime < 1) {
                if (expandView != null) {
                    expandView.setVisibility(View.VISIBLE);
                    expandParams.bottomMargin = -menuHeight + (int) (menuHeight * interpolatedTime);
                    expandView.requestLayout();
                    expandMargin = expandParams.bottomMargin;
                }
                if (collapseView != null) {
                    collapseView.setVisibility(View.VISIBLE);
                    collapseParams.bottomMargin = -(int) (menuHeight * interpolatedTime);
                    collapseView.requestLayout();
                    collapseMargin = collapseParams.bottomMargin;
                }
            } else if (!animationFinished) {
                if (expandView != null) {
                    expandParams.bottomMargin = 0;
                    expandView.setVisibility(View.VISIBLE);
                    expandView.requestLayout();
                    expandMargin = expandParams.bottomMargin;
                }
                if (collapseView != null) {
                    collapseParams.bottomMargin = 0;
                    collapseView.setVisibility(View.GONE);
                    collapseView.requestLayout();
                }
                animationFinished = true;
                clearMenuPositions();
            }
            if (expandView != null) {
                // Projected bottom of the expanding menu in list coordinates. Example: row bottom
                // 800, menu 200 and margin -150 give 850.
                int expand = expandBottom + menuHeight + expandMargin;
                if (collapseView != null) {
                    /*
                     * 当展开和收起在同一屏的时候,如果展开是在收起的下面且收起还没收进去 再决定是不是要滚动
                     */
                    if (expandPosition > collapsePosition) {
                        expand += collapseMargin;
                    } else if (expandBottom + menuHeight < listHeight) {
                        expand += collapseMargin;
                    }
                }
                // When the menu would pass listHeight, the row is pinned so that the row plus menu
                // end at the usable bottom. Example: 880 - (100 + 200 - 150) gives a top of 730.
                // Header views are added because these positions exclude headers, while
                // setSelectionFromTop counts them.
                if (expand > listHeight) {
                    if (!hasScrolled) {
                        listView.smoothScrollBy(1, 1);// 触发一次滚动
                        hasScrolled = true;// 只要滚一次
                    }
                    listView.setSelectionFromTop(expandPosition + listView.getHeaderViewsCount(), listHeight
                            - (expandHeight + menuHeight + expandParams.bottomMargin));
                }
            }
        }
        
        /**
         * 立即完成收起
         */
        public void finishCollapse() {
            // Jumps the collapse to its end state. Slot 1 is cleared only if it still holds this
            // animation's row, so a newer position is not erased.
            if (collapseView != null) {
                collapseParams.bottomMargin = 0;// 状态修正
                collapseView.setVisibility(View.GONE);
                collapseView.requestLayout();
                if (menuPositions[1] == collapsePosition) {
                    menuPositions[1] = -1;
                }
            }
        }

        /**
         * 立即完成展开
         */
        public void finishExpand() {
            // Jumps the expansion to its end state and runs the same overflow check as
            // applyTransformation with the last recorded margins. Slot 0 is cleared only if it
            // still holds this row.
            if (expandView != null) {
                expandParams.bottomMargin = 0;
                expandView.setVisibility(View.VISIBLE);
                expandView.requestLayout();
                int expand = expandBottom + menuHeight + expandMargin;
                if (collapseView != null) {
                    if (expandPosition > collapsePosition) {
                        expand += collapseMargin;
                    } else if (expandBottom + menuHeight < listHeight) {
                        expand += collapseMargin;
                    }
                }
                if (expand > listHeight) {
                    listView.setSelectionFromTop(expandPosition + listView.getHeaderViewsCount(), listHeight
                            - (expandHeight + menuHeight + expandParams.bottomMargin));
                }
                if (menuPositions[0] == expandPosition) {
                    menuPositions[0] = -1;
                }
            }
        }

        /**
         * 无动画时, 滚动到能完整展示展开菜单的位置
         */
        private void scrollToExpand() {
            // Applies the end state without frames. Margins are read from the layout params, which
            // a finished earlier animation leaves at 0. The collapsing margin is always counted
            // here, unlike in applyTransformation.
            if (collapseView != null) {
                collapseView.setVisibility(View.GONE);
            }
            if (expandView != null) {
                expandView.setVisibility(View.VISIBLE);
                if (expandDivider != null) {
                    expandDivider.setVisibility(View.GONE);
                }
                int expand = expandBottom + menuHeight + expandParams.bottomMargin;
                if (collapseView != null) {// 展开一个 同时收起另一个 需要算上另一个的marginBottom
                    if (collapseDivider != null) {
                        collapseDivider.setVisibility(View.VISIBLE);
                    }
                    expand += collapseParams.bottomMargin;
                }
                if (expand > listHeight) {
                    listView.setSelectionFromTop(expandPosition + listView.getHeaderViewsCount(), listHeight
                            - (expandHeight + menuHeight + expandParams.bottomMargin));
                }
            }
        }
    }

    private static View getVisibleChildView(ListView listView, int position) {
        // Positions exclude header views. Example: 1 header, first visible 3, position 4 gives
        // offset 4 - 2 = 2, the third child. Rows outside the visible children return null.
        int offset = position - (listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
        if (offset >= 0 && offset < listView.getChildCount()) {
            return listView.getChildAt(offset);
        }
        return null;
    }
    
    private static int measureGridHeight(GridView grid) {
        if (grid == null) {
            return 0;
        }
        int col = grid.getNumColumns();
        // -1 is GridView.AUTO_FIT, which is returned before the column count is resolved; five
        // columns are then assumed.
        if(col == -1){
            col = 5;
        }
        ListAdapter adapter = grid.getAdapter();
        if (adapter != null) {
            // Rows are rounded up. Example: 12 items over 5 columns give 3 rows times the item
            // height dimension. With no adapter, the height comes from the layout params.
            int sum = adapter.getCount();
            int row = sum / col;
            if(sum % col != 0){
                row ++ ;
            }
            int height = (int) (grid.getContext().getResources().getDimension(R.dimen.list_menu_item_height) * row);
            return height;
        }
        return grid.getLayoutParams().height;
    }

    /**
     * The menu id lets showQuickMenu decide whether the caller waits for the animation.
     */
    public interface QuickMenuListener {
        /** @return 菜单项的 id */
        int getMenuPosition();

        /** 菜单动画结束时回调, 无动画时直接以 null 回调 */
        void onMenuAnimationEnd(Animation anim);
    }
    
    
    /**
     * 构造菜单
     * 
     * @param ctx   CTX
     */
    public static Menu createFragmentMenu(DelegateFragment ctx) {
        // The add-to-favourites item is left out only for the fragment whose id is
        // child_info_fragment.
        return createMenu(ctx.getContext(), ctx.getId() != R.id.child_info_fragment);
    }

    /**
     * 实例化菜单
     *
     * @param ctx         CTX
     * @param showAddFav 是否显示添加到我的收藏
     * @return 快捷菜单
     */
    public static Menu createMenu(Context ctx, boolean showAddFav) {
        return buildMenu(ctx, false, showAddFav);
    }

    /**
     * 实例化菜单
     *
     * @param ctx         CTX
     * @param isAddPicCard  是否添加单曲购买选项
     * @param showAddFav   是否显示添加到我的收藏
     * @return 快捷菜单
     */
    public static Menu buildMenu(Context ctx, boolean isAddPicCard, boolean showAddFav) {
        // All items go in group 0. Some share an order value (play-later and buy at 0, favourite
        // and add-to at 2), so their relative position depends on insertion order.
        Menu moreMenu = MenuFactory.newMenu(ctx);

        // 下一首播放
        moreMenu.add(0, R.id.pop_rightmenu_playlater, 0, R.string.pop_rightmenu_item_playlater)
                .setIcon(R.drawable.audio_list_item_rightmenu_playlater);

        // 单曲购买
        if (isAddPicCard && com.zaltatro.framework.musicfees.config.FeeSwitchConfig.isFeeSwitchOn()
                && com.zaltatro.common.utils.NetworkUtils.isNetworkAvailable()) {
            moreMenu.add(0, R.id.pop_rightmenu_download_mp3, 0, R.string.pop_rightmenu_download_download_coupon_buy)
                    .setIcon(R.drawable.audio_list_item_rightmenu_single_buy);
        }

        // The ring item's label switches to the colour-ring text when ColorRingSwitch is enabled;
        // its id stays the same.
        int pop_rightmenu_setring = com.zaltatro.android.ringtone.ColorRingSwitch.isEnabled() ? R.string.pop_rightmenu_setring_colorring : R.string.pop_rightmenu_setring;
        // 设铃声
        moreMenu.add(0, R.id.pop_rightmenu_setring, 1, pop_rightmenu_setring)
                .setIcon(R.drawable.svg_kg_common_ic_ring);

        // 添加到我的收藏.
        if (showAddFav) {
            addFavMenuItem(moreMenu, 2);
        }

        // 添加到歌单
        moreMenu.add(0, R.id.pop_rightmenu_addto, 2, R.string.pop_rightmenu_addto)
                .setIcon(R.drawable.audio_list_item_rightmenu_addto);

        // 添加分享
        moreMenu.add(0, R.id.pop_rightmenu_shareto, 3, R.string.pop_rightmenu_share)
                .setIcon(R.drawable.audio_list_item_rightmenu_share);

        // 添加查看歌曲信息
        moreMenu.add(0, R.id.pop_rightmenu_info, 4, R.string.pop_rightmenu_info)
                .setIcon(R.drawable.audio_list_item_rightmenu_info);

        // 添加从列表删除
        moreMenu.add(0, R.id.pop_rightmenu_delete, 5, R.string.pop_rightmenu_delete)
                .setIcon(R.drawable.audio_list_item_rightmenu_delete);

        return moreMenu;
    }

    /**
     * The caller chooses the order so the favourite item can be placed among the other entries.
     */
    public static void addFavMenuItem(Menu menu, int order) {
        menu.add(0, R.id.pop_rightmenu_addmyfav, order, R.string.pop_rightmenu_addfav)
                .setIcon(R.drawable.svg_kg_common_btn_unfavor);
    }
}
