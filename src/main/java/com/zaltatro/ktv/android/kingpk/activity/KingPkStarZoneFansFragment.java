/*
 * Shows one singer's fan ranking, with a day tab and a week tab, a header holding the singer's
 * image and name, and a check-in button. onViewCreated reads the arguments and builds the views
 * and the two delegates. onFragmentFirstStart then calls reload, which fetches the list for the
 * current rankType through getPosition7; the result goes to bindRankData or onRankError. Each
 * tab's result is cached in dayRankList or weekRankList so switching tabs can show it at once,
 * while pendingTypes marks cached tabs that must still be refetched. The requesting flag allows
 * one fetch at a time, and the scroll listener switches the title bar between a transparent and a
 * solid style.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.kingpk.adapter2.FansRankAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.StarZoneRankDelegate;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.StarFansSignInRequest;
import com.zaltatro.ktv.android.kingpk.request.StarZoneFansRankProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 明星对战，明星粉丝榜
 */
public class KingPkStarZoneFansFragment extends KtvBaseTitleFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    private KtvPullToRefreshListView fansListView;
    private KtvEmptyView emptyView;
    private FansRankAdapter fansListAdapter;
    private KtvScrollableLayout scrollLayout;
    private TextView singerNameView;
    private ImageView topImageView;
    private TextView rankInfoView;
    private TextView signMsgView;
    private View signView;
    private TextView signStatusView;
    /**
     * Set by onEvent when a listed fan's follow status changes, and cleared by refreshIfChanged
     * when the adapter is refreshed on resume.
     */
    boolean dataChanged;


    private CheckedTextView dayTab;
    private CheckedTextView weekTab;
    private TextView rankTipsView;

    private int singerId;
    private String singerImg;
    private StarZoneSingerInfo singerInfo;
    /**
     * 0 selects the day ranking and 1 the week ranking; these match the tags of dayTab and weekTab
     * and pick both the cache field and the type sent with each fetch.
     */
    private int rankType = 0;
    /**
     * Cached responses per tab, written by bindRankData and dropped on login and logout so the
     * next tab switch refetches.
     */
    private StarZoneFansRankList dayRankList, weekRankList;
    private List<CheckedTextView> tabViews;
    /**
     * True while a ranking request is in flight; getPosition7 returns early while it is set.
     */
    private boolean requesting;
    private StarZoneRankDelegate headerPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kingpk_star_fans_rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them singerId stays 0, which later blocks the check-in
        // click in handleClick.
        Bundle bundle = getArguments();
        if (bundle != null) {
            singerId = bundle.getInt("singerId4Song");
            singerImg = bundle.getString("singerImg");
            singerInfo = bundle.getParcelable("singerInfo");
        }
        initViews(view);
        initScrollListener();
        initSignAnimation();
        // competitorPresenter must exist before headerPresenter, because it is passed to
        // headerPresenter as its listener.
        competitorPresenter = new KingPkJumpDelegate(this);
        addDelegate(competitorPresenter);
        headerPresenter = new StarZoneRankDelegate(this);
        headerPresenter.setView(view);
        addDelegate(headerPresenter);
        headerPresenter.setListener(competitorPresenter);
        // A competitor level passed in the arguments is used directly; otherwise it is fetched,
        // and that fetch only runs for a logged-in user.
        if (bundle != null) {
            KingPkCompetitorLevel competitorLevel = getArguments().getParcelable("competitorLevel");
            if (competitorLevel != null) {
                headerPresenter.setCompetitorLevel(competitorLevel);
            } else {
                loadCompetitorLevel();
            }
        }
        hidden = false;
        StatusBarUtils.clearLightStatusBar(getActivity());
        UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_idolfans_view", KingPkHelper.getSingerNameTitle(singerInfo), "1");

    }

    /**
     * Event code 1 marks both tabs stale and refetches the current one; events that arrive after
     * the fragment is no longer alive are ignored.
     */
    public void onEventMainThread(KingPkEvent event) {
        if (!isAlive()) {
            return;
        }
        if (event != null) {
            if (event.event == 1) {
                resetPendingTypes();

            }
        }

    }

    /**
     * Returns without a request when no user is logged in; on success the header is only updated
     * when the level carries a player base.
     */
    private void loadCompetitorLevel() {
        if (!GlobalUser.isLoggedIn())
            return;
        new KingPkCompetitorLevelProtocol(activity).fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel competitorLevel) {
                if (competitorLevel != null && competitorLevel.getPlayerBase() != null) {
                    if (headerPresenter != null) {
                        headerPresenter.setCompetitorLevel(competitorLevel);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError protocolError) {

            }
        });
    }


    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        reload();
    }

    private void initScrollListener() {
        // One listener serves both the empty view and the error view; a tap records the click and
        // then retries only if the network check passes.
        View.OnClickListener retryListener = new View.OnClickListener() {
            public void onRetryClick(View v) {

                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
                reload();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onRetryClick(v);
            }
        };
        emptyView.setEmptyViewClickListener(retryListener);
        emptyView.setErrorViewClickListener(retryListener);
        // titleState is 0 before the first scroll report, 1 when the header is collapsed (solid
        // title bar, visible title) and 2 when it is expanded (transparent bar, hidden title).
        scrollLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            @Override
            public void onAction(MotionEvent event, int upOrDown, int currentY, int maxY) {

            }

            @Override
            public void onScroll(int currentY, int maxY, int upOrDown) {
                // Stored so updateTitleBar can choose the status bar style from the latest
                // position.
                scrollY = currentY;
                maxScrollY = maxY;
                // The early returns skip restyling when the state would not change; for example,
                // with maxY 400 and currentY 120 in state 2 nothing happens, and reaching currentY
                // 400 switches to state 1. A maxY of 0 or less always counts as expanded.
                if ((currentY < maxY || maxY <= 0) && titleState == 2) {
                    return;
                } else if (currentY >= maxY && maxY > 0 && titleState == 1) {
                    return;
                }
                Drawable drawable = ((ImageView) (getTitleBar().getBackButton())).getDrawable();
                // mutate gives this drawable its own state, so the color filter set below does not
                // tint other users of the same back-button resource.
                drawable.mutate();
                if (currentY >= maxY && maxY > 0) {
                    titleState = 1;
                    getTitleBar().getTitleText().setVisibility(View.VISIBLE);
                    titleBarView.setBackgroundColor(tabColor);
                    getTitleBar().setSkinEnabled(true);
                    getTitleBar().setTitleBackgroundEnabled(true);
                    SkinManager2.getInstance();
                    drawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)));
                } else {
                    titleState = 2;
                    titleBarView.setBackgroundDrawable(null);
                    getTitleBar().getTitleText().setVisibility(View.INVISIBLE);

                    getTitleBar().setSkinEnabled(false);
                    getTitleBar().setTitleBackgroundEnabled(false);
                    SkinManager2.getInstance();
                    drawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TAB)));
                }
                updateTitleBar();
            }

        });
    }

    private int scrollY = 0;
    /**
     * Starts at Integer.MAX_VALUE so updateTitleBar keeps the non-light status bar until the first
     * scroll report arrives.
     */
    private int maxScrollY = Integer.MAX_VALUE;
    private int titleState = 0;

    /**
     * Uses the light status bar style only when the header is fully collapsed, with the same
     * maxScrollY > 0 rule as the scroll listener.
     */
    private void updateTitleBar() {
        if (scrollY >= maxScrollY && maxScrollY > 0) {
            StatusBarUtils.setLightStatusBar(getActivity());
        } else {
            StatusBarUtils.clearLightStatusBar(getActivity());
        }
    }

    protected void onRankSuccess(StarZoneFansRankList fansRankResp) {
        bindRankData(fansRankResp);
    }

    /**
     * Rank types whose cached list may be out of date; resetPendingTypes fills it with both types,
     * a finished fetch removes its type, and applyRankList refetches a cached tab that is still in
     * the set.
     */
    private Set<Integer> pendingTypes = new HashSet<>(2);

    private void bindRankData(StarZoneFansRankList statsResp) {
        // The current type is taken out of the pending set before the null check, so a null
        // response also ends the pending state.
        pendingTypes.remove(rankType);
        fansListView.onRefreshComplete();
        fansListView.loadFinish(true);
        fansListView.hiddenFootLoading();
        emptyView.hideAllView();
        // A null response empties the list and shows the error view with the default message.
        if (statsResp == null) {
            fansListAdapter.clear();
            showError("");
            return;
        }
        fansListView.setVisibility(View.VISIBLE);
        List<StarZoneFansRankInfo> ruleList = statsResp.getRankDetail();
        // Only rank types 0 and 1 are cached; any other value still shows the data but stores
        // nothing.
        if (rankType == 0) {
            dayRankList = statsResp;
        } else if (rankType == 1) {
            weekRankList = statsResp;
        }

        reportPlayers(ruleList);
        updateHeaderData(statsResp);
        StarZoneSingerInfo trendSingerInfo = statsResp.getSingerInfo();
        if (trendSingerInfo != null) {
            // The singerId from the arguments overrides the one in the response, and the argument
            // image is used only when the response has no head image.
            trendSingerInfo.setSingerId(singerId);
            if (StringUtils.isEmpty(trendSingerInfo.getSelectSongHeadImg()) && !StringUtils.isEmpty(singerImg)) {
                trendSingerInfo.setSelectSongHeadImg(singerImg);
            }

            getTitleBar().setTitle(trendSingerInfo.getNameTitle());
            // The title text is set here but stays hidden unless the header is collapsed
            // (titleState 1).
            getTitleBar().getTitleText().setVisibility(titleState == 1 ? View.VISIBLE : View.INVISIBLE);
            singerNameView.setText(trendSingerInfo.getNameTitle());
            rankInfoView.setText(trendSingerInfo.getDesc());
            Glide.with(activity).load(ImageUrlUtils.getFullUrl(trendSingerInfo.getBoardHeadImg()))
                    .placeholder(R.drawable.ktv_douge_star_zone_top_default_img)
                    .error(R.drawable.ktv_douge_star_zone_top_default_img)
                    .into(topImageView);
        }

        // While the check-in animation runs, the check-in view is left alone so a refresh does not
        // hide the message mid-animation; hideSignHint restores it afterwards.
        if (!isSignAnimating()) {
            signMsgView.setVisibility(View.GONE);
            // A sign status of 1 shows the checked-in style and removes the click listener; any
            // other value makes the button clickable again.
            if (statsResp.getSignStatus() == 1) {
                signView.setBackgroundResource(R.drawable.ktv_douge_star_zone_sign_disable_bg);
                signStatusView.setText("已打卡");
                signView.setOnClickListener(null);
            } else {
                signView.setBackgroundResource(R.drawable.ktv_douge_star_zone_sign_bg);
                signStatusView.setText("打卡");
                signView.setOnClickListener(this);
            }
        }

        // An empty ranking disables scrolling, so the collapsed title state cannot be reached, and
        // shows the empty message instead of the list.
        if (CollectionUtils.isNotEmpty(ruleList)) {
            fansListAdapter.setList(ruleList);
            scrollLayout.setDisableScroll(false);
        } else {
            fansListAdapter.clear();
            scrollLayout.setDisableScroll(true);
            emptyView.setEmptyMessage("还没有人上榜，快去做TA的头号粉丝");
            emptyView.showEmpty();
        }

    }

    /**
     * Collects each entry's player and asks DecorationManager to prefetch those players'
     * decorations before the rows are drawn.
     */
    private void reportPlayers(List<StarZoneFansRankInfo> list) {
        List<PlayerBase> players = DecorationUtils.convertList(list, true, false, new DecorationUtils.Converter<StarZoneFansRankInfo, PlayerBase>() {
            @Override
            public void convert(StarZoneFansRankInfo source, List<PlayerBase> output) {
                output.add(source.getPlayer());
            }
        });
        DecorationManager.getInstance().prefetch(UserIdentity.ofPlayers(players));
    }

    /**
     * True only between the start and the end of the attached animation; a view with no animation,
     * or one that has finished, counts as not animating.
     */
    private boolean isSignAnimating() {
        return signMsgView.getAnimation() != null && signMsgView.getAnimation().hasStarted()
                && !signMsgView.getAnimation().hasEnded();
    }

    /**
     * Returns without touching the header when no user is logged in (user id 0 or less); otherwise
     * it passes the current rank type and the logged-in user's nickname and avatar before binding
     * the ranking.
     */
    public void updateHeaderData(StarZoneFansRankList statsResp) {
        long userId = GlobalUser.getUserId();
        if (userId <= 0) return;

        if (headerPresenter != null) {
            headerPresenter.setBattleType(rankType);
            headerPresenter.setSinger(GlobalUser.getNickname(), GlobalUser.getHeadImg());
            headerPresenter.bindRankData(statsResp);
        }
    }

    /**
     * Hides the rank section of the header; called when showing an error, on logout and before
     * reloading an empty tab.
     */
    public void isSpecialFragment() {
        if (headerPresenter != null) {
            headerPresenter.hideRank();
        }
    }

    /**
     * An empty list gets the full error view; when rows are already shown they are kept and the
     * error only appears as a toast.
     */
    protected void onRankError(String msg) {
        pendingTypes.remove(rankType);
        fansListView.onRefreshComplete();
        fansListView.loadFinish(false);
        fansListView.hiddenFootLoading();

        if (fansListAdapter != null && fansListAdapter.isEmpty()) {
            showError(msg);
        } else {
            // The message falls back to the generic service error string, and any message is
            // replaced by the network error text when the device is offline.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.ktv_service_error);
            }

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                msg = DeviceUtils.getNetworkErrorMessage(getContext());
            }

            ToastUtils.show(activity, msg);
        }

    }

    private void showError(String msg) {
        // The header rank is hidden first, so it does not show next to the error view.
        isSpecialFragment();
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.ktv_service_error);
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            msg = DeviceUtils.getNetworkErrorMessage(getContext());
        }

        // Only the week tab swaps the error icon and hides the retry button; the day tab shows the
        // retry button.
        if (rankType != 0) {
            emptyView.setErrorDrawable(R.drawable.icon_network_error);
            emptyView.getErrorButton().setVisibility(View.GONE);
        } else {
            emptyView.getErrorButton().setVisibility(View.VISIBLE);
        }
        emptyView.setErrorMessage(msg);
        emptyView.showError();
    }

    private int tabColor;
    private View titleBarView;
    private KingPkJumpDelegate competitorPresenter;

    protected void initViews(View view) {
        // Delegates are set up and the title bar is made transparent before the scroll listener
        // ever sets titleState.
        initDelegates();
        getTitleBar().setDividerVisible(false);
         getTitleBar().getTitleBar().setBackgroundDrawable(null);
        tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);

        fansListView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        ListViewUtils.setupListView(fansListView.getRefreshableView());
        singerNameView = (TextView) findViewById(R.id.ktv_zone_star_fans_singername);
        topImageView = (ImageView) findViewById(R.id.ktv_zone_star_top_img);
        rankInfoView = (TextView) findViewById(R.id.ktv_star_zone_singer_rank_info);
        signMsgView = (TextView) findViewById(R.id.ktv_douge_star_zone_sign_msg);
        signView = findViewById(R.id.ktv_douge_star_zone_sign_view);
        signStatusView = (TextView) findViewById(R.id.ktv_douge_star_zone_sign_status);

        rankTipsView = (TextView) findViewById(R.id.ktv_kingpk_fans_rank_tips);
        dayTab = (CheckedTextView) findViewById(R.id.ktv_kingpk_rank0);
        weekTab = (CheckedTextView) findViewById(R.id.ktv_kingpk_rank1);

        // The tags carry the rank type as an Integer; switchTab and updateTabs read them back
        // through their string form, with 0 as the fallback.
        dayTab.setTag(0);
        weekTab.setTag(1);
        tabViews = new ArrayList<>();
        tabViews.add(dayTab);
        tabViews.add(weekTab);

        fansListAdapter = new FansRankAdapter(activity, this);
        fansListAdapter.setSingerInfo(singerInfo);
        fansListView.setAdapter(fansListAdapter);
        updateBottomMargin();
        // Pull-to-refresh is disabled; data is reloaded only by the first start, tab switches,
        // retries, check-in and KingPk events.
        fansListView.setMode(PullToRefreshBase.Mode.DISABLED);
        fansListView.hiddenFootLoading();
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        titleBarView = view.findViewById(R.id.ktv_common_title_bar);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();
        scrollLayout = (KtvScrollableLayout) findViewById(R.id.ktv_star_zone_scroll_view);
        // Makes the list returned by getScrollableView the view the scroll layout coordinates
        // with.
        scrollLayout.getHelper().setCurrentScrollableContainer(this);
        // The maximum scroll is the 271dp header minus the title bar and status bar heights, the
        // distance at which the header sits under the title bar; for example an 813px header, a
        // 144px title bar and a 72px status bar give 597.
        scrollLayout.setMaxY(CommonUtils.dpToPx(getContext(), 271.0F) - (int) (getContext().getResources().getDimension(R.dimen.common_title_bar_height)) - DeviceUtils.getStatusBarHeight(getContext()), true);

    }

    /**
     * Reserves 73dp at the bottom for a logged-in user and none otherwise; for example at a
     * density of 3 the margin is 219px. Layout is requested only when the margin actually changes.
     */
    private void updateBottomMargin() {
        if (fansListView == null) {
            return;
        }
        boolean isLogin = GlobalUser.isLoggedIn();
        int bottom = CommonUtils.dpToPx(activity, isLogin ? 73.0F : 0.0F);
        if (scrollLayout != null && scrollLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if (((RelativeLayout.LayoutParams) scrollLayout.getLayoutParams()).bottomMargin != bottom) {
                ((RelativeLayout.LayoutParams) scrollLayout.getLayoutParams()).bottomMargin = bottom;
                scrollLayout.requestLayout();
            }
        }
    }

    /**
     * Each lazy load scrolls the layout back to the top, expanding the header.
     */
    @Override
    public void onLazyLoad() {
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
        }
    }

    /**
     * Checks the tab whose tag equals rankType and unchecks the other, then sets the tip text for
     * the day or week ranking.
     */
    private void updateTabs() {
        if (CollectionUtils.isEmpty(tabViews)) {
            return;
        }
        for (CheckedTextView v : tabViews) {
            if (v == null) {
                continue;
            }
            if (StringUtils.parseInt(v.getTag() + "", 0) == rankType) {
                v.setChecked(true);
            } else {
                v.setChecked(false);
            }
            if (rankType == 0) {  //日榜
                rankTipsView.setText("按日发射电力值排名");
            } else if (rankType == 1) { //周榜
                rankTipsView.setText("按周发射电力值排名");
            }
        }

    }

    /**
     * With no cached rows the list is cleared, loading is shown and the tab is fetched; with
     * cached rows they are shown at once and refetched only if the type is pending.
     */
    private void applyRankList(StarZoneFansRankList ranks) {
        updateTabs();
        if (ranks == null || CollectionUtils.isEmpty(ranks.getRankDetail())) {
            if (fansListAdapter != null && emptyView != null) {
                fansListAdapter.clear();
                emptyView.showLoading();
                isSpecialFragment();
            }
            reload();
        } else {
            List<StarZoneFansRankInfo> ruleList = ranks.getRankDetail();
            if (fansListAdapter != null && emptyView != null) {
                emptyView.hideAllView();
                updateHeaderData(ranks);
                fansListAdapter.clear();
                fansListAdapter.setList(ruleList);
                scrollLayout.setDisableScroll(false);
            }
            if (pendingTypes.contains(rankType)) {
                getPosition7();
            }
        }

        // In both cases the list jumps back to its first row.
        if (fansListView != null) {
            fansListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Dropping both caches makes the next tab switch fetch fresh data.
     */
    @Override
    public void onUserLogout() {
        super.onUserLogout();

        weekRankList = null;
        dayRankList = null;
        isSpecialFragment();
        updateBottomMargin();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        updateBottomMargin();
        refreshIfChanged();
    }

    /**
     * Notifies the adapter once per batch of follow changes; the flag is cleared only when an
     * adapter exists to refresh.
     */
    private void refreshIfChanged() {
        if (dataChanged) {
            if (fansListAdapter != null) {
                dataChanged = false;
                fansListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the loading view only when the list is empty, so existing rows stay visible while the
     * fetch runs.
     */
    private void reload() {
        getArguments2();
        getPosition7();
    }

    public void getArguments2() {
        if (fansListAdapter != null && emptyView != null && fansListAdapter.isEmpty()) {
            emptyView.showLoading();
        }
    }

    /**
     * A check-in click is ignored without a singer id or when it repeats within 1000 ms; every
     * other click is treated as a tab click.
     */
    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_douge_star_zone_sign_view) {
            if (singerId == 0 || AppStatHelper.isRepeatWithin(1000)) {
                return;
            }
            findApmDelegate();
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_idolfans_signin_click", KingPkHelper.getSingerNameTitle(singerInfo));

        } else {
            switchTab(v); // change type
        }
    }

    private void switchTab(View v) {
        if (v == null) {
            return;
        }
        // rankType is changed before applyRankList, so the fetch that may follow uses the new tab;
        // a tag that cannot be parsed falls back to 0.
        rankType = StringUtils.parseInt(v.getTag() + "", 0);
        switch (rankType) {
            case 0: // 日榜
                // The view event is tracked only when the tapped tab was not already checked, so
                // tapping the active tab is not counted again.
                if (!dayTab.isChecked()) {
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_idolfans_view", KingPkHelper.getSingerNameTitle(singerInfo), "1");
                }
                applyRankList(dayRankList);
                break;
            case 1: // 周榜
                if (!weekTab.isChecked()) {
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_idolfans_view", KingPkHelper.getSingerNameTitle(singerInfo), "2");

                }
                applyRankList(weekRankList);
                break;

            default:
                break;
        }
        // The adapter is told which tab is active even when the tag held neither 0 nor 1.
        if (fansListAdapter != null) {
            fansListAdapter.setPosition(rankType);
        }
    }

    /**
     * Both caches are dropped; when the parent KingPkMainFragment still reports no login, the list
     * is emptied and the loading view is shown.
     */
    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        weekRankList = null;
        dayRankList = null;
        if (getParentFragment() instanceof KingPkMainFragment) {
            if (!((KingPkMainFragment) getParentFragment()).isLoggedIn()) {
                if (fansListAdapter != null && !fansListAdapter.isEmpty()) {
                    fansListAdapter.clear();
                }
                getArguments2();
                updateBottomMargin();
            }
        }
    }


    @Override
    public View getScrollableView() {
        // Returns null until initViews has found the list.
        if (fansListView == null) {
            return null;
        }
        return fansListView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {

        // A failure in click tracking is swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    /**
     * Only one request runs at a time. The callback compares the type captured here with rankType,
     * and if the user switched tabs meanwhile it drops the response and fetches the new type. For
     * example, a day request is in flight and week is tapped: that getPosition7 call returns
     * early, and when the day reply arrives with 0 differing from 1, the week ranking is
     * requested.
     */
    public void getPosition7() {
        if (requesting) {
            return;
        }
        requesting = true;
        final int requestType = rankType;

        StarZoneFansRankProtocol protocol = new StarZoneFansRankProtocol(activity);
        StarZoneFansRankProtocol.Callback2 callback = new StarZoneFansRankProtocol.Callback2() {
            @Override
            public void onSuccess(StarZoneFansRankList infoList) {
                requesting = false;
                if (requestType != rankType) {
                    getPosition7();
                    return;
                }
                onRankSuccess(infoList);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                requesting = false;
                if (requestType != rankType) {
                    getPosition7();
                    return;
                }
                onRankError(msg);
            }
        };
        protocol.fetchFansRank(rankType, singerId, callback);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the adapter and cancels the check-in animation when the view is torn down.
        super.onDestroyView();

        if (fansListAdapter != null) {
            fansListAdapter.unregister();
        }
        if (signAnimation != null) {
            signAnimation.cancel();
        }
    }

    /**
     * Type 0 is ignored, type 1 marks the user as followed and any other type as unfollowed.
     * Changes apply only while paused, affect at most the first matching row, and are shown on the
     * next resume through dataChanged.
     */
    public void onEvent(UserRelationEvent event) {
        if (event == null) {
            return;
        }
        final int type = event.getType();
        if (type == 0) {
            return;
        }
        if (!paused) {
            return;
        }

        if (fansListAdapter == null || fansListAdapter.isEmpty()) {
            return;
        }

        List<StarZoneFansRankInfo> datas = fansListAdapter.getItems();
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }

        final long playerId = event.getUserId();
        final int followed = type == 1 ? 1 : 0;
        for (StarZoneFansRankInfo info : datas) {
            if (info == null || info.getPlayerBase() == null) {
                continue;
            }
            if (info.getPlayerBase().getPlayerId() == playerId) {
                info.setStatus(followed);
                dataChanged = true;
                break;
            }
        }
    }

    private Animation signAnimation;

    /**
     * When the animation starts, the check-in message is shown and the button background is
     * removed; when it ends, hideSignHint restores the button after a delay.
     */
    private void initSignAnimation() {
        signAnimation = AnimationUtils.loadAnimation(activity, R.anim.ktv_cover_spread);
        signAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (signMsgView != null) {
                    signMsgView.setVisibility(View.VISIBLE);
                }
                if (signView != null) {
                    signView.setBackgroundResource(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideSignHint();
            }
        });
    }

    /**
     * After 3000 ms the message is hidden and the button gets the checked-in background, whatever
     * the response's sign status was.
     */
    private void hideSignHint() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (signMsgView != null) {
                    signMsgView.setVisibility(View.GONE);
                }
                if (signView != null) {
                    signView.setBackgroundResource(R.drawable.ktv_douge_star_zone_sign_disable_bg);
                }
            }
        }, 3000);
    }

    /**
     * Sends the check-in for singerId. A reply with a description shows it as HTML, marks the
     * button as checked in and restarts the animation from the beginning. It then removes the
     * click listener and refetches both tabs; a failure only shows the server message as a toast.
     */
    public void findApmDelegate() {
        new StarFansSignInRequest(activity).requestSignIn(singerId, new StarFansSignInRequest.StarFansSignInCallback() {
            @Override
            public void onSuccess(StarFansSignInfo signInfo) {
                if (signInfo != null && !StringUtils.isEmpty(signInfo.getDesc())) {
                    signMsgView.setText(Html.fromHtml(signInfo.getDesc()));
                    signStatusView.setText("已打卡");
                    // Cancelling and clearing first lets a repeated success restart the animation
                    // instead of continuing a running one.
                    signAnimation.cancel();
                    signMsgView.clearAnimation();
                    signMsgView.startAnimation(signAnimation);
                    signView.setOnClickListener(null);
                    resetPendingTypes();
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                ToastUtils.show(activity, msg);
            }
        });
    }

    /**
     * Marks both the day (0) and week (1) tabs stale, then fetches the current one; the other tab
     * is refetched when applyRankList shows it next.
     */
    private void resetPendingTypes() {
        pendingTypes.clear();
        pendingTypes.add(0);
        pendingTypes.add(1);
        getPosition7();
    }

}
