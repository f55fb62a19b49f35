/*
 * Shows a match detail page: a song list with a banner header and a footer, filled from server
 * requests for banners, match info and, while a match runs, matching status. Each request is first
 * sent with refresh false and retried once with refresh true on failure. Results arriving before
 * the fragment's first start are parked and applied by dispatchFirstStart. Match info drives the
 * header's songs, grab state, out-of-date notice and result dialogs. Loads come from creation,
 * login, logout, new arguments, retries, visibility and events, and load success or failure is
 * reported to APM.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.dto.sing.match.CompetitionResultEntity;
import com.zaltatro.dto.sing.match.MatchBannerList;
import com.zaltatro.dto.sing.match.MatchInfo;
import com.zaltatro.dto.sing.match.MatchMatchingEntity;
import com.zaltatro.dto.sing.match.UserMatchInfo;
import com.zaltatro.ktv.android.event.MatchUserEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.match.event.MatchJudgeEvent;
import com.zaltatro.ktv.android.match.event.MatchPageEvent;
import com.zaltatro.ktv.android.match.event.MatchRefreshEvent;
import com.zaltatro.ktv.android.match.adapter.MatchSongAdapter;
import com.zaltatro.ktv.android.match.dialog.CompetitionResultDialog;
import com.zaltatro.ktv.android.match.dialog.StarDialog;
import com.zaltatro.ktv.android.match.helper.BannerHeadHelper;
import com.zaltatro.ktv.android.match.helper.ConfigHelper;
import com.zaltatro.ktv.android.match.helper.FooterHelper;
import com.zaltatro.ktv.android.match.helper.JudgeButtonHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.BannerProtocol;
import com.zaltatro.ktv.android.protocol.match.MatchInfoProtocol;
import com.zaltatro.ktv.android.protocol.match.MatchingProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.avatar.ApmReporter;

/**
 * The class implements OnScrollListener itself, so that list scrolling can be forwarded to the
 * captured MatchMainFragment tab bar.
 */
@ModuleId(value = 926293783)
public class MatchDetailFragment extends KtvSwipeBaseFragment implements AbsListView.OnScrollListener {
    
    /**
     * Read from the arguments and sent with pkId and matchType in the match info request.
     * onNewBundle can replace all three values.
     */
    private String competitionDate;

    private int matchType = 0;

    /**
     * Created lazily by showResultDialog and then reused. onFragmentResume shows it again if it
     * has not been shown yet.
     */
    private CompetitionResultDialog resultDialog;
    /**
     * Holds the latest result from match info, so that a deferred dialog can still be shown from
     * onFragmentResume.
     */
    private CompetitionResultEntity competitionResult;
    private ListView songListView;
    private View footerView;

    private BannerHeadHelper bannerHeadHelper;
    private ConfigHelper configHelper;
    private JudgeButtonHelper judgeButtonHelper;
    private FooterHelper footerHelper;
    private KtvEmptyView emptyView, bannerEmptyView;
    private MatchSongAdapter adapter;
    private StarDialog starDialog;

    private int pkId = 0;

    /**
     * Set when a result arrives while another fragment is current, and consumed by
     * onFragmentResume.
     */
    private boolean showResultOnResume = false;

    /**
     * Makes only the first out-of-date load take the out-of-date branch. Later loads fall through
     * to the result dialog logic.
     */
    private boolean outOfDateShown = false;

    /**
     * Stays true until the first visible load, or until onActivityCreated clears it for tab index
     * 0.
     */
    private boolean firstLoad = true;
    private MatchMainFragment mainFragment;
    private View bannerHeadView;

    /**
     * Copied from the latest match info and passed on to the header's song list.
     */
    private int immunity = 0;

    /**
     * Holds isRunning from match info, and is reset to 0 on logout.
     */
    private int runningState = 0;

    /**
     * Equals allowNum minus joinNum. A value of zero or less disables grabbing unless immunity is
     * non-zero.
     */
    private int remainingNum = 0;

    //标记是否滑动到首页的mvp的那一天
    private boolean scrollToMvpDay;

    /**
     * Set on any successful match info response and never cleared, so reportPageMetrics reports
     * success once any load has succeeded.
     */
    private boolean matchInfoLoaded = false;

    /**
     * Set only after the refreshed retry has also failed.
     */
    private boolean matchInfoLoadFail = false;

    /**
     * Filled by the four-argument onFail. reportPageMetrics checks errorSubCode first and falls
     * back to failCode only when the sub code is not positive.
     */
    private int errorSubCode = 0;//错误子码

    private int loadAttempt = 0;

    private int failCode = 0;

    /**
     * These results are held until dispatchFirstStart. The match info and user info are cleared
     * after use, but the banner list is not.
     */
    private MatchBannerList pendingBannerList;
    private MatchInfo pendingMatchInfo;
    private UserMatchInfo pendingUserMatchInfo;
    private String errorMessage;
    /**
     * A one-shot flag set by MatchJudgeEvent, so that the next showMatchInfo keeps the footer
     * instead of resetting it.
     */
    private boolean skipNextFooterLoad;
    private int pendingScrollCount = 0;
    /**
     * The index of this page in the swipe container, read from the arguments. Index 0 skips the
     * load that is otherwise triggered on first visibility.
     */
    private int swipeTabIndex;

    private long loadStartTime = 0;

    private Context context;

    private boolean visibleHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The arguments must be read before loading, because the request uses pkId,
        // competitionDate and matchType.
        readArguments();

        loadIfLoggedIn();

        // The matching markEnd is made by reportPageMetrics after a successful match info load.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, System.currentTimeMillis());
    }

    /**
     * 仅在第一次创建界面前读取参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        pkId = bundle.getInt("pk_id");
        competitionDate = bundle.getString("competition_date");
        matchType = bundle.getInt("type");
        scrollToMvpDay = bundle.containsKey("scroll_mvp_day_list");
        swipeTabIndex = bundle.getInt("ktvSwipeTabCurrentIndex");
    }

    private void loadIfLoggedIn() {

        // Loading is skipped only while a login is in progress and not yet complete. Not logging
        // in means load now, and logging in while already logged in also loads. Logging in while
        // not logged in waits for onLoginSuccess.
        if (!GlobalUser.isLoggingIn() || GlobalUser.isLoggedIn()) {
            loadBanner();
            refreshEmpty();
            loadMatchInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_match_detail_fragment, container, false);
    }

    /**
     * A refresh event reloads banners and match info, the same way creation does.
     */
    public void onEventMainThread(MatchRefreshEvent event) {
        if (event != null) {
            loadBanner();
            refreshEmpty();
            loadMatchInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
        afterViewCreated();
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For tab index 0, firstLoad is cleared so that becoming visible does not start a second
        // load after the one begun in onCreate. Other tabs still load again the first time they
        // become visible.
        if (swipeTabIndex==0){
            firstLoad = false;
            visibleHint = false;
        }
        
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        
        // Only the pk id, date and type are replaced. swipeTabIndex and scrollToMvpDay keep their
        // first values.
        if (arguments!=null){
            pkId = arguments.getInt("pk_id");
            competitionDate = arguments.getString("competition_date");
            matchType = arguments.getInt("type");
        }
        if (adapter!=null){
            adapter.clear();
        }
        // The old list is hidden and the loading view shown while the new match loads. This relies
        // on songListView existing whenever emptyView does, since initViews sets both.
        if (emptyView!=null){
            songListView.setVisibility(View.GONE);
            emptyView.showLoading();
        }
        loadBanner();
        refreshEmpty();
        loadMatchInfo();
        DeviceUtils.initScreenInfo();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if(LogUtils.isDebug){
            LogUtils.debug("MatchDetailFragment", "onFragmentFirstStart()");
        }
    }

    @Override
    protected void dispatchFirstStart() {
        super.dispatchFirstStart();
        LogUtils.debug("MatchDetailFragment", "callFirstStart");
        // Anything parked while the fragment had not yet started is shown now.
        applyPendingData();
    }

    private void applyPendingData() {
        // The views are not created yet, so the pending data stays parked.
        if(songListView==null){
            return;
        }
        if(pendingMatchInfo!=null){
            showMatchInfo(pendingMatchInfo);
            pendingMatchInfo = null;
        }else if(matchInfoLoadFail){
            showMatchError();
        }
        // This runs even when no banner has arrived, in which case showBanner hides the banners
        // and makes the title opaque.
        showBanner(pendingBannerList);
        
        
        if(pendingUserMatchInfo!=null){
            showUserMatchInfo(pendingUserMatchInfo);
            pendingUserMatchInfo = null;
        }
    }

    private void initViews(View view) {
        songListView = (ListView) view.findViewById(R.id.ktv_match_song_recomand_list);
        ListViewUtils.setupListView(songListView);
        adapter = new MatchSongAdapter(context);
        // Header and footer are built before setAdapter, which ListView on older platform versions
        // requires for header views. initHeadView also creates bannerHeadView and
        // bannerHeadHelper, which the helpers below rely on.
        initHeadView();
        initFooterView();
        songListView.setAdapter(adapter);
        songListView.setVisibility(View.GONE);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_match_empty);
        emptyView.setErrorMessage(context.getResources().getString(R.string.ktv_service_error_1));
        emptyView.showLoading();

        judgeButtonHelper = new JudgeButtonHelper(this, view.findViewById(R.id.ktv_pk_detail_judge_btn_parent));
        addDelegate(judgeButtonHelper);
        // Must follow initHeadView, because ConfigHelper is given bannerHeadView.
        configHelper = new ConfigHelper(this, this.bannerHeadView);
        addDelegate(configHelper);
        if (bannerHeadHelper!=null){
            bannerHeadHelper.setJudgeButtonHelper(judgeButtonHelper);
        }
    }

    private void initHeadView() {
        // Inflated without a parent because the ListView takes it as a header.
        bannerHeadView = LayoutInflater.from(context).inflate(R.layout.ktv_match_banner_head_layout, null);
        bannerHeadHelper = new BannerHeadHelper(this, bannerHeadView);
        bannerEmptyView = (KtvEmptyView) bannerHeadView.findViewById(R.id.ktv_empty_view_matching);
        bannerEmptyView.setErrorMessage(context.getResources().getString(R.string.ktv_service_error_1));
        bannerEmptyView.showLoading();
        songListView.addHeaderView(bannerHeadView);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_match_detail_footer_layout, null);
        footerHelper = new FooterHelper(this, footerView, songListView);
        addDelegate(footerHelper);
    }

    private void resetFooter() {

        if (footerHelper == null) {
            return;
        }
        // A judge event sets skipNextFooterLoad so that exactly one reset is skipped. The flag is
        // cleared here, so the following load resets the footer as usual.
        if (skipNextFooterLoad) {
            skipNextFooterLoad = false;
        } else {
            footerHelper.reset();
        }

    }

    private void bindListeners() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking errors are swallowed, so the retry below still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Without a network, the click does nothing and the error view stays.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    songListView.setVisibility(View.GONE);
                    emptyView.showLoading();
                    loadBanner();
                    refreshEmpty();
                    loadMatchInfo();
                }
            }
        });

        bannerEmptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                //刷新按钮
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    bannerEmptyView.showLoading();
                    // Only the matching request is retried, not the whole page.
                    loadMatching();
                }
            }
        });

        songListView.setOnScrollListener(this);

        // A header refresh turns grabbing off.
        bannerHeadHelper.setListener(new BannerHeadHelper.Listener() {
            @Override
            public void onRefresh() {
                //刷新
                if (bannerHeadHelper != null) {
                    bannerHeadHelper.setGrabEnabled(false);
                }
            }
        });
    }

    @Override
    public void onLoginSuccess() {

        super.onLoginSuccess();
        LogUtils.debug("MatchDetailFragment", "userLoginSuccess");
        // The reloads are posted to the handler rather than run inside the login callback itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
                refreshEmpty();
                loadMatchInfo();
            }
        });
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // runningState is reset immediately. Only match info is reloaded for the logged-out user,
        // not the banners.
        runningState = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadMatchInfo();
            }
        });
    }

    /**
     * A page event reports the current load state again, on top of the reports made by
     * showMatchInfo or showMatchError.
     */
    public void onEventMainThread(MatchPageEvent event) {
        reportPageMetrics();
    }

    private void reportPageMetrics() {

        // Success wins whenever any load has succeeded. On failure, the sub code is checked first
        // and then the request code. If neither is positive, nothing is reported.
        if (matchInfoLoaded) {
            ApmReporter.report(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, System.currentTimeMillis());
        } else if (matchInfoLoadFail) {

            // Example: a sub code of 1000404 goes to reportError and is sent as 404 tagged server.
            // A sub code of 37 is sent directly as 37 tagged server.
            if (errorSubCode > 1000000) {
                reportError(errorSubCode, "01");
            } else if (errorSubCode > 0) {
                //上报服务骂子
                ApmReporter.report(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, "01", errorSubCode, true, "server");
            } else if (failCode > 0) {
                ApmReporter.report(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, "01", failCode, true, "request");
            }
        }
    }

    private void reportError(int errorMsg, String discript) {
        // Only the listed codes are shifted down by 1000000 and tagged server. Any other code
        // above 1000000, such as 1000500, is sent unchanged tagged fail.
        if (errorMsg == 1000404 || errorMsg == 1000502 ||
                errorMsg == 1000302 || errorMsg == 1000303 || errorMsg == 1000304 || errorMsg == 1000307
                || errorMsg == 1000400 || errorMsg == 1000401 || errorMsg == 1000403 || errorMsg == 1000407 ||
                errorMsg == 1000503) {
            ApmReporter.report(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, discript, errorMsg - 1000000, true, "server");
        } else {
            ApmReporter.report(ApmDataEnum.APM_KTV_PK_MAIN_PAGE, discript, errorMsg, true, "fail");
        }
    }

    private void loadMatchInfo() {
        loadMatchInfo(false);
    }

    private void loadMatchInfo(final boolean refresh) {

        loadStartTime = System.currentTimeMillis();
        MatchInfoProtocol protocol = new MatchInfoProtocol(context);
        protocol.request(GlobalUser.getUserId(), pkId, competitionDate, matchType, refresh, new MatchInfoProtocol.Callback() {
            @Override
            public void onSuccess(MatchInfo matchInfo) {
                LogUtils.debug("MatchDetailFragment", "loadMatchInfo.success");

                // A response that arrives after the fragment is no longer alive is dropped.
                if (!isAlive()) {
                    return;
                }

                matchInfoLoaded = true;

                // Before the first start, the result is parked and later shown by
                // dispatchFirstStart.
                if(isFragmentFirstStartInvoked()){
                    showMatchInfo(matchInfo);
                }else{
                    pendingMatchInfo = matchInfo;
                }
            }

            @Override
            public void onFail(int errorCode, String message, ProtocolError error) {
                LogUtils.debug("MatchDetailFragment", "loadMatchInfo.fail");

                // The first failure retries once with refresh true. Only a failure of that retry
                // marks the load as failed.
                if (!refresh) {
                    loadMatchInfo(true);
                } else {
                    matchInfoLoadFail = true;
                    errorMessage = message;
                    dismissProgressDialog();
                    // The judge-event flag is cleared so that a failed reload does not leave the
                    // next footer reset skipped.
                    skipNextFooterLoad = false;
                    LogUtils.debug("MatchDetailFragment", "loadMatchInfo.fail matchInfoLoadFail：" + matchInfoLoadFail+" isFragmentFirstStartInvoked():"+isFragmentFirstStartInvoked());
                    // Before the first start, the failure is left in matchInfoLoadFail for
                    // applyPendingData to show.
                    if(isFragmentFirstStartInvoked()){
                        showMatchError();
                    }
                    
                }
            }


            @Override
            public void onFail(int errorCode, String message, ProtocolError error, int errorMsg) {
                // The codes are stored before delegating, so reportPageMetrics sees the values of
                // the latest failure. The first attempt's codes are overwritten if the retry fails
                // through this overload too.
                errorSubCode = errorMsg;
                failCode = errorCode;
                onFail(errorCode, message, error);
            }
        });
    }


    private void loadBanner() {
        loadBanner(false);
    }

    private void loadBanner(final boolean refresh) {
        BannerProtocol protocol = new BannerProtocol(context);
        protocol.request(refresh, new BannerProtocol.Callback() {
            @Override
            public void onSuccess(MatchBannerList banners) {
                if (!isAlive()) {
                    return;
                }
                // A null banner list is ignored rather than parked.
                if (banners != null) {
                    if(isFragmentFirstStartInvoked()){
                        showBanner(banners);
                    }else{
                        pendingBannerList = banners;
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg, ProtocolError error) {
                // If the retry also fails, nothing is shown and the header keeps its current
                // state.
                if (!refresh) {
                    loadBanner(true);
                }
            }
        });
    }

    private void refreshEmpty() {
    }

    private void loadMatching() {
        loadMatchingEntity(false);
    }

    private void loadMatchingEntity(final boolean refresh) {
        // Matching is requested only for a logged-in user. Otherwise the banner loading view is
        // left as it is.
        if (GlobalUser.isLoggedIn()) {
            MatchingProtocol protocol = new MatchingProtocol(context);
            protocol.request(GlobalUser.getUserId(), refresh, new MatchingProtocol.Callback() {
                @Override
                public void onSuccess(MatchMatchingEntity entity) {
                    bannerEmptyView.hideAllView();
                    if (bannerHeadHelper != null) {
                        bannerHeadHelper.showMatching(entity);
                    }
                }
                @Override
                public void onFail(int errorCode, String errorMsg, ProtocolError error) {
                    // The first failure retries with refresh true. A second failure shows the
                    // banner error view, whose click runs this request again.
                    if (!refresh) {
                        loadMatchingEntity(true);
                    } else {
                        bannerEmptyView.showError();
                    }
                }
            });
        }
    }

    private void showMatchInfo(MatchInfo matchInfo) {
        // The progress dialog, metrics and footer reset run before the view null check, so they
        // happen even when no views exist.
        dismissProgressDialog();
        reportPageMetrics();
        resetFooter();//首页刷新就重置footer
        if (songListView == null || emptyView == null) {
            return;
        }

        // For the MVP-day jump, the list is kept invisible but laid out, and after 200 ms it is
        // moved to the bottom and shown. Until scrolling goes idle, onScroll leaves the tab bar
        // alone.
        if (scrollToMvpDay) {
            songListView.setVisibility(View.INVISIBLE);
            songListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songListView.setSelection(songListView.getBottom());
                    emptyView.hideAllView();
                    songListView.setVisibility(View.VISIBLE);
                }
            }, 200L);
        } else {
            emptyView.hideAllView();
            songListView.setVisibility(View.VISIBLE);
            if (mainFragment != null) {
                mainFragment.onTabSelected(0, true, false);
            }
        }

        // With null info, only the visibility changes above take effect.
        if (matchInfo == null) {
            return;
        }
        runningState = matchInfo.getIsRunning();

        if (bannerHeadHelper != null) {
            boolean reaperanceMvp = !CollectionUtils.isEmpty(matchInfo.getExpandSongList());
            bannerHeadHelper.setHasExpandSongs(reaperanceMvp);
            bannerHeadHelper.bindMatchInfo(matchInfo);
            
            // While isRunning is 1, the loading animation is started and the matching status is
            // requested.
            if (matchInfo.getIsRunning() == 1) {
                CommonLoadingView commonLoadingView = bannerEmptyView.getCommonLoadingView();
                if (commonLoadingView != null) {
                    commonLoadingView.getLoadingPresenter().startAnimWithTimer();
                }
                loadMatching();
            }
        }

        // With both lists empty, the header shows no candidates and the grab, out-of-date and
        // result logic below is skipped.
        if (CollectionUtils.isEmpty(matchInfo.getSongList()) && CollectionUtils.isEmpty(matchInfo.getExpandSongList())) {
            //没有候选mvp
            if (bannerHeadHelper != null) {
                bannerHeadHelper.showNoCandidates();
            }
            return;
        }

        if (bannerHeadHelper != null) {
            // Example: allowNum 3 and joinNum 3 give remainingNum 0. With immunity 0, grabbing is
            // disabled. With non-zero immunity, it stays enabled unless isRunning is 1 or 2.
            remainingNum = matchInfo.getAllowNum() - matchInfo.getJoinNum();
            immunity = matchInfo.getImmunity();
            bannerHeadHelper.attachListView(songListView);
            if (matchInfo.getIsRunning() == 1 || matchInfo.getIsRunning() == 2 || (remainingNum <= 0 && immunity == 0)) {
                //正在 或者已经锁定，不可以抢歌
                bannerHeadHelper.setGrabEnabled(false);
            } else {
                bannerHeadHelper.setGrabEnabled(true);
            }

            // The expanded song list takes priority whenever it has entries.
            boolean match = !CollectionUtils.isEmpty(matchInfo.getExpandSongList());
            bannerHeadHelper.setSongList(match ? matchInfo.getExpandSongList() : matchInfo.getSongList(), immunity, runningState, remainingNum,
                    matchInfo.getExpandSongNum());
        }

        // The first out-of-date response only shows the notice (for matchType 1) and skips any
        // result. Later responses go to the result branch even if they are still out of date.
        if (matchInfo.getIsOutOfDate() == 1 && !outOfDateShown) {
            if (matchType == 1) {
                DialogHelper.showDialog(true, context, "", "打擂的信息已过期", "我知道了", null, null, null);
            }
            outOfDateShown = true;
        } else {
            competitionResult = matchInfo.getCompetitionResult();
            if (competitionResult != null) {
                // Dialogs are shown only while this fragment or MatchMainFragment is current.
                // Otherwise the result is kept for onFragmentResume.
                if (getCurrentFragment() instanceof MatchDetailFragment || getCurrentFragment() instanceof MatchMainFragment) {
                    // A result of 4 uses the star dialog, and any other value uses the result
                    // dialog.
                    if (competitionResult.getResult() == 4) {
                        showStarDialog(competitionResult);
                    } else {
                        showResultDialog(competitionResult);
                    }
                } else {
                    showResultOnResume = true;
                }
            }
        }
    }

    private void showMatchError() {
        // A server message is applied once and then cleared. Later errors without a message keep
        // the last text set on the view.
        if (!StringUtils.isEmpty(errorMessage)) {
            emptyView.setErrorMessage(errorMessage);
            errorMessage = null;
        }
        emptyView.showError();
        songListView.setVisibility(View.GONE);
        reportPageMetrics();
    }

    private void showUserMatchInfo(UserMatchInfo info) {
        if (info != null) {
            bannerHeadHelper.setUserMatchInfo(info);
        }
    }

    private void showBanner(MatchBannerList result) {
        // titleOpaque ends up true only when the helper exists and there are no banners. A null
        // helper leaves it false.
        boolean titleOpaque = false;
        if (result != null && bannerHeadHelper != null && !CollectionUtils.isEmpty(result.getBannerList())) {
            bannerHeadHelper.setBanners(result.getBannerList());
            titleOpaque = false;
        } else if (bannerHeadHelper != null) {
            titleOpaque = true;
            bannerHeadHelper.hideBanners();
        }
        
        // Only a MatchMainFragment parent is told to change its title.
        if (getParentFragment() instanceof MatchMainFragment){
            ((MatchMainFragment) getParentFragment()).setTitleOpaque(titleOpaque);
        }
    }

    private void showResultDialog(CompetitionResultEntity competitionResult) {
        // The dialog is created once. Every call binds the latest result before showing it.
        if (resultDialog == null) {
            resultDialog = new CompetitionResultDialog(getActivity());
            resultDialog.setHost(this);
        }
        resultDialog.setResult(competitionResult);
        resultDialog.show();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Shows a result deferred by showMatchInfo, using the same split between the star dialog
        // for result 4 and the result dialog otherwise.
        if (showResultOnResume && competitionResult != null) {
            if (competitionResult.getResult() == 4) {
                showStarDialog(competitionResult);
            } else {
                showResultDialog(competitionResult);
            }
            showResultOnResume = false;
        }
        // A result dialog that has not been shown yet is shown on resume.
        if (resultDialog != null && !resultDialog.wasShown()) {
            resultDialog.show();
        }

        if (bannerHeadHelper!=null){
            bannerHeadHelper.onResume();
        }
    }

    private void showStarDialog(CompetitionResultEntity competitionResult) {
        if (starDialog == null) {
            starDialog = new StarDialog(getActivity());
        }
        starDialog.setStarNum(competitionResult.getStarNum());
        // The create time is formatted as month and day for the dialog.
        starDialog.setDate(TimeFormatUtils.formatDateWithPattern(competitionResult.getCreateTime(), "M月dd日"));
        starDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearIgnoredViews();
        if (bannerHeadHelper != null) {
            // The cast selects the Listener overload of setSongListener for the null argument.
            bannerHeadHelper.setSongListener((MatchSongAdapter.Listener) null);
            bannerHeadHelper.release();
        }
    }

    @Override
    public void onChildFragmentAdded(KtvBaseFragment child) {
        // Kept so that showMatchInfo and onScroll can move the MatchMainFragment tab bar. It stays
        // null if no such child is added.
        if (child instanceof MatchMainFragment) {
            mainFragment = (MatchMainFragment) child;
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (footerHelper != null) {
            footerHelper.updateSkin();
        }
    }

    @Override
    public void onLazyLoad() {
        // Jumps back to the top only when the list has rows.
        if (songListView != null && songListView.getChildCount() > 0) {
            songListView.setSelection(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            // Page tracking failures are swallowed, so the visibility change is still applied.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }
        applyVisibleHint(isVisibleToUser);
    }

    public void applyVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = !isVisibleToUser;
        onUserVisibleChanged(isVisibleToUser);
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {

        // The first time the page becomes visible with firstLoad still set, banners and match info
        // are loaded once.
        if (isVisibleToUser && firstLoad) {
            loadBanner();
            refreshEmpty();
            loadMatchInfo();
            firstLoad = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停止后取消标记
        if (scrollState == 0) {
            // A scrollState of 0 is SCROLL_STATE_IDLE, so the MVP-day flag is dropped once the
            // list stops, letting onScroll update the tab bar again.
            scrollToMvpDay = false;

        }
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the list is visible and not in the MVP-day jump, the header's top offset is passed
        // when the first row is showing. Otherwise 0 is passed with the last flag set.
        if (!scrollToMvpDay && view.getVisibility() == View.VISIBLE) {
            if (firstVisibleItem == 0) {
                if (mainFragment != null) {
                    mainFragment.onTabSelected(bannerHeadView.getTop(), false, false);
                }
            } else {
                if (mainFragment != null) {
                    mainFragment.onTabSelected(0, false, true);
                }
            }
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (null != bannerHeadHelper) {
            bannerHeadHelper.onPause();
        }
    }

    public void onEventMainThread(MatchUserEvent event) {
        // Updated user data goes to the header. The event is ignored before the helper exists or
        // when it is null.
        if (bannerHeadHelper != null && event != null) {
            bannerHeadHelper.updateUserInfo(event.getData());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    public void onEventMainThread(MatchJudgeEvent event) {
        if (event!=null){
            // The loading dialog is dismissed by showMatchInfo or by the failed retry.
            // skipNextFooterLoad keeps the footer as it is for this reload.
            showLoadingDialog(true);
            skipNextFooterLoad = true;
            loadMatchInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configHelper!=null){
            configHelper.onConfigurationChanged();
        }
    }
}
