/*
 * Hosts a ranking screen of three swipe tabs, KingPkLevelRankListFragment,
 * KingPkWinRankListFragment and KingPkStreakRankListFragment, and feeds them shared data. It
 * fetches the PK level config one request at a time, stores it and pushes it to live child tabs
 * implementing LevelConfigCallback, sending another request when the login state has changed since
 * the last one went out. A LocationDelegate resolves the user's city, and updateCityRank hands its
 * code and name to the selected rank tab on tab selection and on location events. Tab selection
 * also feeds page and click statistics.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.LocationDelegate;
import com.zaltatro.ktv.android.kingpk.request.KingPkLevelConfigRequest;
import com.zaltatro.ktv.android.kingpk.event.LocationNotifyEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Map;

@FragmentId(id = 839977986)
public class DougeRankingFragment extends KtvSwipeFragmentContainer implements LevelConfigProvider {
    /**
     * Last successful config; a failed request leaves it unchanged.
     */
    private KingPkLevelConfigList levelConfig;
    /**
     * True while a config request is in flight; requestLevelConfig does nothing while it is set.
     */
    private boolean loading;
    /**
     * Set after the first response of either kind, so hasLevelConfig can be true while levelConfig
     * is still null.
     */
    private boolean configLoaded;
    /**
     * Login state captured when the latest request was sent; compared on completion and in
     * onUserLogin.
     */
    private boolean wasLoggedIn;
    private LocationDelegate presenter;

    /**
     * False while the location delegate does not exist yet or is still resolving the city.
     */
    public boolean isLocated() {
        return presenter != null && !presenter.resolving;
    }

    /**
     * Falls back to an empty string before the delegate exists.
     */
    public String getRegionStat() {
        if (presenter != null) {
            return presenter.getCityName();
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_douge_ranking_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_MAIN_PAGE, -2);
        initTitleBar(view);
        loadArguments(savedInstanceState);
        presenter = new LocationDelegate(this, true, false, false);
        addDelegate(presenter);
        presenter.disableFirstRequest();
        presenter.requestLocation(false);
        // The config is requested as soon as the view exists, whatever the login state.
        requestLevelConfig();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The double negation reads as: the delegate exists and its location attempt failed; only
        // then does stopLoading issue requestLocation(false) again.
        if (!(presenter == null || !presenter.isLocationFailed())) {
            stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same check as onFragmentResume, so either resume path retries a failed location.
        if (!(presenter == null || !presenter.isLocationFailed())) {
            stopLoading();
        }
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        // Refetches only when the latest request was sent while logged out; if that request is
        // still in flight, requestLevelConfig returns at once and the completion callback catches
        // the login change instead.
        if (!this.wasLoggedIn) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev 登陆后重新获取配置信息");
            }
            requestLevelConfig();
        }
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // Every logout asks for a fresh config; a request already loading makes this call a no-op,
        // and its completion check sends the new one.
        requestLevelConfig();
    }

    /**
     * Called just before a request goes out, so live callback tabs can show a loading state until
     * dispatchLevelConfig reaches them.
     */
    private void refreshChildFragments() {
        for (Map.Entry<Integer, KtvSwipeBaseFragment> value : this.fragments.entrySet()) {
            KtvSwipeBaseFragment frag = (KtvSwipeBaseFragment) value.getValue();
            if (frag != null && frag.isAlive() && (frag instanceof LevelConfigCallback)) {
                ((LevelConfigCallback) frag).showLoadingIfEmpty();
            }
        }
    }

    /**
     * Example: a request starts while logged out, so wasLoggedIn is false; the user logs in before
     * it returns, onUserLogin's call is dropped because loading is true, and on completion
     * isLoggedIn() is true, which differs from false, so a second request with the new user id is
     * sent.
     */
    public void requestLevelConfig() {
        if (!this.loading) {
            if (GlobalUser.isLoggedIn()) {
                this.wasLoggedIn = true;
            } else {
                this.wasLoggedIn = false;
            }
            this.loading = true;
            refreshChildFragments();
            // The user id is read at send time, matching the login state just saved in
            // wasLoggedIn.
            new KingPkLevelConfigRequest(this.activity).fetchLevelConfig(GlobalUser.getUserId(), new KingPkLevelConfigRequest.KingPkLevelConfigCallback() {
                @Override
                public void onSuccess(KingPkLevelConfigList configList) {
                    DougeRankingFragment.this.loading = false;
                    DougeRankingFragment.this.configLoaded = true;
                    DougeRankingFragment.this.levelConfig = configList;
                    DougeRankingFragment.this.dispatchLevelConfig(configList);
                    if (DougeRankingFragment.this.wasLoggedIn != GlobalUser.isLoggedIn()) {
                        DougeRankingFragment.this.requestLevelConfig();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                    // Failure still marks the config as loaded and pushes null to the tabs, but
                    // keeps any earlier levelConfig for getLevelConfig.
                    DougeRankingFragment.this.loading = false;
                    DougeRankingFragment.this.configLoaded = true;
                    DougeRankingFragment.this.dispatchLevelConfig((KingPkLevelConfigList) null);
                    if (DougeRankingFragment.this.wasLoggedIn != GlobalUser.isLoggedIn()) {
                        DougeRankingFragment.this.requestLevelConfig();
                    }
                }
            });
        }
    }

    /**
     * Only children that are alive and implement LevelConfigCallback receive the push. Others can
     * read the last result through getLevelConfig() and hasLevelConfig().
     */
    private void dispatchLevelConfig(KingPkLevelConfigList configList) {
        for (Map.Entry<Integer, KtvSwipeBaseFragment> value : this.fragments.entrySet()) {
            KtvSwipeBaseFragment frag = (KtvSwipeBaseFragment) value.getValue();
            if (frag != null && frag.isAlive() && (frag instanceof LevelConfigCallback)) {
                ((LevelConfigCallback) frag).onLevelConfigLoaded(configList);
            }
        }
    }

    /**
     * Calls super.onTabSelected directly because the onTabSelected override calls this method, so
     * going through the override would loop; the position is sent 1-based, so tab 0 is logged as
     * 1.
     */
    public void onTabSelected3(int position) {
        super.onTabSelected(position);
        updateCityRank();
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_rank_tab_click", String.valueOf(position + 1));
    }

    private void loadArguments(Bundle savedInstanceState) {
        getArguments();
    }

    @Override
    protected void initKtvSwipeDelegate() {
        this.swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Tabs are added in this order, so positions 0 to 2 follow it and appear as 1 to 3 in
        // onTabSelected3's statistics.
        onChildFragmentAdded(this);
        setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);
        addTabFragment(getString(R.string.ktv_king_pk_main_ladder_list), KingPkLevelRankListFragment.class);
        addTabFragment(getString(R.string.ktv_king_pk_main_victory_list), KingPkWinRankListFragment.class);
        addTabFragment(getString(R.string.ktv_king_pk_main_winning_streak_list), KingPkStreakRankListFragment.class);
        setCurrentTabIndex(0);
        UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_rank_tab_click");
    }

    public void stopLoading() {
        // Issues requestLocation(false) when the delegate exists; startLoading passes true
        // instead.
        if (presenter != null)
            presenter.requestLocation(false);
    }

    public void startLoading() {
        if (presenter != null)
            presenter.requestLocation(true);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Forwarded only when the swipe delegate is the KtvSwipeDelegate2 created in
        // initKtvSwipeDelegate.
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).onFirstStart();
        }
    }

    public void onEventMainThread(LocationNotifyEvent event) {
        if (event != null) {
            // Only event code 1 refreshes the current tab's city; other codes are ignored.
            if (event.event == 1) {
                updateCityRank();
            }
        }
    }

    /**
     * Acts only on the current tab, and only when it is a KingPkRankBaseFragment. A city code of 0
     * resets the tab to region 0 with the default name on every call; any other code is applied
     * only when it differs from the tab's region, so repeated events do not redo the tab texts.
     * Example: tab at region 0 and the delegate now reports a nonzero code, so id and name are set
     * and updateTabTexts runs once.
     */
    private void updateCityRank() {
        if (presenter == null) return;
        if (getCurrentFragment2() != null && getCurrentFragment2() instanceof KingPkRankBaseFragment) {
            KingPkRankBaseFragment fragment = (KingPkRankBaseFragment) getCurrentFragment2();
            int cityCode = presenter.getCityCode();
            if (cityCode == 0) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev 未找到,默认地区");
                }
                fragment.setRegionId(0);
                fragment.setRegionName("地区");
                fragment.updateTabTexts();
                return;
            }
            if (fragment.getRegionId() != cityCode) {
                fragment.setRegionId(cityCode);
                fragment.setRegionName(presenter.getCityName());
                fragment.updateTabTexts();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev 找到了cityCode:" + cityCode);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public KingPkLevelConfigList getLevelConfig() {
        return this.levelConfig;
    }

    @Override
    public boolean hasLevelConfig() {
        // Reports that a response has arrived, not that it succeeded.
        return this.configLoaded;
    }

    private void initTitleBar(View rootView) {
        ViewUtils.applyStatusBarMargin(this.activity, getView(), R.id.ktv_title_bar, CommonUtils.dpToPx(this.activity, 8.0f));
        rootView.findViewById(R.id.ktv_back_btn).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                DougeRankingFragment.this.finish();
            }

            @Override
            public void onClick(View view) {
                // Tracking errors are swallowed so the back button always reaches finish.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable th) {
                }
                handleClick(view);
            }
        });
    }

    @Override
    public void onTabSelected(int index) {
        try {
            // Page tracking is guarded so its failure cannot block the tab handling that follows.
            DataCollector.getInstance().page(this);
        } catch (Throwable th) {
        }
        onTabSelected3(index);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }
}
