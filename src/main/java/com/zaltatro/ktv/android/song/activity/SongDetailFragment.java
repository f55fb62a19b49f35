/*
 * Shows one song's detail page: a header and footer for the song, a collapsing scrollable layout,
 * and four swipe tabs of ranking lists (a time-based hot list, a regional list, a recommended or
 * good-works list, and a chorus list). onViewCreated calls initViews, which reads the song from
 * the arguments or the saved state; if the song has no hash key, loadSongDetail fetches it from
 * the server first. resolveCityAndLoad then finds the region city from the arguments, the device
 * location or the IP lookup, and calls loadTabs. loadTabs runs only while tabsInitialized is
 * false, and selectInitialTab then picks the starting tab from rankType. The cityResolved and
 * tabsInitialized flags are shared between the location callbacks, onResume, refreshRankInfo and
 * the rank-type popup so that they can retry the city lookup.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zaltatro.android.R;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.entity.GetIpInfo;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.event.model.OpusFilterEvent;
import com.zaltatro.ktv.android.event.model.PageChangeEvent;
import com.zaltatro.ktv.android.event.model.PlayerSelectEvent;
import com.zaltatro.ktv.android.event.model.RefreshEvent;
import com.zaltatro.ktv.android.event.model.TimeEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.song.SongContainer;
import com.zaltatro.ktv.android.song.SongHelperProvider;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.helper.RankAnimationDelegate;
import com.zaltatro.ktv.android.song.helper.SongDetailHeaderFooterDelegate;
import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;
import com.zaltatro.ktv.android.song.recommend.TogetherSingDelegate;
import com.zaltatro.ktv.android.song.view.RankTypePopupWindow;
import com.zaltatro.ktv.android.song.view.ShareMyRankInfoDialog;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 歌曲页
 */
@com.zaltatro.common.base.annotation.FragmentId(id = 327126863)
public class SongDetailFragment extends KtvSwipeFragmentContainer implements
        View.OnClickListener, SongHelperProvider {
    private KtvEmptyView emptyView;
    private KtvScrollableLayout scrollLayout;
    private KtvSwipeTabView tabView;
    private SongDetailHeaderFooterDelegate headerFooterDelegate;
    /**
     * Stays null unless the arguments or the saved state carry SONG_FLAG; loadSongDetail replaces
     * it with the server's full copy.
     */
    private Song song = null; // 歌曲对象
    private int songId = 0; // 歌曲id
    /**
     * Read from the "rankType" argument and left at -1 when that key is absent. -1 falls to the
     * default case in selectInitialTab (tab 0, no TimeEvent) and to the month tab in loadTabs.
     */
    private int rankType = -1; // 榜单类型，0：月，1：总，2：地区，3：周，4：合唱，7：推荐
    /**
     * Written as LIST_TYPE into the first tab's arguments and overwritten with the position picked
     * in the rank-type popup. handleTabSelected uses it to choose which tab-0 analytics event to
     * send.
     */
    private int listType = 0; // 0:本月, 1：总榜，3：周榜,2：地区
    private ViewTreeObserverRegister layoutObserver;
    private String currentTabName;
    /**
     * Set from a string resource in onViewCreated and replaced by "<city>榜" in selectCityTab. It
     * is the title of tab 1 and is appended to the city-tab analytics value.
     */
    private String districtTabName;
    private ShareMyRankInfoDialog shareRankDialog;

    private View titleBarView;
    public boolean animationPlayed;
    private RankAnimationDelegate rankAnimationDelegate;
    private RankTypePopupWindow tabPopup;
    private View grayView;
    private LbsLocator lbsLocator;
    /**
     * Volatile because the location callbacks read these flags before handing work to the handler,
     * where they are written.
     */
    public volatile boolean cityResolved = false;
    public volatile boolean tabsInitialized = false;
    /** 上榜动画已经放完（之后显示分享框） */
    public boolean rankAnimationFinished = false;
    /**
     * Kept so that loadTabs can post the city choice again from its delayed runnable after the
     * tabs exist.
     */
    private PlayerSelectEvent playerSelectEvent;
    /**
     * Read from KtvIntent.playerIdExtra (0 when absent) and carried in every TimeEvent that
     * selectInitialTab posts.
     */
    private long playerId;
    /**
     * The listener the tab view had before loadTabs wrapped it; every selection is still forwarded
     * to it.
     */
    private SwipeTabView.OnTabSelectedListener externalTabListener;
    /**
     * Both arrow drawables are created lazily and mutated so that the colour filters set in
     * updateTabIndicator do not change other drawables loaded from the same resource.
     */
    private Drawable tabUpDrawable;
    private Drawable tabDownDrawable;

    /**
     * Both fields are updated on every onScroll callback with the last reported position and
     * limit.
     */
    private int scrollMaxY = Integer.MAX_VALUE;
    private int scrollY = 0;

	private KtvAppGuideHelper appGuideHelper;
	private VideoTeachDelegate videoTeachDelegate;
	/**
	 * themeId, tabName, rankValue and rankSongId are copied from the latest PageChangeEvent and
	 * reused by onUserLogin to rebuild the my-rank view.
	 */
	private int themeId;
	private String tabName = "";
	private long rankSongId;
	private int rankValue;
	/**
	 * Read from the "portal" argument; when it is empty, the open event in onFragmentFirstStart
	 * and the tab analytics in handleTabSelected are skipped.
	 */
	private String portal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_song_detail_activty, container, false);
	}
    
    @Override
    public void initArguments(Bundle args) {
        // Ignores the bundle and only registers the tab strip and tab container ids, which is why
        // loadTabs can call it with null.
        setTabViewIds(R.id.ktv_song_detail_tab, R.id.ktv_song_detail_fragment);
    }
    
    /**
     * Builds the four tabs in a fixed order: 0 is the time-based hot list, 1 is the district list,
     * 2 is the recommend list and 3 is the chorus list. selectInitialTab and handleTabSelected
     * depend on these positions, for example the last index being the chorus tab.
     */
    private void loadTabs() {
        initArguments(null);

        // Set before the tabs are built, so onResume and the location callbacks that check it do
        // not build them a second time.
        tabsInitialized = true;
        getTitleBar().getTitleText().setVisibility(View.GONE);
        emptyView.hideAllView();
        scrollLayout.setVisibility(View.VISIBLE);

        // A copy of the arguments, so each tab gets its own LIST_TYPE without changing the
        // arguments the page itself reads again later.
        Bundle args = new Bundle(getArguments());
        // For example, rankType 1 gives the total tab with listType 1, rankType 3 gives the week
        // tab with listType 3, and rankType 2 or -1 gives the month tab with listType 0.
        if (rankType == 1) {
            currentTabName = getString(R.string.ktv_songdetail_tabname_total);
            listType = 1;
        } else if (rankType == 3) {
            currentTabName = getString(R.string.ktv_songdetail_tabname_week);
            listType = 3;
        } else {
            currentTabName = getString(R.string.ktv_songdetail_tabname_month);
            listType = 0;
        }
        args.putInt("LIST_TYPE", listType);
        addTabFragment(currentTabName, HotOpusFragment.class, args);
        
        final Bundle cityArgs = new Bundle(getArguments());
        cityArgs.putInt("LIST_TYPE", 2);
        // If selectCityTab has already run, districtTabName already holds the city name, so the
        // tab starts with that title.
        addTabFragment(districtTabName, HotOpusFragment.class, cityArgs);
        
        Bundle recommendArgs = new Bundle(getArguments());
        recommendArgs.putInt("songId", songId);
        // The tab title depends on the app config flag; the fragment class is
        // RecommendRankingFragment either way.
        addTabFragment(getString(AppConfig.getInstance().isRecommendEnabled() ? R.string.ktv_songdetail_tabname_recommend
                : R.string.ktv_songdetail_tabname_good_works), RecommendRankingFragment.class, recommendArgs);
        addTabFragment(getString(R.string.ktv_songdetail_tabname_chorus), ChorusRankingFragment.class);
        // This must follow every addTabFragment call so that the fragment instances and the swipe
        // delegate cover all four tabs.
        initFragmentsInstance();
        setupSwipeDelegate();

        // 包到我们自己的listener里面
        externalTabListener = tabView.getOnTabSelectedListener();
        // The wrapper opens the rank-type popup when tab 0 is tapped while tab 0 is already
        // current. This check runs before the original listener is called.
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (currentTabIndex == position && currentTabIndex == 0) {
                    showTabPopup();
                }

                if (externalTabListener != null) externalTabListener.onTabSelected(position);
            }
        });
        tabView.setBottomLineVisible(false);
        // hide=true selects the down arrow, the closed state of the rank-type popup.
        updateTabIndicator(true, currentTabName);

        // The initial tab selection and the re-post of the stored PlayerSelectEvent run on the
        // handler 200 ms after the tabs have been set up.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                selectInitialTab();
                if (playerSelectEvent != null) EventBus.getDefault().post(playerSelectEvent);
            }
        }, 200L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initViews, because initViews can reach loadTabs and selectCityTab
        // synchronously, and both read or rename this title.
        districtTabName = getString(R.string.ktv_songdetail_tabname_district);
        // The app guide helper is created only when the network is up; otherwise getAppGuideHelper
        // returns null.
        if (NetworkUtils.isNetworkAvailable()) {
            appGuideHelper = new KtvAppGuideHelper(this, 1);
            addDelegate(appGuideHelper);
        }
		videoTeachDelegate = new VideoTeachDelegate(this);
		addDelegate(videoTeachDelegate);
        initViews(view, savedInstanceState);
        if(!EnvManager.isOnline())
        {
        	DeviceUtils.showOfflineTip(activity);
        }
    }
    
    @Override
    public void onFragmentFirstStart() {
    	super.onFragmentFirstStart();
    	// Without a portal no open event is recorded.
    	if (TextUtils.isEmpty(portal)) {
            return;
        }
         UmsAgent.trackEventWithValue(activity, "ktv_singledetail_open", portal);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Only the song id is saved, inside a new Song. initViews reads it from the saved state
    	// only when the fragment has no arguments.
    	if (songId > 0 && outState != null) {
			Song saveSong = new Song();
			saveSong.setSongId(songId);
			outState.putParcelable("SONG_FLAG", saveSong);
		}
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Casts the current tab to ScrollableContainer and points the outer scroll layout at its
        // scrollable view, so scrolling passes to the list that is visible.
        if (getCurrentFragment2() != null) {
            scrollLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Retries the city lookup when tabs were built without a city but a location has since
        // become available.
        if (lbsLocator != null && lbsLocator.isLocationAvailable() && tabsInitialized && !cityResolved) {
            resolveCityAndLoad();
        }

        CommonUtils.hideSoftInputFromActivity(activity);
    }

    /***
     * 重新获取城市信息
     */
    public void refreshRankInfo() {
        // Does nothing once a city has been resolved.
        if (!cityResolved) {
            resolveCityAndLoad();
        }
    }

    /**
     * Tells each live tab whether it is the selected one, rebinds the outer scroll to the selected
     * tab, and then records analytics. With four tabs, position 0 sends the month, week or total
     * event chosen by listType, 1 sends the city event, 3 (size - 1) sends the chorus event, and 2
     * sends the score-list event.
     */
    public void handleTabSelected(int position) {
        super.onTabSelected(position);
        // Null or dead fragments get no report, and the scroll binding is not changed for them.
        for (int i = 0; i < fragments.size(); i++) {
            KtvSwipeBaseFragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAlive()) {
                if (position == i) {
                    fragment.reportPageSelected(true);
                    scrollLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) fragment).getScrollableView());
                } else {
                    fragment.reportPageSelected(false);
                }
            }
        }
        if (TextUtils.isEmpty(portal)) {
            return;
        }
        if (position == 0) {
            if (listType == 0) {
                UmsAgent.trackEventWithValue(activity, "ktv_singledetial_monthlist_tab", "1#" + (song != null ? song.getHashKey() : ""));
            } else if (listType == 3) {
                UmsAgent.trackEventWithValue(activity, "ktv_singledetial_weeklist_tab", "1#" + (song != null ? song.getHashKey() : ""));
            } else if (listType == 1) {
                UmsAgent.trackEventWithValue(activity, "ktv_singledetial_totallist_tab", "1#" + (song != null ? song.getHashKey() : ""));
            }
        } else if (position == 1) {
            UmsAgent.trackEventWithValue(activity, "ktv_singledetial_citylist_tab", "1#" + (song != null ? song.getHashKey() : "") + "#" + districtTabName);
        } else if (position == fragments.size() - 1) {
            UmsAgent.trackEvent(activity, "ktv_singledetial_choruslist_tab");
        } else {
            UmsAgent.trackEventWithValue(activity, "ktv_singledetial_scorelist_tab", "1#" + (song != null ? song.getHashKey() : ""));
        }
    }

    /**
     * Builds the bundle that initViews reads. When song is null, SONG_FLAG is absent, so initViews
     * starts no load and the page stays in its loading state.
     */
    public static Bundle buildArguments(Song song, String portal) {
        Bundle args = new Bundle();
        if (song != null) {
            args.putParcelable("SONG_FLAG", song);
            args.putInt("scid", song.getScid());
        }
        args.putString("portal", portal);
        return args;
    }

    /**
     * rankType decides the first tab and the TimeEvent posted by selectInitialTab.
     */
    public static Bundle buildArguments(Song song, String portal, int rankType) {
        Bundle args = buildArguments(song, portal);
        args.putInt("rankType", rankType);
        return args;
    }

    /**
     * The city name is stored only when it is non-empty and the code only when it is positive;
     * resolveCityAndLoad uses them only when rankType is 2. With city "" and code 0, neither key
     * is stored and the device location is used.
     */
    public static Bundle buildArguments(Song song, String portal, int rankType, String city, int code,
            long playerId) {
        Bundle args = buildArguments(song, portal, rankType);
        args.putLong(KtvIntent.playerIdExtra, playerId);
        if (!TextUtils.isEmpty(city)) {
            args.putString("SONG_LBS_CITY_NAME", city);
        }
        if (code > 0) {
            args.putInt("SONG_LBS_CITY_CODE", code);
        }
        return args;
    }

    /**
     * Sets up a transparent title bar, starts in the loading state with the tabs hidden, reads the
     * song, starts the detail or city loading, and then attaches the header, scroll and rank
     * delegates.
     */
    private void initViews(View view, Bundle savedInstanceState) {
    	
        getTitleBar().setTitle(activity.getString(R.string.ktv_single_song_title));
        getTitleBar().setBackButtonVisible(true);
        getTitleBar().getTitleText().setVisibility(View.GONE);
        getTitleBar().setDividerVisible(false);
        getTitleBar().getTitleText().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        getTitleBar().getTitleBar().setBackgroundColor(Color.TRANSPARENT);
        headerFooterDelegate = new SongDetailHeaderFooterDelegate(this);
        addDelegate(headerFooterDelegate);

        grayView = view.findViewById(R.id.ktv_gray_view);
        tabView = (KtvSwipeTabView) view.findViewById(R.id.ktv_song_detail_tab);
        scrollLayout = (KtvScrollableLayout) view.findViewById(R.id.ktv_song_detail_scroll);
        scrollLayout.setVisibility(View.GONE);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();
        emptyView.setErrorViewClickListener(this);

        Bundle bundle = getArguments();
        // The saved state is used only when the fragment has no arguments and the saved state
        // holds SONG_FLAG.
        if (bundle == null && savedInstanceState != null && savedInstanceState.containsKey("SONG_FLAG")) {
        	bundle = savedInstanceState;
        }
		if (bundle != null && bundle.containsKey("SONG_FLAG")) {
            song = bundle.getParcelable("SONG_FLAG");
            portal = bundle.getString("portal");
            // The song is read as soon as SONG_FLAG is present, without a null check.
            songId = song.getSongId();
            headerFooterDelegate.setThemeId(bundle.getInt("themeId", 0));
            headerFooterDelegate.setSong(song);
            if (bundle.containsKey("rankType")) {
                rankType = bundle.getInt("rankType");
            }
            playerId = bundle.getLong(KtvIntent.playerIdExtra, 0);

            if (TextUtils.isEmpty(song.getHashKey())) {
                // 参数只有id等，需要到服务器上面拉详细数据
                loadSongDetail();
            } else {
                // A song with a hash key is treated as complete, so the city step starts at once.
                resolveCityAndLoad();
            }
        }

        headerFooterDelegate.bindViews(view);
		VideoTeachDelegate vtDelegate = videoTeachDelegate;
		// Uses whatever hash key the song has now, which may still be empty while loadSongDetail
		// is running.
		if (vtDelegate!=null && song != null) {
			vtDelegate.loadVideoTeachInfo(song.getHashKey());
		}

        titleBarView = view.findViewById(R.id.ktv_common_title_bar);

        final View songLayout = view.findViewById(R.id.ktv_song_layout);
        layoutObserver = new ViewTreeObserverRegister();
        // On each layout pass, the maximum scroll is the header height minus the title bar height.
        // For example, 600 px minus 150 px gives 450, so the header can scroll up until only the
        // title bar sits above the tabs.
        layoutObserver.observe(scrollLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int maxY = songLayout.getHeight() - titleBarView.getHeight();
                scrollLayout.setMaxY(maxY, true);
            }
        });

        // 滚动到顶部后显示标题和标题栏背景
        scrollLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            // At or past maxY, the header is fully collapsed, so the title text is shown and the
            // bar takes the TAB colour; below that, the bar is transparent with no title.
            @Override
            public void onScroll(int currentY, int maxY, int yMin) {
                scrollMaxY = maxY;
                scrollY = currentY;
                if (titleBarView != null) {
                    if (currentY >= maxY) {
                        getTitleBar().getTitleText().setVisibility(View.VISIBLE);
                        getTitleBar().getTitleBar().setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TAB));
                    } else {
                        getTitleBar().getTitleText().setVisibility(View.GONE);
                        getTitleBar().getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }

            @Override
            public void onAction(MotionEvent event, int currentY, int maxY, int yMin) {
            }
        });
        // Receives songId and song as they are now, before any server detail has arrived.
        TogetherSingDelegate dTogetherSing = new TogetherSingDelegate(this, songId, song, false);
        addDelegate(dTogetherSing);
        dTogetherSing.initView(view);
        // Registered as an ignored view; clearIgnoredViews in onDestroy releases it.
        addIgnoredView(dTogetherSing.getContentView());
        shareRankDialog = new ShareMyRankInfoDialog(activity, this);
        // themeId and rankValue are still 0 here; a PageChangeEvent later rebuilds this view with
        // real values.
        headerFooterDelegate.initMyRankView(view,themeId,rankValue,currentTabName);
        rankAnimationDelegate = new RankAnimationDelegate(this);
        rankAnimationDelegate.setView(view);
        addDelegate(rankAnimationDelegate);
    }

    /**
     * Plays the on-rank animation for one song, limited by a daily record in preferences. The date
     * key is per user, and the id set lists songs already animated that day. On the same day, ids
     * {11,12} and songId 13 lead to 13 being added and the animation playing; a fourth id then
     * finds three entries and returns. On a new day, the date is rewritten and the set key is
     * overwritten with an empty string before the id is added.
     */
    private void showRankAnimation(long songId) {
        if (!animationPlayed && songId > 0) {
            String dateDay = DateUtils2.format(new Date(), "yyyy-MM-dd");
            String oldDay = KtvPreferences.getString("showOnRankListAnimationDate" + GlobalUser.getUserId(), "");
            Set<String> videoIds = KtvPreferences.getStringSet("showOnRankListAnimation");
            if (CollectionUtils.isEmpty(videoIds)) {
                videoIds = new HashSet<String>();
            }
            if (dateDay.equals(oldDay)) {
                if (videoIds.size() == 3 || videoIds.contains(String.valueOf(songId))) {
                    // 上榜动画一天三次限制
                    return;
                }
            }
            if (!dateDay.equals(oldDay)) {
                KtvPreferences.putString("showOnRankListAnimationDate" + GlobalUser.getUserId(), DateUtils2.format(new Date(), "yyyy-MM-dd"));
                KtvPreferences.putString("showOnRankListAnimation","");
            }
            KtvPreferences.addToStringSet("showOnRankListAnimation", String.valueOf(songId));
            if (rankAnimationDelegate != null) {
                rankAnimationDelegate.playAnimation();
            }
        }
    }

    /**
     * Takes one of two paths. If rankType is 2 and the arguments carry a city or a code, the city
     * is marked resolved and selected right away. Otherwise LbsLocator is started, and its
     * callbacks select the located city or the IP city. Tabs are built in every path where
     * tabsInitialized is still false, even when no city is found.
     */
    private void resolveCityAndLoad() {
        if (cityResolved) {
            return;
        }

        Bundle args = getArguments();
        // Assumes the arguments exist, which holds whenever initViews or loadSongDetail got this
        // far through them.
        String city = args.getString("SONG_LBS_CITY_NAME", "");
        int code = args.getInt("SONG_LBS_CITY_CODE", 0);
        // 有code或者city
        if (rankType == 2 && (!TextUtils.isEmpty(city) || code != 0)) {
            cityResolved = true;
            // A code with no name needs the province list to find the display name; a name is used
            // as given.
            if (TextUtils.isEmpty(city)) {
                matchProvinceCity(code, city);
            } else {
                selectCityTab(city, code);
            }
            // In this branch the tabs are built synchronously, inside initViews or the callback
            // that called this.
            if (!tabsInitialized) loadTabs();
        } else {
            if (lbsLocator == null) {
                lbsLocator = LbsLocator.getInstance(activity);
            }
            ListenerCallbackHolder.LocationListener locationListener = new ListenerCallbackHolder.LocationListener() {
                @Override
                public void onLocated(final ListenerCallbackHolder.LocationResult locationResult, int serial) {
                    // Results that arrive after the fragment has died or a city is already known
                    // are dropped, so repeated callbacks do not redo the work.
                    if (!isAlive() || cityResolved) {
                        return;
                    }

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Set first, then reverted when the city is empty, so that onResume,
                            // refreshRankInfo or the popup can try again.
                            cityResolved = true;
                            if (!TextUtils.isEmpty(locationResult.city)) {
                                LogUtils.debug("song_detail_city", locationResult.city);
                                matchProvinceCity(0, locationResult.city);
                            } else {
                                cityResolved = false;
                            }
                            if (!tabsInitialized) {
                                loadTabs();
                            }
                        }
                    });
                }

                @Override
                public void onLocateFailed(int serial) {
                    if (!isAlive() || cityResolved) {
                        return;
                    }

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Falls back to the IP-based city when the location lookup fails.
                            GetIpInfo ipInfo = lbsLocator != null ? lbsLocator.getIpCityInfo() : null;
                            if (ipInfo != null && !TextUtils.isEmpty(ipInfo.city)) {
                                if (LogUtils.isDebug()) LogUtils.debug("song_detail_city onError", ipInfo.city);
                                matchProvinceCity(0, ipInfo.city);
                                cityResolved = true;
                            } else {
                                cityResolved = false;
                            }
                            if (!tabsInitialized) {
                                loadTabs();
                            }
                        }
                    });
                }
            };
            // The listener is set before locate starts, so callbacks for this request reach it.
            lbsLocator.setListener(locationListener);
            lbsLocator.locate(LocationInfo.create("KtvSongDetail"));
        }
    }

    /**
     * Stores the choice as a PlayerSelectEvent, posts it after 200 ms and renames tab 1. For
     * example, "北京" becomes "北京榜"; an empty name becomes "地区".
     */
    private void selectCityTab(String cityName, int cityCode) {
        if (TextUtils.isEmpty(cityName)) {
            cityName = "地区";
        }
        playerSelectEvent = new PlayerSelectEvent(cityName, cityCode);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(playerSelectEvent);
            }
        }, 200L);
        districtTabName = cityName + "榜";
        tabView.setTabTitle(1, districtTabName);
    }

    /**
     * Loads the province list and selects the first city whose code equals code or whose name or
     * display name equals city. From the location path, code is 0, so the match is by name unless
     * a listed city has code 0. No match falls back to a fixed city, and so does a request
     * failure. A null or empty list selects nothing, and tab 1 keeps its current title.
     */
    private void matchProvinceCity(final int code, final String city) {
        new ProvinceListProtocol(activity).loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {
            @Override
            public void onSuccess(SLBSProvince resp) {
                if (resp != null && !CollectionUtils.isEmpty(resp.getProvinceList())) {
                    for (LBSProvince province : resp.getProvinceList()) {
                        for (LBSCity c : province.getCityinfo()) {
                            if (c.getCityCode() == code || c.getCityName().equals(city) || c.getViewCityName().equals(city)) {
                                // The display name is used for the tab title, whichever field
                                // matched.
                                selectCityTab(c.getViewCityName(), c.getCityCode());
                                return;
                            }
                        }
                    }
                    LogUtils.debug("song_detail_city", "use default city");
                    selectCityTab("北京", 110100);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                selectCityTab("北京", 110100);
            }
        });
    }

    /**
     * Maps rankType to a TimeEvent and a tab index. With four tabs, rankType 4 opens index 3
     * (chorus), 7 opens index 2 (recommend), 2 opens index 1 (district), and 0, 1 or 3 open index
     * 0. Any other value posts no event and opens tab 0.
     */
    private void selectInitialTab() {
        int tabIndex = 0;
        switch (rankType) {
        case 0:
        case 1:
            EventBus.getDefault().post(new TimeEvent(playerId, rankType));
            break;
        case 2:
            EventBus.getDefault().post(new TimeEvent(playerId, rankType));
            tabIndex = 1;
            break;
        case 3:
            EventBus.getDefault().post(new TimeEvent(playerId, rankType));
            break;
        case 4:
            EventBus.getDefault().post(new TimeEvent(playerId, 4));
            if (fragments != null && fragments.size() > 1) {
                tabIndex = fragments.size() - 1;
            }
            break;
        case 7:
            EventBus.getDefault().post(new TimeEvent(playerId, 7));
            if (fragments != null && fragments.size() > 2) {
                tabIndex = fragments.size() - 2;
            }
            break;
        default:
            break;
        }

        // When the target tab is already current, the current fragment is told directly that it is
        // selected instead of switching tabs.
        if (currentTabIndex == tabIndex && getCurrentFragment2() != null) {
            getCurrentFragment2().reportPageSelected(true);
        } else {
            setCurrentTab(tabIndex);
        }

        // Rebinds the outer scroll to whichever tab ends up current.
        if (getCurrentFragment2() != null) {
            scrollLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
        }
    }

    /**
     * Fetches the full song when only an id is known. Offline, it shows the error view and a toast
     * and returns. A returned song replaces the local copy, the header's copy and the SONG_FLAG
     * argument, then the city step runs and live SongContainer tabs get the new song. A null song
     * shows the empty view; a failure shows the error message. Tapping the error view calls this
     * method again through handleClick.
     */
    private void loadSongDetail() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            emptyView.showError();
            scrollLayout.setVisibility(View.GONE);
            ToastUtils.show(activity, getString(R.string.ktv_no_network));
            return;
        }

        getTitleBar().getTitleText().setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.GONE);
        emptyView.showLoading();
        SongSpecifyProtocol sp = new SongSpecifyProtocol(activity);
                sp.request(songId, new SongSpecifyProtocol.Callback() {
                            @Override
                            public void onSuccess(RespSongSpecify resp) {
                                if (!isAlive()) {
                                    return;
                                }
                                if (resp.getSong() != null) {
                                    song = resp.getSong();
                                    headerFooterDelegate.setSong(song);
                	                Bundle bundle = getArguments();
                                    // The argument is replaced so that loadTabs, which copies the
                                    // arguments, gives tabs built later the full song.
                                    bundle.remove("SONG_FLAG");
                                    bundle.putParcelable("SONG_FLAG", song);
                                    
                                    resolveCityAndLoad();

                                    // fragment不为null通知song
                                    for (int i = 0; i < fragments.size(); i++) {
                                        KtvSwipeBaseFragment fragment = fragments.get(i);
                                        if (fragment != null) {
                                            if (fragment.isAlive()) {
                                                if (fragment instanceof SongContainer) {
                                                    ((SongContainer) fragment).setSong(song);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    emptyView.showEmpty();
                                    scrollLayout.setVisibility(View.GONE);
                                    ToastUtils.show(activity,getString(com.zaltatro.common.R.string.ktv_song_ban_out));
                                }
                            }

                            @Override
                            public void onFail(int errCode, String errMsg, ProtocolError protocolError) {
                                if (!isAlive()) {
                                    return;
                                }
                                emptyView.showError();
                                emptyView.setErrorMessage(errMsg);
                                scrollLayout.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * The popup is created once, with the listType at that moment. Picking an item hides the grey
     * overlay, retries the city lookup, posts an OpusFilterEvent with the position, stores the
     * position and name, and records analytics. Dismissing it restores the down arrow.
     */
    private void showTabPopup() {
        if (tabPopup == null) {
            tabPopup = new RankTypePopupWindow(activity, tabView, 0, listType);
            tabPopup.setOnItemSelectListener(new RankTypePopupWindow.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, int position, int index, String popName) {
                    if (grayView != null) grayView.setVisibility(View.GONE);

                    if (lbsLocator != null && lbsLocator.isLocationAvailable() && !cityResolved) {
                        resolveCityAndLoad();
                    }
                    EventBus.getDefault().post(new OpusFilterEvent(position, true));

                    listType = position;
                    currentTabName = popName;
                    if (listType == 0) {
                        UmsAgent.trackEventWithValue(activity, "ktv_singledetial_monthlist_tab", "1#" + (song != null ? song.getHashKey() : ""));
                    } else if (listType == 3) {
                        UmsAgent.trackEventWithValue(activity, "ktv_singledetial_weeklist_tab", "1#" + (song != null ? song.getHashKey() : ""));
                    } else if (listType == 1) {
                        UmsAgent.trackEventWithValue(activity, "ktv_singledetial_totallist_tab", "1#" + (song != null ? song.getHashKey() : ""));
                    }
                }

                @Override
                public void onDismiss() {
                    if (grayView != null) {
                        grayView.setVisibility(View.GONE);
                    }
                    updateTabIndicator(true, currentTabName);
                }
            });
        }

       
        updateTabIndicator(false, currentTabName);
        int[] location = new int[2];
        tabView.getLocationOnScreen(location);
        // When the tab strip has a screen Y, the popup is shown 40 dp below it. For example, a top
        // of 300 px at density 3 gives 300 + 120 = 420. A Y of 0 uses a plain drop-down.
        if (location[1]!=0) {
        	tabPopup.showAtLocation(tabView,0,0,location[1]+CommonUtils.dpToPx(activity, 40.0F));
        }else
        {
        	  tabPopup.showAsDropDown(tabView);
        }
        grayView.setVisibility(View.VISIBLE);
    }

    /**
     * hide=true shows the down arrow and false shows the up arrow. The arrow is tinted with the
     * gradient colour while tab 0 is current and with the primary text colour otherwise. It is
     * always set on tab 0, with tabName as the label.
     */
    private void updateTabIndicator(boolean hide, String tabName) {
        if (tabView == null) return;

        if (tabUpDrawable == null) {
            tabUpDrawable = getResources().getDrawable(R.drawable.ktv_song_detail_tab_up);
            tabUpDrawable.setBounds(0, 0, tabUpDrawable.getIntrinsicWidth(), tabUpDrawable.getIntrinsicHeight());
            tabUpDrawable.mutate();
        }
        if (tabDownDrawable == null) {
            tabDownDrawable = getResources().getDrawable(R.drawable.ktv_song_detail_tab_down);
            tabDownDrawable.setBounds(0, 0, tabDownDrawable.getIntrinsicWidth(), tabDownDrawable.getIntrinsicHeight());
            tabDownDrawable.mutate();
        }
        Drawable settingIcon = hide ? tabDownDrawable : tabUpDrawable;
        if (currentTabIndex == 0) {
            settingIcon.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.GRADIENT_COLOR)));
        } else {
            settingIcon.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)));
        }

        tabView.setTabDrawable(0, DeviceUtils.dip2px(activity, 5.0F), settingIcon, tabName);
    }

    public void handleClick(View view) {
        // Only the empty view's error area is handled; it retries loadSongDetail, or shows a toast
        // when offline.
        if (view.getId() == R.id.ktv_emptylayout_view_error_wrap) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, R.string.ktv_no_network);
                return;
            }
            loadSongDetail();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasKtvMiniBar()
    {
    	return true;
    }
	/**
	 * Ignored while the page is paused or dead. Otherwise it stores the event's rank data and
	 * rebuilds the my-rank view. When themeId is positive, the current tab is a SongContainer with
	 * ranked players, and rankSongId is non-zero, it fills the share dialog and tries the on-rank
	 * animation.
	 */
	public void onEventMainThread(PageChangeEvent pcE) {
		if (pcE != null && !this.paused && this.isAlive()) {
			this.themeId = (int) pcE.themeId;
			this.tabName = pcE.tabName;
			this.rankValue = pcE.rankValue;
			SongDetailHeaderFooterDelegate delegate = this.headerFooterDelegate;
			if (delegate != null) {
				delegate.initMyRankView(getView(), this.themeId, this.rankValue, pcE.tabName);
			}
			if (this.themeId > 0 && getCurrentFragment2() instanceof SongContainer) {
				List<PlayerBase> players = ((SongContainer) getCurrentFragment2()).getUserRankPlayers();
				if (shareRankDialog != null && !CollectionUtils.isEmpty(players) && pcE.rankSongId != 0L) {
					shareRankDialog.fillData(players, song, pcE.rankSongId);
					this.rankSongId = pcE.rankSongId;
					showRankShareOrAnimation(Boolean.valueOf(false));
				}
			}
		}
	}
	
	/****
	 * 显示分享框或者上榜动画
	 * @param isShareRank
	 */
	public  void showRankShareOrAnimation(Boolean isShareRank) {
		// Only for a logged-in user (id > 0). true shows the share dialog, and false runs the
		// daily-limited animation for the last rankSongId. A null argument would throw when
		// unboxed.
		if (GlobalUser.getUserId() > 0) {
			if (isShareRank) {
				if (shareRankDialog != null) {
					shareRankDialog.show();
				}
			} else {
				showRankAnimation(rankSongId);
			}
		}
	}
	
	/***
	 * 登录成功
	 */
    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);

        // After login, the my-rank view is rebuilt from the stored event data and the animation is
        // tried. If no PageChangeEvent has arrived, rankSongId is 0 and showRankAnimation returns
        // at once.
        LoginLauncher.runAfterLoginRequired(activity, "SongDetailFragment.kugouLoginSuccess", null);
		if (this.headerFooterDelegate!=null) {
			this.headerFooterDelegate.initMyRankView(getView(), this.themeId,this.rankValue,this.tabName);
		}
		this.showRankShareOrAnimation(Boolean.valueOf(false));
    }
    
    @Override
    protected void dispatchTabSelected(int itemPosition) {
        // Resets the outer scroll on each tab switch so that the header is fully visible again.
        super.dispatchTabSelected(itemPosition);
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroy() {
    	// Releases the views registered with addIgnoredView before the base class tears down.
    	clearIgnoredViews();
        super.onDestroy();

        if (layoutObserver != null) {
            layoutObserver.destroy();
            layoutObserver = null;
        }
        // The locator comes from getInstance and outlives this page, so its listener is cleared
        // and autoLocate is set back to true.
        if (lbsLocator != null) {
            lbsLocator.setListener(null);
            lbsLocator.autoLocate = true;
        }
    }

    /**
     * Scrolls to maxY, which collapses the header so that the current list sits just under the
     * title bar.
     */
    public void onEventMainThread(RefreshEvent event) {
        super.onEvent(event);
        if (isAlive() && !paused) {
            if (scrollLayout != null) {
                scrollLayout.scrollTo(0, scrollLayout.getMaxY());
            }
        }
    }

	@Override
	public KtvAppGuideHelper getAppGuideHelper() {
		return this.appGuideHelper;
	}

	@Override
	public VideoTeachDelegate getVideoTeachDelegate() {
		return this.videoTeachDelegate;
	}

	@Override
    public void onClick(View v) 
	{
		// Tracking errors are swallowed so that click handling always runs.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e1) {
		}
		
		handleClick(v);
	}

	@Override
    public void onTabSelected(int i) 
	{
		try {
			// Tracking errors are swallowed so that tab selection always reaches
			// handleTabSelected.
			DataCollector.getInstance().page(this);
		} catch (Throwable e1) {
		}
		
		 handleTabSelected(i);
	}

}
