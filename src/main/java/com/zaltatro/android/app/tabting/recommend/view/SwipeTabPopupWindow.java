/*
 * Drop-down popup that lists tabs in a RecyclerView under an anchor view, above a backdrop that
 * hides the popup when tapped. initView builds the view tree and adapter once, from the
 * constructor. showAsDropDown sizes the window to the space below the anchor and caps the list
 * container, then plays the show animation and fades the backdrop and list in from alpha 0.
 * hideWithAnimation plays the hide animation and fades them out, and the window is dismissed only
 * when that animation ends.
 */
package com.zaltatro.android.app.tabting.recommend.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.zaltatro.android.app.eq.widget.flexbox.FlexboxLayoutManager;
import com.zaltatro.android.app.tabting.x.adapter.SwipeTabAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.widget.RoundedSkinMainFrameLayout;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.List;

public class SwipeTabPopupWindow extends PopupWindow implements Skinnable {
    private Context context;
    private RoundedSkinMainFrameLayout contentLayout;
    private View containerView;
    private View popupBg;
    private RecyclerView recyclerView;
    private Animation showAnimation, hideAnimation;
    /**
     * Right-hand gap between items, read by the item decoration on each layout pass; it starts
     * from a dimension resource.
     */
    private int itemInterval;
    private final int tabType;

    SwipeTabPopupWindow(Context context, int tabType,SwipeTabAdapter.AdapterCallback adapterCallback) {
        super(context);
        this.context = context;
        this.tabType = tabType;
        initView(adapterCallback);
    }

    /**
     * Dismissal is left to hideAnimation's end listener, so the window stays up while the content
     * animates out and the backdrop and list fade to 0.
     */
    public void hideWithAnimation() {
        contentLayout.clearAnimation();
        contentLayout.startAnimation(hideAnimation);
        animateAlpha(false);
    }


    private SwipeTabAdapter adapter;

    public void setTabList(List<SwipeTabView.TabInfo> tabList) {
        if (adapter != null) {
            adapter.setTabList(tabList);
            adapter.notifyDataSetChanged();
        }
    }

    public void addTab(SwipeTabView.TabInfo tab) {
        if (adapter != null) {
            adapter.addTab(tab);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * notifyDataSetChanged triggers a new layout, so getItemOffsets picks up the new gap.
     */
    public void setItemInterval(int interval) {
        this.itemInterval = interval;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(SwipeTabAdapter.AdapterCallback adapterCallback) {
        itemInterval = context.getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_item_default_interval);
        View contentView = LayoutInflater.from(context).inflate(R.layout.kg_x_flexible_popup_swipe_tab_window_layout, null);
        popupBg = contentView.findViewById(R.id.popup_bg);
        popupBg.setOnClickListener(new View.OnClickListener() {
            public void onViewClicked(View view) {
                hideWithAnimation();
            }

            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so the tap always reaches hideWithAnimation.
                try {
                    DataCollector.getInstance().trackClick(v);//埋点用
                } catch (Throwable z) {
                }
                onViewClicked(v);
            }
        });
        // The backdrop, and the list at the later setAlpha(0), start transparent; animateAlpha
        // fades them in on show.
        popupBg.setAlpha(0);
        contentLayout = contentView.findViewById(R.id.recycler_view_layout);

        contentLayout.setCornerRadius(0, 0, DeviceUtils.dip2px(15f),
                DeviceUtils.dip2px(15f));
        contentLayout.setUseScreenLocation(true);
        // The first skin pass is deferred through post instead of running during construction;
        // updateSkin runs again when showAnimation ends.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                updateSkin();
            }
        });
        containerView = contentView.findViewById(R.id.recycler_view_layout_container);
        recyclerView = contentView.findViewById(R.id.popup_recycler_view);
        recyclerView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin), 0, 0, 0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets itemInterval on its right and 16.5 dp below, spacing items both
                // across and down.
                outRect.right = itemInterval;
                outRect.bottom = DeviceUtils.dip2px(16.5f);
            }
        });
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context, 0, 1);
        layoutManager.setJustifyContent(0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAlpha(0);
        adapter = new SwipeTabAdapter(tabType);
        adapter.setAdapterCallback(adapterCallback);
        recyclerView.setAdapter(adapter);
        setContentView(contentView);
        // The width is fixed at full screen width; the height is recomputed on each showAsDropDown
        // call.
        setWidth(DeviceUtils.getScreenWidth(context));
        setBackgroundDrawable(null);
        //自管理动画
        setAnimationStyle(0);
        showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.top_popup_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateSkin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.top_popup_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only dismiss call in this class, so hideWithAnimation always ends
                // here.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showWithAnimation() {
        contentLayout.clearAnimation();
        contentLayout.startAnimation(showAnimation);
        animateAlpha(true);
    }

    private void animateAlpha(boolean show) {
        popupBg.animate().alpha(show ? 1 : 0).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        recyclerView.animate().alpha(show ? 1 : 0).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private void adjustHeight(int top) {
        // Caps the list container at two thirds of the screen height minus the anchor's top, never
        // below 0. Example: a 2400 px screen with the anchor top at 300 gives 1600 - 300 = 1300
        // px, and an anchor top below 1600 gives 0.
        double maxH = 2 * DeviceUtils.getScreenHeight(context) / 3d;
        containerView.getLayoutParams().height = Math.max((int) maxH - top, 0);
        containerView.requestLayout();
    }

    @Override
    public void showAsDropDown(View anchor) {
        int[] topOnScreenXY = new int[2];
        anchor.getLocationOnScreen(topOnScreenXY);
        int wh = DeviceUtils.getScreenHeight(context);
        View contentViewById = anchor.getRootView().findViewById(android.R.id.content);
        // Window height runs from the anchor's bottom to the content view's bottom, falling back
        // to screen height when no content view is found. Example: content 2300, anchor top 300
        // and anchor height 120 give 1880 px, so the backdrop covers the whole space below the
        // anchor.
        setHeight((contentViewById != null ? contentViewById.getHeight() : wh) - topOnScreenXY[1] - anchor.getHeight());
        adjustHeight(topOnScreenXY[1]);
        // Both heights are set before super.showAsDropDown so the window opens at the new size;
        // the animations then start on content that is already shown.
        super.showAsDropDown(anchor);
        showWithAnimation();
    }


    @Override
    public void updateSkin() {
        if (contentLayout != null) {
            // Light and white skins turn skinning off and use plain white; other skins enable and
            // apply it. The adapter is refreshed afterwards so items rebind with the current skin.
            if (SkinManager.isLightSkin() || SkinManager.isWhiteSkin()) {
                contentLayout.disableSkin();
                contentLayout.setBackgroundColor(0xffffffff);
            } else {
                contentLayout.enableSkin();
                contentLayout.applySkin();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
