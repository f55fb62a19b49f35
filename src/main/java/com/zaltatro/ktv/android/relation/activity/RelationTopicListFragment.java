/*
 * Shows a paged, filterable list of relation topics, lets a logged-in user apply to a topic or
 * open the publish page, and reports how long the page was seen and how far it was scrolled.
 * Loading starts on first start through loadTopics, which sends the lastTopicId cursor and the
 * four filter fields; a zero cursor replaces the adapter's list and any other cursor appends to
 * it. Main-thread bus events change the filters and reload, add the user's own new topic to the
 * list, or release a held apply. Both apply and publish call a relation-center check first, and
 * only a successful check opens the dialog or page. The rule text is decoded on an io thread and
 * handed to the rule dialog.
 */
package com.zaltatro.ktv.android.relation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.utils.RxUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.relation.RelationTopicInfo;
import com.zaltatro.dto.sing.relation.RelationTopicList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.events.Size2;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.RelationCenterProtocol;
import com.zaltatro.ktv.android.protocol.relation.RelationTopicListProtocol;
import com.zaltatro.ktv.android.relation.RelationRange;
import com.zaltatro.ktv.android.relation.RelationRecord;
import com.zaltatro.ktv.android.relation.adapter.RelationSquareAdapter;
import com.zaltatro.ktv.android.relation.filter.RelationFilterView;
import com.zaltatro.ktv.android.relation.dialog.DougeRelationRuleDialog;
import com.zaltatro.ktv.android.relation.dialog.RelationApplyDialog;
import com.zaltatro.ktv.android.dynamic.feed.CommentPopupWindow;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 豆哥关系中心首页列表
 */
public class RelationTopicListFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    /**
     * Zero makes the next request fetch the first page and replace the list rather than append to
     * it.
     */
    private long lastTopicId = 0;//分页用，上一页最后一条的topicId
    private KtvPullToRefreshListView listView;//关系列表
    private RelationSquareAdapter adapter;//关系列表Adapter
    private View bottomLayout;//底部发布关系按钮
    private KtvEmptyView emptyView;//空视图相关
    private int fromType;//来源


    private View filterLayout;//范围筛选view
    private RelationFilterView topicHelper;//关系筛选
    /**
     * Starts at 2 until a RelationRecord event replaces it, and is sent to the server as is.
     */
    private int relationType = 2;//按关系类型筛选
    private int ageGroup;//按年龄筛选
    private int genderFilter;//按异性意愿筛选
    private String keyword;//按标签名称筛选

    private RelationTopicInfo pendingApplyInfo; // 申请校验返回4014时暂存，收到通知后再弹出申请框
    private RelationApplyDialog applyDialog;//申请设置资料弹框

    private CommentPopupWindow feedbackMenu;//反馈菜单
    private long resumeTime = 0;//页面可见起始时间
    private int maxScrollPosition = 0;//页面可见期间列表最大滑动深度

    private DougeRelationRuleDialog ruleDialog;
    /**
     * Filled by loadKingPkLevel; stays null if that call fails or has not returned, so a topic
     * inserted before then carries null level info.
     */
    private KingPkLevelConfig kingPkLevel;
    /**
     * Held so a new rule load can cancel the previous one, and so the rule load can end itself
     * after delivering.
     */
    private Subscription rulesSubscription;
    /**
     * Written on an io thread in loadRuleText and read on the main thread in handleViewClick;
     * while it is null or empty the rule button does nothing.
     */
    private String rulesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by this call.
        View rootView = inflater.inflate(R.layout.douge_relationship_square_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here as well so the first pause has a start time even before any onFragmentResume.
        resumeTime = System.currentTimeMillis();
        if (getArguments() != null) {
            fromType = getArguments().getInt("fromType", 0);
        }
        // A missing or zero fromType is reported as "3" and any other value is reported as is; for
        // example fromType 5 sends "5".
        if (fromType == 0) {
            UmsAgent.onEvent(activity, "ktv_singerpk_relation_center_view", "3");
        } else {
            UmsAgent.onEvent(activity, "ktv_singerpk_relation_center_view", fromType + "");
        }
        // Views and the adapter must exist before initListeners attaches listeners to them.
        initViews(view);
        initListeners();
    }

    private void initViews(View view) {
        initTitleDelegate();

        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        bottomLayout = view.findViewById(R.id.ktv_relation_bottom_layout);
        filterLayout = view.findViewById(R.id.ktv_relation_filter_layout);

        adapter = new RelationSquareAdapter(activity);
        listView.setAdapter(adapter);
        // Pushes the first row of the inner ListView down by 30dp.
        listView.getRefreshableView().setPadding(0, CommonUtils.dipToPx(activity, 30.0F), 0, 0);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // The list stays hidden behind the loading view until the first response picks the list,
        // the empty view or the error view.
        emptyView.showLoading();
        listView.setVisibility(View.GONE);

        topicHelper = new RelationFilterView(this);
        topicHelper.setView(view);
        addDelegate(topicHelper);

        ruleDialog = new DougeRelationRuleDialog(activity);//加载关系规则
        // Started now so the rule text may be ready before the rule button is tapped.
        loadRuleText();
    }

    private void initListeners() {
        getTitleBar().getMultiActionButton().setOnClickListener(this);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                // Resetting the cursor makes the retry load the first page and replace the list.
                lastTopicId = 0;
                loadTopics();
            }
        });

        bottomLayout.setOnClickListener(this);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets the cursor so the first page replaces the current rows.
                lastTopicId = 0;
                loadTopics();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up keeps the cursor, so the next page is appended after the last loaded
                // topic.
                loadTopics();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (topicHelper != null) {
                    topicHelper.hidePopup();
                }
                dismissFeedbackMenu();
                // Depth counts items up to the last visible row; for example firstVisibleItem 10
                // with 6 visible gives 16, and it only ever grows until the next resume.
                if (maxScrollPosition < firstVisibleItem + visibleItemCount) {
                    maxScrollPosition = firstVisibleItem + visibleItemCount;
                }
            }
        });

        adapter.setListener(new RelationSquareAdapter.RelationSquareListener() {
            @Override
            public void onApplyClicked(int position) {
                // The click is dropped after routing to login; with a null argument nothing here
                // repeats the apply afterwards.
                if (!GlobalUser.isLoggedIn()) {
                    LoginLauncher.runAfterLogin(activity, "RelationTopicListFragment.onApplyClick", null);
                    return;
                }

                if (topicHelper != null) {
                    topicHelper.hidePopup();
                }

                final RelationTopicInfo topicInfo = adapter.getItemT(position);
                // A topic with relationType 0 is treated as bad data and only raises a toast.
                if (topicInfo != null && topicInfo.getRelationType() != 0) {
                    UmsAgent.onEvent(activity, "ktv_singerpk_relation_center_apply_click", "1",
                            RelationConfigCache.getFirstName(topicInfo.getRelationType()));
                    // Applying to one's own topic is blocked before any request is sent.
                    if (topicInfo.getPlayerId() == GlobalUser.getUserId()) {
                        ToastUtils.show(activity, "不能申请自己发布的关系哦");
                        return;
                    }
                    // The progress dialog stays up until the relation-center check answers with
                    // fromType 8; only a success opens the apply dialog.
                    showProgressDialog(activity.getString(R.string.loading_tips_primary), true);
                    RelationCenterProtocol relationCenterProtocol = new RelationCenterProtocol(activity);
                    relationCenterProtocol.setFromType(8);
                    relationCenterProtocol.loadRelationCenter(new RelationCenterProtocol.StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            dismissProgressDialog();
                            showApplyDialog(topicInfo);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg, ProtocolError error) {
                            dismissProgressDialog();
                            // No toast for this code; the topic waits in pendingApplyInfo for a
                            // Size2 event.
                            if (errorCode == 4014) {
                                pendingApplyInfo = topicInfo;
                            } else if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(activity, msg);
                            }
                        }
                    });

                } else {
                    ToastUtils.show(activity, "数据异常");
                }

            }

            @Override
            public void onTopicLongClicked(View itemView, long topicId) {
                if (topicHelper != null) {
                    topicHelper.hidePopup();
                }
                showFeedbackMenu(itemView, topicId);
            }
        });
    }

    public void onEventMainThread(Size2 event) {
        if (!isAlive()) {
            return;
        }

        // A (1, 8) event shows the held topic and clears it so a repeated event does not reopen
        // it; a (1, 8) event with nothing held fails both checks and does nothing.
        if (event != null && event.width == 1 && event.height == 8
                && pendingApplyInfo != null) {
            showApplyDialog(pendingApplyInfo); // 弹出申请编辑框
            pendingApplyInfo = null;
            return;
        }

        // A (1, 9) event opens the publish page directly, without the relation-center check.
        if (event != null && event.width == 1 && event.height == 9) {
            startPublishFragment();
            return;
        }
    }

    private void showApplyDialog(RelationTopicInfo topicInfo) {
        if (topicInfo == null) {
            return;
        }
        // The dialog is built once and reused; each call rebinds it with the topic's player,
        // relation type, subtype and the value 1.
        if (applyDialog == null) {
            applyDialog = new RelationApplyDialog(activity);
        }
        UmsAgent.onEvent(activity, "ktv_singerpk_relation_center_apply_dialog_view", "1", RelationConfigCache.getFirstName(topicInfo.getRelationType()));
        applyDialog.bindRelation(topicInfo.getPlayerBaseV2(), topicInfo.getRelationType(), topicInfo.getRelationSubType(), 1);
    }

    @Override
    public AbsListView getListView() {
        // Returns the inner ListView, or null when called before initViews.
        return listView != null ? listView.getRefreshableView() : null;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first data load waits for first start, and the level fetch runs alongside it so
        // inserted topics can carry level info.
        loadTopics();
        loadKingPkLevel();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumeTime = System.currentTimeMillis();
        // Duration and depth restart for each visible session, so every pause reports only the
        // time since the last resume.
        maxScrollPosition = 0;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (topicHelper != null) {
            topicHelper.hidePopup();
        }
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
        // Integer division truncates; for example 12,900 ms is reported as 12 seconds.
        long seconds = (System.currentTimeMillis() - resumeTime) / 1000;
        UmsAgent.onEvent(activity, "ktv_singerpk_relation_center_scan", "1", seconds + "", maxScrollPosition + "");
    }

    private void loadTopics() {
        // Loading is shown only while the list is empty, so paging and refreshing keep existing
        // rows visible.
        if (adapter != null && adapter.getCount() == 0) {
            emptyView.showLoading();
        }

        RelationTopicListProtocol protocol = new RelationTopicListProtocol(activity);
        // Requests pages of 20 after lastTopicId with the current filters; keyword may be null
        // until a RelationRecord event sets it.
        protocol.loadTopicList(lastTopicId, 20, relationType, keyword, ageGroup, genderFilter,
                new RelationTopicListProtocol.RelationTopicListCallback() {
                    @Override
                    public void onSuccess(RelationTopicList result) {
                        listView.onRefreshComplete();
                        listView.hiddenFootLoading();
                        if (result != null && !CollectionUtils.isEmpty(result.getList())) {
                            emptyView.hideAllView();
                            listView.setVisibility(View.VISIBLE);
                            List<RelationTopicInfo> topicInfos = result.getList();
                            // The cursor still holds the value this request was sent with, which
                            // decides between replacing and appending.
                            if (lastTopicId == 0) {
                                adapter.setList(topicInfos);
                            } else {
                                adapter.addData(topicInfos);
                            }
                            // The cursor moves to the last item of this page; for example a page
                            // ending at topicId 870 makes the next pull-up send 870.
                            lastTopicId = topicInfos.get(topicInfos.size() - 1).getTopicId();
                            // hasNext 1 keeps load-more enabled, and any other value disables it
                            // and marks loading finished.
                            listView.setLoadMoreEnable(result.getHasNext() == 1);
                            listView.loadFinish(result.getHasNext() == 1 ? false : true);
                        } else {
                            // A null or empty result hides the list and shows the empty view,
                            // whichever cursor was sent.
                            listView.setVisibility(View.GONE);
                            emptyView.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ProtocolError error) {
                        listView.onRefreshComplete();
                        listView.hiddenFootLoading();

                        //初次加载时，失败就显示空视图失败样式，否则用toast提示错误原因
                        if (adapter != null && adapter.isEmpty()) {
                            emptyView.showError();
                        } else {
                            ToastUtils.show(activity, msg);
                        }
                    }
                });

    }

    public void onEventMainThread(RelationRecord event) {
        if (event == null || !isAlive()) {
            return;
        }
        // The event's flags, level, id and title become relationType, ageGroup, genderFilter and
        // keyword, in that order.
        relationType = event.flags;
        ageGroup = event.level;
        genderFilter = event.id;
        keyword = event.title;

        // Resetting the cursor makes the filtered results replace the list instead of being
        // appended to old rows.
        lastTopicId = 0;
        onLazyLoad();
        loadTopics();
    }

    /**
     * 接受事件后，将自己发布的关系插入到列表中。
     *
     * @param event
     */
    public void onEventMainThread(RelationRange event) {
        if (event == null || !isAlive()) {
            return;
        }
        // Builds the topic locally from GlobalUser data and the event, without a server round
        // trip: offset is the wanted gender, count the maximum age, type the minimum age, label
        // the content and length the relation type.
        RelationTopicInfo relationTopicInfo = new RelationTopicInfo();
        final KtvPlayerInfoEntity playerInfo = GlobalUser.getPlayerInfo();
        PlayerBase playerBase = new PlayerBase();
        playerBase.setPlayerId(playerInfo.playerId);
        playerBase.setNickname(playerInfo.nickname);
        playerBase.setHeadImg(playerInfo.signature);
        playerBase.setSex(playerInfo.gender);
        // Null when loadKingPkLevel has not succeeded yet.
        playerBase.setLevelInfo(kingPkLevel);

        relationTopicInfo.setPlayerBaseV2(playerBase);
        relationTopicInfo.setGender(playerInfo.gender);
        relationTopicInfo.setWantGender(event.offset);
        relationTopicInfo.setAgeMax(event.count);
        relationTopicInfo.setAgeMin(event.type);
        relationTopicInfo.setContent(event.label);
        relationTopicInfo.setPlayerId(GlobalUser.getUserId());
        relationTopicInfo.setBirthday(AppPreferences.getInstance().getBirthday());
        // Uses the local clock, since no server time is available for a topic built on the client.
        relationTopicInfo.setCreateTime(System.currentTimeMillis());
        relationTopicInfo.setRelationType(event.length);

        if (adapter != null) {
            // Hides the empty view when the list had no rows, so the inserted topic becomes
            // visible.
            if (adapter.getCount() == 0 && emptyView != null) {
                emptyView.hideAllView();
            }
            listView.setVisibility(View.VISIBLE);
            adapter.insert(relationTopicInfo);
        }
    }

    public void handleViewClick(View v) {
        final int id = v.getId();
        if (topicHelper != null) {
            topicHelper.hidePopup();
        }

        // The popup is hidden before this check, so even a rapid repeat tap still closes it.
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }

        // Publishing needs login and then a relation-center check with fromType 9; a success opens
        // the publish page, while a 4014 failure stays silent and holds nothing, leaving a later
        // (1, 9) Size2 event to open the page.
        if (id == R.id.ktv_relation_bottom_layout) {
            if (!GlobalUser.isLoggedIn()) {
                LoginLauncher.runAfterLogin(activity, "RelationTopicListFragment.onClick", null);
                return;
            }
            UmsAgent.onEvent(activity, "ktv_singerpk_relation_center_topublish_click");
            showProgressDialog(activity.getString(R.string.loading_tips_primary), true);
            RelationCenterProtocol protocol = new RelationCenterProtocol(activity);
            protocol.setFromType(9);
            protocol.loadRelationCenter(new RelationCenterProtocol.StringCallback() {
                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    startPublishFragment();
                }

                @Override
                public void onFailure(int errorCode, String msg, ProtocolError error) {
                    dismissProgressDialog();
                    if (errorCode != 4014 && !TextUtils.isEmpty(msg)) {
                        ToastUtils.show(activity, msg);
                    }
                }
            });
        } else if (id == R.id.ktv_common_title_multi_action_img && isAlive() && resumed) {
            //规则
            if (ruleDialog != null && !FormatUtil.isEmptyOrNull(rulesText)) {
                ruleDialog.show();
            }
        }

    }

    /**
     * Shared by the publish check's success path and the (1, 9) Size2 event.
     */
    final void startPublishFragment() {
        startFragment(RelationPublishFragment.class, null);
    }

    private void loadKingPkLevel() {
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel compertitor) {
                // A null result keeps the previous level, and a failure is ignored, leaving
                // kingPkLevel unchanged.
                if (compertitor != null) {
                    kingPkLevel = compertitor.getLevelInfo();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
            }
        });
    }

    public void showFeedbackMenu(View anchor, final long topicId) {
        // The popup is built and set to a report-only menu once, raised 4dp by the negative
        // offset; the item listener is replaced on each call so it captures the topicId of the row
        // pressed now.
        if (feedbackMenu == null) {
            feedbackMenu = new CommentPopupWindow(activity);
            // 向上偏移
            feedbackMenu.setYOffset(CommonUtils.dipToPx(activity, -4.0F));
            feedbackMenu.showReportOnlyMenu();
        }
        feedbackMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                Bundle data = new Bundle();
                // The feedback page receives report category 6 and the pressed topic's id.
                data.putInt("report_cate", 6);
                data.putLong("topicId", topicId);

                FragmentLauncher.startFragment(FeedBackFragment.class, data);

            }
        });
        feedbackMenu.showPopupCentered(anchor);
    }

    public void dismissFeedbackMenu() {
        // Dismisses only a popup that exists and is showing, so scroll events can call this
        // freely.
        if (feedbackMenu != null && feedbackMenu.isShowing()) {
            feedbackMenu.dismiss();
        }
    }

    /**
     * 加载关系规则
     */
    private void loadRuleText() {
        // Any earlier rule load is cancelled before a new one starts.
        RxUtils.unsubscribe(new Subscription[]{rulesSubscription});
        // just("") only starts the chain; observeOn(io) moves the decoding in map onto an io
        // thread.
        rulesSubscription = Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        try {
                            // The cached rule text is URL-decoded as UTF-8; if that throws,
                            // rulesText keeps its previous value, null at first, and that value is
                            // passed on.
                            rulesText = URLDecoder.decode(RelationConfigCache.getRuleText(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return rulesText;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Runs on the main thread because of the second observeOn.
                        ruleDialog.loadRule(s);

                        // The subscription ends itself once the rule has been delivered to the
                        // dialog.
                        if (rulesSubscription != null && !rulesSubscription.isUnsubscribed()) {
                            rulesSubscription.unsubscribe();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so click handling always proceeds.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {}
        handleViewClick(v);
    }
}
