/*
 * Runs the dynamic feed screen as a three-tab swipe container. It sets up the title bar, the gift
 * and upgrade animation delegates and the feed delegate, then updates them from lifecycle
 * callbacks, intents and main-thread event handlers. An "isNewDynamic" message toggles the follow
 * tab's red dot and notifies that tab. isSpecialFragment hands the clearing of "ktveventnotify"
 * messages to WorkHandler, which runs getPosition7 outside the UI path.
 * feedController.requestFreeFlower is re-issued on login, resume, selection and contest notices,
 * but only while the fragment is alive and not paused.
 */
package com.zaltatro.ktv.android.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.worker.AppInfo2;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;
import com.zaltatro.common.msgcenter.protocol.MsgProtocol;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.AlertDialogHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.dynamic.feed.MainFragmentTabHelper;
import com.zaltatro.ktv.android.dynamic.feed.SignedGiftDelegate;
import com.zaltatro.ktv.android.event.notice.ContestNoticeEvent;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.events.ShowDialogEvent;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;
import com.zaltatro.ktv.android.main.home.GiftAnimationDelegate;
import com.zaltatro.ktv.android.main.home.UpgradeAnimationDelegate;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

public class DynamicMainFragment extends KtvSwipeFragmentContainer implements MainActivityFragment{

    private final String tag = "DynamicMainFragment";
    /**
     * Created in onViewCreated and kept if the view is recreated; isSpecialFragment does nothing
     * while it is still null.
     */
    private WorkHandler workHandler;
    // 在工作线程中清除动态通知的指令
    public final int refreshInstruction = 297;

    private UpgradeAnimationDelegate privilegeUpgradeAnimator;
    private SignedGiftDelegate feedController;
    /**
     * Set from the intent in onNewMessage and reset to false by getPosition7 after the notify
     * messages are cleared, whether or not the user is logged in.
     */
    private boolean hasNewDynamic = false;
    private MainFragmentTabHelper newDynamicBadge;
    private GiftAnimationDelegate giftPanel;
    private View searchIcon;

    /**
     * Receives instructions queued by sendEmptyInstruction; only refreshInstruction runs
     * getPosition7, and any other code is ignored.
     */
    private class WorkHandler extends MainHandler {
        public WorkHandler(String threadName) {
            super(threadName);
        }

        @Override
        public void handleInstruction(AppInfo2 ai) {
            if(ai.what == refreshInstruction) {
                getPosition7();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_dynamic_fragment, null);
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Tab order fixes the indices the rest of this class uses: 0 follow, 1 hot, 2 nearby.
        // reportTabShow, the reselect listener and onNewMessage's cast of position 0 to
        // DynamicFriendsFragment all depend on it. A user id of 0 starts on index 1, and any other
        // id starts on index 0.
        setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_lbs_fragment);
        addTabFragment("关注", DynamicFriendsFragment.class);
        addTabFragment("热门", DynamicHotFragment.class);
        addTabFragment("附近", DynamicNearbyFragment.class);
        // 未登录时默认选中“热门”
        selectedIndex =GlobalUser.getUserId()==0?1: 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guard so that a recreated view reuses the existing handler instead of creating another
        // one.
        if (workHandler == null) {
            workHandler = new WorkHandler("ktv_work_handler");
        }
        newDynamicBadge = new MainFragmentTabHelper(this);
        initTitleBar(view);
        // The two animation delegates each get their own container from this layout, so both ids
        // must resolve to RelativeLayouts or the casts fail.
        RelativeLayout giftPanelContainer = (RelativeLayout) view.findViewById(R.id.ktv_gift_container);
        giftPanel = new GiftAnimationDelegate(this,giftPanelContainer);
        RelativeLayout levelUpdate = (RelativeLayout) view.findViewById(R.id.ktv_privilege_upgrade_animate_container);
        privilegeUpgradeAnimator = new UpgradeAnimationDelegate(this, levelUpdate);
        addDelegate(privilegeUpgradeAnimator);
        addDelegate(giftPanel);
    }

    /**
     * Besides the base red tip, persists the state: showing stores the current user id under
     * "mainTabFriendRed", and hiding removes the key. The index is not part of the key, so any
     * index writes the same entry.
     */
    @Override
    public void setTabRedTip(int index, boolean needShow) {
        super.setTabRedTip(index, needShow);
        if (needShow){
            KtvPreferences.putLong("mainTabFriendRed",GlobalUser.getUserId());
        }else {
            KtvPreferences.remove("mainTabFriendRed");
        }
    }

    /**
     * The title-bar search button shows the add-friend icon set in initTitleBar, so tapping it
     * opens the add-friend page; logged-out users only get a toast.
     */
    @Override
    protected void onTitleSearch() {
        super.onTitleSearch();
        if (!GlobalUser.isLoggedIn()) {
            ToastUtils.show(activity, "请先登录");
            return;
        }
        try {
            // The target is looked up by class name at runtime. If it cannot be found or started,
            // any exception falls back to the DialogHelper dialog.
            // The add-friend page of this app is userCenter.ktvapp.KtvAddFriendFragment
            Class cls = Class.forName("com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment");
            Bundle bundle = new Bundle();
            bundle.putInt("source", 2);
            startFragment(cls, bundle);
        } catch (Exception e) {
            DialogHelper.createTipDialog(this.getActivity(), "暂时无法打开添加好友页面", null).show();
        }
    }

    /**
     * Left empty because the title is configured in initTitleBar, called from onViewCreated.
     */
    @Override
    protected void onInitTitle() {
    }
    
    /**
     * Must run in onViewCreated before onActivityCreated, which calls requestFreeFlower on
     * feedController only if it is non-null. Feed mode 2 is set before bindViews.
     */
    private void initTitleBar(View view) {
        getTitleBar().setTitle("动态");
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setSearchIcon(com.zaltatro.common.R.drawable.ic_common_title_bar_add_friend);
        getTitleBar().showSearchButton();
        getTitleBar().refreshSkin();

        searchIcon = view.findViewById(R.id.ktv_search_icon);
        feedController = new SignedGiftDelegate(this);
        feedController.setGiftMode(2);
        feedController.bindViews(view);

        // The in-layout search icon starts hidden, but its listener is still attached and opens
        // song search if the icon is shown.
        searchIcon.setVisibility(View.GONE);
        View.OnClickListener onSearchClickListener = new View.OnClickListener() {
            private void openSearch(View v) {
                // Sends a 1-based tab position, so the nearby tab (currentTabIndex 2) sends 3.
                int tabPosition = currentTabIndex + 1;
                Bundle data = new Bundle();
                data.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
                data.putInt(KtvIntent.searchChangFromType, tabPosition);
                startFragment(SearchSongFragment.class, data);
            }
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 埋点异常不影响点击
                }
                openSearch(v);
            }
        };
        searchIcon.setOnClickListener(onSearchClickListener);
    }

    @Override
    public void onPageShow() {
    }

    /**
     * Only hides the tab indicator and does not call the base implementation; a null tab view is
     * skipped.
     */
    @Override
    protected void bindTabViews(KtvSwipeTabView rollTab, SwipeViewPage rollPage) {
        if (rollTab != null)
            rollTab.setTabIndicatorVisible(false);
    }

    @Override
    public void onPageHide() {
    }


    /**
     * onActivityCreated and the ShowDialogEvent handler rely on swipeDelegate being this
     * KtvSwipeDelegate2.
     */
    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    /**
     * Anchors the shared alert dialog to the current tab's item view; nothing is shown if the
     * event, the delegate or that view is missing.
     */
    public void onEventMainThread(ShowDialogEvent event) {
        if (event == null || swipeDelegate == null || swipeDelegate.getTabItemView(swipeDelegate.getCurrentPosition()) == null)
            return;
        AlertDialogHelper.getInstance(getActivity()).show(swipeDelegate.getTabItemView(swipeDelegate.getCurrentPosition()));
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted rather than run directly, so swiping is enabled on a later pass of the handler's
        // queue, after onActivityCreated returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
                }

            }
        });

        // Wraps the existing tab listener instead of replacing it. The captured old listener still
        // runs after the reselect handling, so normal tab switching keeps working.
        if(swipeDelegate != null && swipeDelegate instanceof KtvSwipeDelegate2){
            KtvSwipeDelegate2 ktvSwipeDelegate2 = (KtvSwipeDelegate2)swipeDelegate;
            SwipeTabView tabView = ktvSwipeDelegate2.getTabView();
            SwipeTabView.OnTabSelectedListener old = tabView.getOnTabSelectedListener();
            tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int i) {
                    // Selecting the tab that is already current counts as a reselect; on the
                    // follow tab this calls DynamicFriendsFragment.onTabReselected.
                    if (i == swipeDelegate.getCurrentPosition()) {
                        dispatchTabSelected(i);
                        if (i == 0){
                            if (getCurrentFragment2()!= null && getCurrentFragment2() instanceof DynamicFriendsFragment){
                                ((DynamicFriendsFragment)getCurrentFragment2()).onTabReselected();
                            }
                        }
                    }
                    if (old != null) {
                        old.onTabSelected(i);
                    }
                }
            });
        }
        // The free-flower request is skipped for logged-out users; onUserLogin issues it later.
        if (GlobalUser.isLoggedIn() && feedController != null) {
            feedController.requestFreeFlower();
        }
    }

    /**
     * Calls super.onPageSelected4 on purpose, because this class's override calls back into
     * handleTabChange and would recurse.
     */
    public void handleTabChange(int newPosition) {
        int oldPosition = currentTabIndex;
        super.onPageSelected4(newPosition);
        reportTabShow(newPosition);
    }

    /**
     * Maps tab index to a stats event name; indices outside 0 to 2 report nothing.
     */
    private void reportTabShow(int newPosition) {
        switch (newPosition) {
            case 0:
                UmsAgent.trackEvent(activity, "Ktv_feed_follow");
                break;
            case 1:
                UmsAgent.trackEvent(activity, "Ktv_feed_hot");
                break;
            case 2:
                UmsAgent.trackEvent(activity, "Ktv_feed_lbs");
                break;
            default:
                break;
        }
    }

    /**
     * Reports the starting tab and marks the current child visible before the base first-start
     * logic runs.
     */
    @Override
    public void onFragmentFirstStart() {
        reportTabShow(selectedIndex);
        if (getCurrentFragment2() != null) {
            getCurrentFragment2().setHidden(false);
        }
        super.onFragmentFirstStart();
    }

    @Override
    public boolean interceptBackPressed() {
        return false;
    }

    /**
     * Reads msgType and msgResult from the intent. msgResult defaults to false when absent, so a
     * missing flag hides the red dot.
     */
    @Override
    protected void onNewMessage(Intent intent) {
        super.onNewMessage(intent);
        LogUtils.debug("DynamicMainFragment","handleNewMessage");
        if (intent != null && newDynamicBadge != null) {
            LogUtils.debug("DynamicMainFragment","handleNewMessage 1");
            String msgType = intent.getStringExtra(KtvIntent.msgType);
            LogUtils.debug("DynamicMainFragment","handleNewMessage msgType:"+msgType);
            if("isNewDynamic".equals(msgType)){
                hasNewDynamic = intent.getBooleanExtra(KtvIntent.msgResult,false);
                if (hasNewDynamic){
                    newDynamicBadge.handleFocusRedDot(true);
                    // Position 0 is cast to DynamicFriendsFragment, which holds only because the
                    // follow tab is registered first in initArguments.
                    if (getFragmentByPosition(0) != null){
                        ((DynamicFriendsFragment)getFragmentByPosition(0)).onNewDynamicArrived();
                    }
                }else {
                    newDynamicBadge.handleFocusRedDot(false);
                }
            }
        }
    }

    /**
     * Runs on WorkHandler. It clears all "ktveventnotify" messages, fetches a single-item page and
     * marks that first entry read, using the config id parsed from its message text. Any exception
     * is logged and the method continues to the reset.
     */
    private void getPosition7() {
        if (GlobalUser.isLoggedIn()){
            try {
                MsgCenterApi.clearMsgByTag("ktveventnotify", 0L);
                MsgListEntity items = MsgCenterApi.getMsgListPage("ktveventnotify", -1L, 1, false);
                if (items != null && items.msgList != null && items.msgList.size() >0) {
                    MsgEntity e = items.msgList.get(0);
                    if (e != null) {
                        int configId = ConfigIdParser.parse(e.message);
                        MsgProtocol.markNotifyRead(e.msgid, "ktveventnotify", configId);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        hasNewDynamic = false;
    }

    /**
     * Queues refreshInstruction so the clearing runs through WorkHandler; it does nothing before
     * onViewCreated or when logged out.
     */
    public void isSpecialFragment() {
        if (workHandler != null && GlobalUser.isLoggedIn()) {
            workHandler.sendEmptyInstruction(refreshInstruction);
        }
    }


    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void selectTab(int index) {
        this.setCurrentTab(index);
    }

    @Override
    public void onPageReselected() {
    }

    @Override
    public void onMyKugouClick(String clickMyKugouTag) {

    }

    /**
     * The tracking call may throw anything without blocking the tab change that follows.
     */
    @Override
    public void onPageSelected4(int index) {
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
            // 埋点异常不影响切换
        }
        handleTabChange(index);
    }

    /**
     * Drops the badge helper's event registrations with the view; onViewCreated creates a new
     * helper.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(newDynamicBadge != null){
            newDynamicBadge.unregisterEvents();
        }
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (feedController != null) {
            feedController.clearBadge();
        }
        // Hiding the follow tab's tip also removes the persisted "mainTabFriendRed" key through
        // setTabRedTip.
        setTabRedTip(0,false);
    }

    @Override
    public void onUserLogin(Intent intentArg) {
        super.onUserLogin(intentArg);
        if (feedController != null) {
            feedController.requestFreeFlower();
        }
    }

    /**
     * Shared by the contest-notice handler, onFragmentResume and reportPageSelected, so a refresh
     * happens only while alive and not paused.
     */
    private void refreshFeedIfVisible() {
        if (this.isAlive() && !paused) {
            if (feedController != null) {
                feedController.requestFreeFlower();
            }
        }
    }

    public void onEventMainThread(ContestNoticeEvent event) {
        if(event == null){
            return;
        }
        refreshFeedIfVisible();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshFeedIfVisible();
    }

    /**
     * The hidden state follows selection; only becoming selected triggers a refresh.
     */
    @Override
    public void reportPageSelected(boolean isSelected) {
        super.reportPageSelected(isSelected);
        setHidden(!isSelected);
        if (isSelected){
            refreshFeedIfVisible();
        }
    }

    public void onEventMainThread(ActionInfo actionInfo){
        if (actionInfo == null){
            return;
        }
        // Only type 3 actions are handled; value is a tab index, and a switch is made only when it
        // differs from the current tab.
        if (actionInfo.getType() == 3){
            if (actionInfo.value != currentTabIndex){
                selectTab(actionInfo.value);
            }
        }
    }

    /**
     * Ignored until the tab fragments exist and this fragment is alive.
     */
    public void onEventMainThread(PositionEvent event){
        if (fragments != null && isAlive()){
            if (event == null){
                return;
            }
            if (getCurrentFragment2() instanceof TabEventListener){
                // Only position 3 events are forwarded, and only to a current child that
                // implements TabEventListener.
                if (event.position == 3){
                    ((TabEventListener)getCurrentFragment2()).onTabEvent(event);
                }
            }
        }
    }

}
