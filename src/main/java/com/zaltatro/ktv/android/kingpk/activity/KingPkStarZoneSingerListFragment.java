/*
 * Shows a pull-to-refresh list of singer rooms with a header above it, and makes the title bar
 * opaque once the header scrolls away. isSpecialFragment does the fetch. It runs on resume, on
 * pull-down, on an error-view tap and when message 100 fires. Each non-empty result and each
 * failure re-arms message 100 through scheduleRefresh, so the list reloads about once a minute
 * while resumed. Row taps open that room's chat container. Singer taps need login and open a fans
 * page. The tips view opens a rule dialog built from the last loaded ruleContent.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.StarZoneListInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneTopSeatInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.adapter2.StarZoneAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.dialog.KtvDougeGoldRuleDialog;
import com.zaltatro.ktv.android.kingpk.request.StarZoneListRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatContainerFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.net.URLDecoder;

/**
 * 星星主区列表
 */
public class KingPkStarZoneSingerListFragment extends KtvBaseTitleFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer{

    /**
     * The header occupies list position 0, so a list position maps to adapter index position - 1.
     */
    private KtvPullToRefreshListView listView;
    private StarZoneAdapter adapter;
    private View tipsView;
    private EmptyLayout emptyLayout;
    private View headerView;

    private View titleBar3;
    /**
     * scrollOffset and maxScrollOffset are recomputed on every scroll event from the header and
     * title bar geometry.
     */
    private int scrollOffset = 0;
    private int maxScrollOffset=Integer.MAX_VALUE;
    private int tabColor;
    /**
     * Replaced on every successful load that returns singers, and left unchanged otherwise.
     */
    private StarZoneTopSeatInfo holdTopSeat;
    /**
     * updateTopSeat shows the title text only when this equals 1.
     */
    private int topSeatVisibility;
    /**
     * Built on the first tips click from the ruleContent of that moment, then reused for later
     * clicks.
     */
    private KtvDougeGoldRuleDialog ruleDialog;
    /**
     * URL-encoded rule text from the last load that had singers. It is null until such a load
     * arrives, and is passed to the chat room and decoded for the dialog.
     */
    private String ruleContent;
    private KingPkJumpDelegate presenter;
    /**
     * 60 * 1000 = 60000 ms, the delay before message 100 triggers the next reload.
     */
    private int refreshIntervalMs = 60*1000;
    /**
     * Stays null when the fragment has no arguments. It is only forwarded to the fans fragment.
     */
    private KingPkCompetitorLevel competitorLevel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_douge_star_zone_list,container,false);
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before initViews, and getArguments2 must run after it, because it
        // attaches listeners to listView, emptyLayout, adapter and tipsView, which initViews
        // creates.
        Bundle arg = getArguments();
        if(arg != null){
            competitorLevel = arg.getParcelable("competitorLevel");
        }

        initViews(view);
        getArguments2();

        UmsAgent.trackEvent(activity, "ktv_chatroom_room_list_view");
        // The visitor view event is sent only when no user is logged in.
        if(!GlobalUser.isLoggedIn()){
            UmsAgent.trackEvent(activity, "ktv_singerpk_visitor_idolarea_view");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The visitor event is sent with type "1" when KingPkStateManager reports being in a room,
        // and "2" otherwise.
        if(!GlobalUser.isLoggedIn()){
            String type = "2";
            if(KingPkStateManager.getInstance().isInRoom()){
                type = "1";
            }
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_visitor_idolarea_click", "3", type);
        }
    }

    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().setTitle("明星专区聊天室");
        getTitleBar().setDividerVisible(false);

        tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);

        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        // Only pull-down refresh is enabled and load-more is off, so each request replaces the
        // whole list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setLoadMoreEnable(false);
        headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_douge_star_zone_list_header, null);
        // Adding the header shifts every row position by one, and both click handlers rely on that
        // offset.
        listView.addHeaderView(headerView);
        adapter = new StarZoneAdapter(activity);
        listView.setAdapter(adapter);
        ListViewUtils.setupListView(listView.getRefreshableView());


        tipsView = view.findViewById(R.id.ktv_star_zone_tips);
        titleBar3 = view.findViewById(R.id.ktv_common_title_bar);
        // The title bar starts transparent with its title hidden; onScroll switches both once the
        // header scrolls out.
        titleBar3.setBackgroundDrawable(null);
        getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
        ImageView elementByType = (ImageView) getTitleBar().getBackButton();
        // mutate gives this drawable its own state, so the colour filter does not change other
        // users of the same image.
        Drawable mutate = elementByType.getDrawable().mutate();
        mutate.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TAB)));
        // The empty layout wraps the inner AdapterView and shows loading until the first response
        // arrives.
        emptyLayout = new EmptyLayout(activity, (AdapterView) listView.getRefreshableView());
        emptyLayout.getEmptyTextView().setTextColor(Color.WHITE);
        emptyLayout.getErrorTextView().setTextColor(Color.WHITE);
        emptyLayout.getLoadingTextView().setTextColor(Color.WHITE);
        emptyLayout.showLoading();

        presenter = new KingPkJumpDelegate(this);
        addDelegate(presenter);
    }

    private void getArguments2() {
        // Pull-down runs a full reload, and pull-up does nothing because load-more is disabled.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isSpecialFragment();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (titleBar3 != null && headerView != null) {
                    ImageView elementByType = (ImageView) getTitleBar().getBackButton();
                    Drawable drawable = elementByType.getDrawable();
                    drawable.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TAB)));
                    scrollOffset = Math.abs(headerView.getTop());
                    // Example: a header 300 px high and a title bar 80 px high give a limit of
                    // 220. A header top of -150 gives 150 ≤ 220, so the bar stays transparent. A
                    // top of -250 exceeds the limit, and the bar turns opaque with its title
                    // shown.
                    maxScrollOffset=headerView.getHeight()-titleBar3.getHeight();
                    // while the header is still visible the title bar stays transparent
                    if ((Math.abs(headerView.getTop()) <= ((headerView.getHeight()) - (titleBar3.getHeight()))) && headerView.isShown()) {
                        getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
                        getTitleBar().setSkinEnabled(false);


                        titleBar3.setBackgroundDrawable(null);

                    } else {
                        getTitleBar().getTitleText().setVisibility(View.VISIBLE);
                        getTitleBar().setSkinEnabled(true);

                        titleBar3.setBackgroundColor(Color.parseColor("#1E1528"));
                    }
                }
            }
        });

        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking call is wrapped so that any Throwable it raises cannot stop the
                // reload that follows.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                isSpecialFragment();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // Position 0 is the header, which opens nothing.
                if(position <= 0){
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                    return;
                }
                // The position is reduced by one to skip the header. A null item makes the tap do
                // nothing.
                StarZoneSingerInfo mInfo = (StarZoneSingerInfo) adapter.getItem(position - 1);
                if (mInfo != null) {
                    UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_room_list_click", position + "", mInfo.getNameTitle());

                    Bundle bundle = new Bundle();
                    bundle.putLong("room_id", mInfo.getRoomId());
                    bundle.putInt("_song_singer_id_", mInfo.getSingerId());
                    bundle.putString("_song_singer_img", mInfo.getBoardHeadImg());
                    bundle.putString("_song_singer_name", mInfo.getSingName());
                    bundle.putString("singerImg", mInfo.getSelectSongHeadImg());
                    bundle.putInt("_k_room_type_", 1);
                    // ruleContent may still be null here if no load with singers has arrived yet.
                    bundle.putString("_room_rule_", ruleContent);
                    bundle.putInt("chat_room_from_type", 1);
                    startFragment(StarChatContainerFragment.class, bundle);
                }
            }
        });
        adapter.setListener(new StarZoneAdapter.OnSingerClickListener() {
            @Override
            public void onSingerClick(int position) {
                // getPosition7 starts login for visitors and returns true, so the tap stops there.
                if(getPosition7()){
                    return;
                }
                // The adapter's callback position is used as an adapter index, with no header
                // offset.
                StarZoneSingerInfo info = (StarZoneSingerInfo) adapter.getItem(position);
                if(info != null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("competitorLevel", competitorLevel);
                    bundle.putInt("singerId4Song", info.getSingerId());
                    bundle.putString("singerImg", info.getSelectSongHeadImg());
                    bundle.putParcelable("singerInfo", info);
                    startFragment(KingPkStarZoneFansFragment.class, bundle);

                    UmsAgent.trackEventWithValue(activity, "ktv_singerpk_idolfans_enter_click", info.getNameTitle());
                }
            }
        });
        tipsView.setOnClickListener(this);
    }

    @Override
    public AbsListView getListView() {
        // This returns null before initViews has created the list.
        if(listView != null){
            return listView.getRefreshableView();
        }
        return null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Every resume reloads, and the response then re-arms the periodic timer.
        isSpecialFragment();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pause cancels a pending reload, and scheduleRefresh will not re-arm it until resumed is
        // true again.
        getHandler().removeMessages(100);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Each call creates a new request. Calls are not coalesced, so a pull-down during a timed
     * reload sends two requests.
     */
    public void isSpecialFragment(){
        StarZoneListRequest request = new StarZoneListRequest(activity);
        request.requestStarZoneList(new StarZoneListRequest.StarZoneCallback() {
            @Override
            public void onSuccess(StarZoneListInfo o) {
                // The response can arrive after the fragment is gone, so views are touched only
                // while isAlive holds.
                if(!isAlive()){
                    return;
                }
                listView.onRefreshComplete();

                // A null response or an empty singer list shows the empty view and does not
                // reschedule. Automatic reloads then stop until resume, a pull-down or an error
                // tap. Rows already in the adapter are not cleared.
                if(o != null && !CollectionUtils.isEmpty(o.getSingerInfos())){
                    ruleContent = o.getRuleContent();
                    adapter.setList(o.getSingerInfos());
                    holdTopSeat = o.getHoldTopSeat();
                    updateTopSeat(holdTopSeat);
                    scheduleRefresh();
                }else{
                    emptyLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(int what, String msg, ProtocolError error) {
                if(!isAlive()){
                    return;
                }
                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                // The error view replaces the list only when no rows are loaded; otherwise the old
                // rows stay visible.
                if (adapter != null && adapter.getCount() == 0) {
                    emptyLayout.setErrorMessage(msg);
                    emptyLayout.showError();
                }
                updateTopSeat((StarZoneTopSeatInfo) null);
                // Failures still reschedule, so a failed load is retried after refreshIntervalMs.
                scheduleRefresh();
            }
        });
    }

    /**
     * Only the title text visibility changes. A null seat hides it, and a non-null seat shows it
     * only when topSeatVisibility is 1.
     */
    private void updateTopSeat(StarZoneTopSeatInfo info){
        if(info != null){
            getTitleBar().getTitleText().setVisibility(topSeatVisibility==1? View.VISIBLE :View.INVISIBLE);
        }else{
            getTitleBar().getTitleText().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClick(v);
    }

    public void onViewClick(View v) {
        // Only the tips view is handled. Clicks are ignored when ruleContent is empty or
        // AppStatHelper.isRepeatWithin(1000) reports a repeat.
        if(v.getId() == R.id.ktv_star_zone_tips){
            if (!StringUtils.isEmpty(ruleContent)) {
                if(!AppStatHelper.isRepeatWithin(1000)){
                    try {
                        if(ruleDialog == null){
                            // A malformed escape or an encoding failure is caught below, and
                            // ruleDialog stays null, so the next click tries to build it again.
                            String result = URLDecoder.decode(ruleContent, "utf-8");
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("drr", "result:" + result);
                            }
                            ruleDialog = new KtvDougeGoldRuleDialog(activity);
                            ruleDialog.loadRule(result);
                        }
                        // The dialog is shown only while the fragment is alive and resumed, though
                        // it may still be created while paused.
                        if(isAlive()){
                            if(resumed){
                                ruleDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A return of true means login was started and the caller must stop.
     */
    private boolean getPosition7(){
        if(!GlobalUser.isLoggedIn()){
            TourRankHelper.startLogin(activity, "KingPkStarZoneSingerList.onClick");
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // reloads the list periodically through message 100
    private void scheduleRefresh(){
        // Old messages are removed first, so at most one reload is pending. A response arriving
        // after pause leaves the timer off.
        getHandler().removeMessages(100);
        if(!resumed){
            return;
        }
        getHandler().sendEmptyMessageDelayed(100, refreshIntervalMs);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if(msg == null){
            return;
        }

        // Message 100 reloads, and that reload schedules the next message 100, which forms the
        // periodic loop.
        if(msg.what == 100){
            isSpecialFragment();
        }
    }

    @Override
    public View getScrollableView() {
        // This returns the same inner list as getListView, for the scroll container.
        return listView==null? null : listView.getRefreshableView();
    }
}
