/*
 * Builds the bottom navigation bar in code. The bar is a row of four tab views plus a center
 * placeholder, stacked in this RelativeLayout over a skinned background strip, with a divider, a
 * shadow, an inflated playing-bar panel and a centered arc view above it. The constructor's order
 * matters: dimensions come first because initViews sizes views from them, then the views and ids,
 * then layoutTabs, which adds the children, then the broadcast and EventBus registration. Tab
 * clicks ask MainFragmentContainer to switch tabs, and MainTabChangeEvent updates the highlighted
 * tab; both write currentTab. updateSkin re-applies the skin-dependent pieces, and release undoes
 * the constructor's registrations.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.musicpkg.PlayerListenPanel;
import com.zaltatro.android.app.player.musicpkg.PlayerPanelCallbacks;
import com.zaltatro.android.horn.event.HornRefreshEvent;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TabAnimationView;
import com.zaltatro.common.base.maincontainer.MainTabChangeEvent;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MiniConfigManager;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.helper.MsgUnreadNotifier;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.musicfees.musicv3.MusicPlayStateEvent;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BottomTabView extends RelativeLayout implements PlayerPanelCallbacks.PlayerPanelListener, Skinnable {
    /**
     * Static height in pixels, set to shadowHeight + tabBarHeight in initDimensions so other code
     * can read it without an instance; each new instance overwrites it.
     */
    public static int bottomBarHeight = 0;
    private Context context;
    private boolean showKanTab = true;
    private boolean showChangTab = true;
    private int tabWidth;
    /**
     * Tab index used by clicks and events: 0 ting, 1 kan, 2 chang, 3 mine; it starts at 0.
     */
    private int currentTab;
    private LinearLayout spaceLayout;
    private LinearLayout tabLayout;
    private MainPageBottomArcLayout arcLayout;
    private TabAnimationView kanTab;
    private TabAnimationView mineTab;
    private TabAnimationView changTab;
    private TabAnimationView tingTab;
    private Space centerSpace;
    private MsgUnreadNotifier badgeManager;
    private View playingPanel;
    private PlayerListenPanel listenPanel;
    private int totalBarHeight;
    private int tabBarHeight;
    private int dividerHeight;
    private int shadowHeight;
    private View dividerLine;
    private View shadowView;
    private BottomTabBroadCast broadcastReceiver;
    private boolean autoSwitchEnabled = true;
    /**
     * Keyed by the same tab index as currentTab; the constructor fills indices 1 to 3, and
     * onEventMainThread looks indices up here.
     */
    private HashMap<Integer, String> tabTitles = new HashMap<>();
    /**
     * Set by the host through setIsOnResume and combined with the activity's own state in
     * isPageResume.
     */
    private boolean resumed = false;

    /**
     * Holds the view through a WeakReference, so the registered receiver does not by itself keep
     * the view reachable.
     */
    public static class BottomTabBroadCast extends BroadcastReceiver {
        private WeakReference<BottomTabView> viewRef;

        public BottomTabBroadCast(BottomTabView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BottomTabView view = viewRef.get();
            // Returns early once the view has been garbage collected.
            if (view == null) {
                return;
            }
            if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
            } else if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
            }
        }
    }

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before initViews, which sizes the root, the strip, the divider and the shadow
        // from these fields.
        initDimensions();
        initViews(context);
        // Runs after initViews because the four tabs are created there.
        setTabIds();
        tabTitles.put(1, "直播");
        tabTitles.put(2, "K歌");
        tabTitles.put(3, "我首页");

        // Reads the tab visibility config and adds every child; it needs the views from initViews
        // and the click listener field, which is already set because field initializers run before
        // this constructor body.
        layoutTabs();
        registerBroadcast();

        EventBus.getDefault().register(this);
        // Event type 3 matches neither branch of this view's onEventMainThread, so only other
        // subscribers act on this post.
        EventBus.getDefault().post(new MainTabChangeEvent().setTabIndex(0).setEventType(3).setShowAnimation(false));

        // listenPanel is looked up in initViews, so this relies on the inflated panel layout
        // containing that id.
        getPlayerListenPanel().registerListener(1, this);
    }

    private void setTabIds() {
        mineTab.setId(R.id.comm_main_top_mine);
        tingTab.setId(R.id.comm_main_top_ting);
        kanTab.setId(R.id.comm_main_top_kan);
        changTab.setId(R.id.comm_main_top_chang);
    }

    private void initDimensions() {
        dividerHeight = 1;
        // For example, at density 3 the shadow is 75 px; with a 150 px tab bar dimension,
        // totalBarHeight and bottomBarHeight become 225. dividerHeight is a raw pixel, not dp.
        shadowHeight = DeviceUtils.dip2px(25.0F);
        tabBarHeight = getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        totalBarHeight = shadowHeight + tabBarHeight;
        bottomBarHeight = totalBarHeight;
    }

    @Override
    public boolean isPageResume() {
        // Casts the construction context, so this view must be created with an AbsBaseActivity;
        // the result is true only if the host has flagged it resumed and the activity reports
        // itself resumed.
        AbsBaseActivity activity = (AbsBaseActivity) context;
        return resumed && activity.isActivityResumed();
    }

    public void refreshHornView(HornRefreshEvent event) {
        if (LogUtils.isDebug) {
            LogUtils.debug("lzq-log", "refreshOnlineHornView play bar");
        }
        // Re-posts the current playback state so that MusicPlayStateEvent subscribers redraw.
        EventBus.getDefault().post(new MusicPlayStateEvent(PlaybackServiceUtil.isPlaying()));
    }

    public void setIsOnResume(boolean resumed) {
        this.resumed = resumed;
    }

    private void initViews(Context context) {
        // The root is taller than the tab strip by shadowHeight, which gives the shadow, panel and
        // arc room, since they are placed ABOVE the strip.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, totalBarHeight));

        // 创建主Tab布局容器
        tabLayout = new LinearLayout(context);
        tabLayout.setId(R.id.bottom_tab_layout);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(layoutParams);
        // The rule is added after setLayoutParams, but it still applies because the view holds
        // this same params object.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 创建底部Tab的背景容器
        spaceLayout = new LinearLayout(context);
        spaceLayout.setId(R.id.bottom_tab_space_layout);
        // This strip has the tab bar height and sits at the bottom; its id is the anchor that the
        // divider, shadow, panel and arc are all placed ABOVE.
        LayoutParams spaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, tabBarHeight);
        spaceLayout.setLayoutParams(spaceParams);
        spaceParams.addRule(ALIGN_PARENT_BOTTOM);
        spaceLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 创建各Tab 传入文案
        mineTab = new TabAnimationView(context);
        String strMine = context.getResources().getString(R.string.accessibility_main_top_mine);
        mineTab.setText(strMine);
        mineTab.setContentDescription(strMine);

        tingTab = new TabAnimationView(context);
        String strTing = context.getResources().getString(R.string.accessibility_main_top_ting);
        tingTab.setText(strTing);
        tingTab.setContentDescription(strTing);

        kanTab = new TabAnimationView(context);
        String strKan = context.getResources().getString(R.string.accessibility_main_top_kan);
        kanTab.setText(strKan);
        kanTab.setContentDescription(strKan);

        changTab = new TabAnimationView(context);
        String strChangTab = context.getResources().getString(R.string.accessibility_main_top_chang);

        changTab.setText(strChangTab);
        // Only the chang tab gets a dot image.
        changTab.setDotImageResource(R.drawable.comm_ic_main_top_chang_dot);
        changTab.setContentDescription(strChangTab);

        // 分隔线
        dividerLine = new View(context);
        dividerLine.setId(R.id.bottom_tab_line);
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.addRule(RelativeLayout.ABOVE, R.id.bottom_tab_space_layout);
        dividerLine.setLayoutParams(dividerParams);
        dividerLine.setBackgroundColor(SkinResourceManager.getInstance().getColor(SkinColorType.LINE));

        // 阴影
        shadowView = new View(context);
        LayoutParams shadowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shadowHeight);
        shadowView.setLayoutParams(shadowParams);
        shadowParams.addRule(ABOVE, R.id.bottom_tab_space_layout);
        shadowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kg_main_top_bar_playing_bar_shadow));

        // Needs spaceLayout and context, which are both assigned above.
        updateSpaceBackground();
        initAnimations();


        // Inflating with a null parent drops the root's XML layout attributes, so panelParams
        // below supplies its size and position.
        playingPanel = LayoutInflater.from(getContext()).inflate(R.layout.kg_playingbar_panel, null);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ABOVE, R.id.bottom_tab_space_layout);
        playingPanel.setLayoutParams(panelParams);

        listenPanel = (PlayerListenPanel) playingPanel.findViewById(R.id.kg_play_music_pkg_viewstub);
        // Called only after listenPanel is found, because it resizes that panel.
        updatePlayerPanelLayout();

        arcLayout = new MainPageBottomArcLayout(getContext());
        LayoutParams arcParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arcParams.addRule(ABOVE, R.id.bottom_tab_space_layout);
        arcParams.addRule(CENTER_HORIZONTAL);
        arcLayout.setLayoutParams(arcParams);

        // 创建一个Space作为占位
        centerSpace = new Space(getContext());
    }

    /**
     * Default, dark and custom skins use the default panel height with 1dp bottom padding; every
     * other skin uses the other height with 3dp. Fresh params are built on each call, so calling
     * it again from updateSkin replaces the old ones instead of adding to them.
     */
    private void updatePlayerPanelLayout() {
        if (listenPanel != null) {
            boolean showListenMode = false;
            if (SkinManager.isDefaultSkin() || SkinManager.isDarkSkin() || SkinManager.isCustomSkin()) {
                showListenMode = true;
            }
            int playingBarHeight;
            if (showListenMode) {
                playingBarHeight = getContext().getResources().getDimensionPixelOffset(
                        R.dimen.tab_listen_panel_default_height);
            } else {
                playingBarHeight = getContext().getResources().getDimensionPixelOffset(
                        R.dimen.tab_listen_panel_other_height);
            }

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, playingBarHeight);
            layoutParams.addRule(ALIGN_BOTTOM, R.id.kg_play_online_horn_viewstub);
            listenPanel.setLayoutParams(layoutParams);

            if (showListenMode) {
                listenPanel.setPaddingBottomLittle(DeviceUtils.dip2px(1.0F));
            } else {
                listenPanel.setPaddingBottomLittle(DeviceUtils.dip2px(3.0F));
            }
        }
    }

    public PlayerListenPanel getPlayerListenPanel() {
        return listenPanel;
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.user_logout");
        intentFilter.addAction("kugoudouge.com.kugou.android.user_login_success");
        broadcastReceiver = new BottomTabBroadCast(this);
        // The receiver is kept in a field so release can unregister the same instance.
        IntentBroadcaster.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * White skins get a plain white strip, and non-custom skins get the skin's bottom bar
     * drawable. A custom skin's strip is cut from a skin background image that also feeds the arc
     * above it.
     */
    public void updateSpaceBackground() {
        if (SkinManager.isWhiteSkin()) {
            spaceLayout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.white)));
        } else if (SkinManager.isCustomSkin()) {
            BitmapDrawable arcDrawable = (BitmapDrawable) getResources()
                    .getDrawable(R.drawable.kg_x_main_page_bottom_bar_arc3);
            Bitmap bgBitmap = arcDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            int leaveHeight = bgBitmap.getHeight();
            int playBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.kg_x_play_bar_bg_height);
            // The height requested is the arc image height plus the play bar height; the arc
            // layout asks for the same total height.
            Drawable drawable = SkinResourceManager.getSkinBackground(getContext(), leaveHeight + playBarHeight);
            // If the skin background is missing or not a bitmap, the strip keeps whatever
            // background it had before.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap source = ((BitmapDrawable) drawable).getBitmap();
                source = source.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, source.getWidth(),
                        leaveHeight + playBarHeight, true);
                // Example: with a 30 px arc image and a 150 px play bar, the image is scaled to
                // 180 px tall and rows 30 to 179 are kept. In the custom-skin case
                // MainPageBottomArcLayout uses rows 0 to 29, so arc and strip show one continuous
                // image.
                Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, 0, leaveHeight, scaledBitmap.getWidth(),
                        playBarHeight);
                // Uses the arc bitmap's density so both pieces draw at the same scale.
                bitmap.setDensity(bgBitmap.getDensity());
                spaceLayout.setBackground(new BitmapDrawable(bitmap));
            }
        } else {
            spaceLayout.setBackground(SkinResourceManager.getInstance().getBottomBarBackground());
        }
    }

    private void layoutTabs() {
        // 判断是否显示各Tab
        showKanTab = MiniConfigManager.getInstance().getBoolean(ConfigKeys.ConfigKeyList.SHOW_KAN_TAB);
        showChangTab = MiniConfigManager.getInstance().getBoolean(ConfigKeys.ConfigKeyList.SHOW_CHANG_TAB);

        // The base of 3 counts ting, mine and the center space; each optional tab adds one.
        // Example: a 1080 px screen with both shown gives 5 slots of 216 px, and with kan hidden
        // gives 4 slots of 270 px.
        int tabCount = 3;
        if (showKanTab) {
            tabCount++;
        }
        if (showChangTab) {
            tabCount++;
        }
        tabWidth = DeviceUtils.getScreenWidth(context) / tabCount;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 根据配置顺序添加Tab
        tabLayout.addView(tingTab, params);

        if (showKanTab) {
            tabLayout.addView(kanTab, params);
        }
        tabLayout.addView(centerSpace, params);

        if (showChangTab) {
            tabLayout.addView(changTab, params);
        }
        tabLayout.addView(mineTab, params);

        // Listeners are set on all four tabs, but a hidden tab is never added, so it cannot
        // receive clicks.
        mineTab.setOnClickListener(tabClickListener);
        tingTab.setOnClickListener(tabClickListener);
        kanTab.setOnClickListener(tabClickListener);
        changTab.setOnClickListener(tabClickListener);

        // Add order sets drawing order, since later children draw on top: the tabs end above the
        // strip's background, and the arc above the divider and panel.
        addView(shadowView);
        addView(playingPanel);
        addView(dividerLine);
        addView(arcLayout);
        addView(spaceLayout);
        addView(tabLayout);
    }

    public void disableAutoSwitch() {
        autoSwitchEnabled = false;
    }

    public void enableAutoSwitch() {
        autoSwitchEnabled = true;
    }

    // 统一处理点击切换逻辑
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // Tracking failures are swallowed so the tab switch below still happens.
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable throwable) {
            }
            handleTabClick(v);
        }

        // Switches only when the clicked tab differs from currentTab, so tapping the current tab
        // again does nothing, except that kan always calls showTabContent. currentTab is updated
        // here at once, before any MainTabChangeEvent arrives.
        private void handleTabClick(View v) {

            if (v == mineTab) {
                if (currentTab != 3) {
                    MainFragmentContainer.switchToTab(3, 1, true);
                    currentTab = 3;
                }
            }
            else if (v == tingTab) {
                if (currentTab != 0) {
                    MainFragmentContainer.switchToTab(0, 1, true);
                    currentTab = 0;
                }
            }
            else if (v == kanTab) {
                if (currentTab != 1) {
                    MainFragmentContainer.switchToTab(1, 1, true);
                    currentTab = 1;
                }
                showTabContent(currentTab);
            }
            else if (v == changTab) {
                if (currentTab != 2) {
                    MainFragmentContainer.switchToTab(2, 1, true);
                    currentTab = 2;
                }
            }
        }
    };

    /**
     * EventBus delivers this on the main thread. Type 2 leaves alone any tab that is still
     * animating, while type 1 sets all four tabs regardless. Example: a type 2 event with index 2
     * selects chang and deselects the other three, unless one of them is mid-animation.
     */
    public void onEventMainThread(MainTabChangeEvent event) {
        // 负责切换tab的高亮状态
        if (event == null) {
            return;
        }
        // Captured before currentTab is overwritten, so that leaving tab 1 can be detected below.
        int oldTab = currentTab;
        if (event.getEventType() == 2) {

            int index = event.getTabIndex();
            boolean showAnim = event.isShowAnimation();

            if (!mineTab.isAnimating()) {
                boolean isSelect = 3 == index;
                mineTab.setTabSelected(isSelect, showAnim);
            }

            if (!tingTab.isAnimating()) {
                boolean isSelect = 0 == index;
                tingTab.setTabSelected(isSelect, showAnim);
            }

            if (!kanTab.isAnimating()) {
                boolean isSelect = 1 == index;
                kanTab.setTabSelected(isSelect, showAnim);
            }

            if (!changTab.isAnimating()) {
                boolean isSelect = 2 == index;
                changTab.setTabSelected(isSelect, showAnim);
            }

            if (currentTab != index && index != 0 && index != 4
                    && TextUtils.isEmpty(tabTitles.get(index))) {
                String s = "未知" + index;
            }
            currentTab = index;

            // Entering tab 1 shows its content; moving from tab 1 to any other tab resets it.
            if (currentTab == 1) {
                showTabContent(currentTab);
            } else if (oldTab == 1) {
                // 从直播切换到别的tab
                resetTabSelection();
            }
        } else if (event.getEventType() == 1) {
            int index = event.getTabIndex();
            boolean showAnim = event.isShowAnimation();

            mineTab.setTabSelected(3 == index, showAnim);
            tingTab.setTabSelected(0 == index, showAnim);
            kanTab.setTabSelected(1 == index, showAnim);
            changTab.setTabSelected(2 == index, showAnim);

            if (currentTab != index && index != 0
                    && TextUtils.isEmpty(tabTitles.get(index))) {
                String s = "未知" + index;
            }

            currentTab = index;
        }
    }

    public void showTabContent(int index) {
    }


    public void resetTabSelection() {
    }

    private void initAnimations() {
    }

    @Override
    public void updateSkin() {
        mineTab.updateSkin();
        tingTab.updateSkin();
        kanTab.updateSkin();
        changTab.updateSkin();
        dividerLine.setBackgroundColor(SkinResourceManager.getInstance().getColor(SkinColorType.LINE));
        updateSpaceBackground();
        if (arcLayout != null) {
            arcLayout.updateBackground();
        }

        updatePlayerPanelLayout();
    }

    public void release() {
        // Undoes the constructor's EventBus and broadcast registrations and stops the arc
        // animators.
        EventBus.getDefault().unregister(this);

        if (badgeManager != null) {
            badgeManager.unregister();
        }

        if (arcLayout != null) {
            arcLayout.cancelAnimators();
        }

        IntentBroadcaster.unregisterReceiver(broadcastReceiver);

    }

    public MainPageBottomArcLayout getArcLayout() {
        return arcLayout;
    }

    public int getTabCount() {
        // Counts every child of tabLayout, including the center space, so with both optional tabs
        // shown it returns 5.
        if (tabLayout != null) {
            return tabLayout.getChildCount();
        } else {
            return 0;
        }
    }
}
