/*
 * Shows a judge's record page: a header with the judge's avatar, vote count and win rate, medals
 * and card count, over an expandable list of per-day judging summaries. onViewCreated reads the
 * player id from the arguments or the saved state, builds the views, then loads the header through
 * loadJudgeInfo, while onFragmentFirstStart loads the day list through loadJudgeDaySummary. Both
 * requests fill the views from callbacks; when the list is empty or fails, showEmptyJudges or
 * showError take over the page. Scrolling feeds onScroll into onScrollOffset, which fades in the
 * title bar and the collapsed avatar and medal bars and switches the status bar style. Every view
 * click goes through onClick into onViewClicked, which routes to statistics and other pages.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.ktv.stat.state.KtvSessionState;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.util.ColorUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.newsongs.JudgeDaySummary;
import com.zaltatro.dto.sing.song.newsongs.JudgeDaySummaryList;
import com.zaltatro.dto.sing.song.newsongs.JudgeLevel;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.match.event.MatchEvent;
import com.zaltatro.ktv.android.match.event.CardUsedEvent;
import com.zaltatro.ktv.android.match.adapter.JudgesCourseAdapter;
import com.zaltatro.ktv.android.match.helper.TutorialHelper;
import com.zaltatro.ktv.android.match.helper.MedalHelper;
import com.zaltatro.ktv.android.match.helper.MatchStateManager;
import com.zaltatro.ktv.android.match.helper.JudgeMedalHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.judge.DaySummaryRequest;
import com.zaltatro.ktv.android.protocol.judge.JudgeInfoRequest;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.android.playopus.event.PlayOpusEvent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Hosts the judge's header and day list, and listens to its own list's scroll events and to clicks
 * on the header and the collapsed bars.
 */
public class JudgesCourseFragment extends KtvBaseTitleFragment implements View.OnClickListener, AbsListView.OnScrollListener {

    private ExpandableListView listView;
    private View headerView;
    private KtvEmptyView emptyView;
    private RoundRectTextView emptyButton;
    private JudgesCourseAdapter adapter;
    /**
     * Whose record is shown; 0 when no arguments were given, and compared with
     * GlobalUser.getPlayerId() to decide what only the owner may see or open.
     */
    private int playerId;
    /**
     * Only carried through: saved with the instance state and passed to the K-card center, never
     * read for display here.
     */
    private int sex; //评委性别
    private Context context;
    private int tabColor;
    /**
     * Reused for every day-summary load, including retries from the error view.
     */
    private DaySummaryRequest daySummaryRequest;
    /**
     * Last title-bar opacity from onScrollOffset, in 0..1; updateStatusBar reads it to choose the
     * status bar style.
     */
    private float scrollRatio = 0f;//滚动比
    private MedalHelper medalHelper;
    private RoundRectTextView voteButton;
    private RoundRectTextView clueTipsView;
    private TextView cardNumText;//剩余卡数量
    /**
     * Header data; it may arrive as an argument or saved state, in which case loadJudgeInfo binds
     * it without a request.
     */
    JudgeInfo judgeInfo;
    private ImageView headMedalIcon;
    private ImageView levelMedalIcon;
    private ImageView levelMedalSmallIcon;

    private ImageView dayTaskIcon;
    private TextView voteText;
    private TextView nicknameText;
    private TextView titleRightText;//标题栏右侧文字

    private ImageView vipPlayerIcon;//VIP标志

    private ImageView headImage;// 点击头像进入个人详情页
    private ImageView headImageSmall;// 头像

    private View headKcardView;
    private View headMedalBar;
    private View headImgBar;
    private View voteHeadView;

    /**
     * Kept so the avatar's top margin can follow the status bar and the inset set in initViews.
     */
    private RelativeLayout.LayoutParams headImgLayoutParams;

    /**
     * 勋章图标
     */
    private ImageView resultShowIcon;
    private TextView leftDayText;

    private View kcardParent;
    private View levelMedalParent;
    private View dayTaskParent;

    private ImageView songCardCollectIcon;

    private float titleBarHeight;
    private float statusBarHeight;
    /**
     * Set only on SDK 19 and above; it stays 0 below, which also shifts the collapse offsets.
     */
    private float topInset;//多出来的状态栏高度
    /**
     * Scroll distance at which the collapsed avatar and medal bars start to appear: 108 dp plus
     * topInset, less one title bar height.
     */
    private float collapseStartOffset;//渐变开始位置
    /**
     * One title bar height past collapseStartOffset, where the bars reach full opacity and rest in
     * place.
     */
    private float collapseEndOffset;//渐变结束位置
    /**
     * Scroll distance, 240 dp, at which the title bar is fully opaque; onScroll also passes it
     * once the header has scrolled out of view.
     */
    private int maxScrollOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as context for requests, inflation and resources; initTabColor must
        // run before the title bar is colored in onViewCreated.
        context = getActivity();
        initTabColor();
    }

    private void showTutorial() {
        // Only the owner of the page, with a positive id, sees the tutorial; it cannot be
        // dismissed by back or an outside touch.
        if (playerId > 0 && playerId == GlobalUser.getPlayerId()) {
            TutorialHelper helper = new TutorialHelper(context, this);
            helper.setCancelable(false);
            helper.setOutsideTouchable(false);
            helper.show();
        }
    }

    private void initTabColor() {
        tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters come from whatever container
        // the base class attaches it to.
        return inflater.inflate(R.layout.ktv_judges_course_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // On restore the saved bundle replaces the arguments; it holds the player id, sex and
        // judgeInfo but no "from" key, so handleArguments does not count the notice event again.
        if (savedInstanceState != null) {
            args = savedInstanceState;
        }
        // readArguments must run before initViews, because initViews hands playerId to the adapter
        // and uses it to show the day task entry.
        handleArguments(args);
        readArguments(args);
        // The title delegate is created before its bar is colored and its right text is hidden;
        // the bar then turns transparent when the day list arrives.
        initTitleDelegate();
        getTitleDelegate().refreshTitleBar();
        getTitleDelegate().getTitleBar().setBackgroundColor(tabColor);
        titleRightText = getTitleDelegate().getRightTextView();
        titleRightText.setText(R.string.ktv_judge_medal_rule);
        titleRightText.setVisibility(View.GONE);

        initViews(view);
        setupClickListeners();
        showTutorial();

        // Called after initViews because bindJudgeInfo writes into the header views.
        loadJudgeInfo();

    }

    private void handleArguments(Bundle args) {
        // A "from" key marks an entry from a match notice, which is counted once per bundle.
        if (args != null && args.containsKey("from")) {
            KtvStatistics.onEvent(context,
                    "ktv_pk_notice_judge");
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private void initViews(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.ktv_judges_course_list_view);
        // Removing dividers lets the adapter's group and child rows sit flush against each other.
        listView.setChildDivider(null);
        listView.setDividerHeight(0);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_match_empty);
        emptyButton = emptyView.getEmptyButton();
        // The loading state stays until a day-summary callback hides it or switches to empty or
        // error.
        emptyView.showLoading();

        headerView = LayoutInflater.from(context).inflate(R.layout.ktv_judges_course_list_head, null);
        resultShowIcon = (ImageView) headerView.findViewById(R.id.ktv_judge_result_show_icon);
        leftDayText = (TextView) headerView.findViewById(R.id.ktv_media_left_day);
        // The list header fills the list's width and height.
        AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dayTaskParent = headerView.findViewById(R.id.ktv_day_task_parent);


        headImage = (ImageView) headerView.findViewById(R.id.ktv_myvote_head_img);
        // The "small" views come from the fragment layout rather than the list header, so they
        // stay in place while the header scrolls; onScrollOffset fades them in.
        headImageSmall = (ImageView) view.findViewById(R.id.ktv_myvote_head_img_small);
        headMedalBar = view.findViewById(R.id.ktv_myvote_head_medal_bar);
        headKcardView = view.findViewById(R.id.ktv_myvote_head_kcard);
        headMedalIcon = (ImageView) view.findViewById(R.id.ktv_myvote_head_medal);
        headImgBar = view.findViewById(R.id.ktv_myvote_head_img_bar);
        levelMedalIcon = (ImageView) headerView.findViewById(R.id.ktv_my_vote_level_mdeal);
        levelMedalSmallIcon = (ImageView) view.findViewById(R.id.ktv_my_vote_level_mdeal_small);

        // Cast to RelativeLayout params, so these views are expected to sit inside RelativeLayouts
        // in their layouts.
        headImgLayoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
        voteHeadView = headerView.findViewById(R.id.ktv_myvote_head);
        vipPlayerIcon = (ImageView) headerView.findViewById(R.id.ktv_vip_player_icon);

        RelativeLayout.LayoutParams headMedalLayoutParams = (RelativeLayout.LayoutParams) headMedalBar.getLayoutParams();
        RelativeLayout.LayoutParams headImgBarLayoutParams = (RelativeLayout.LayoutParams) headImgBar.getLayoutParams();
        RelativeLayout.LayoutParams voteHeadLayoutParams = (RelativeLayout.LayoutParams) voteHeadView.getLayoutParams();
        statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        // The top header block is 114.5 dp high, about 343 px at density 3, before the status bar
        // and any inset are added.
        int headViewHeight = DeviceUtils.dip2px(context, 114.5f);
        // From SDK 19 the content draws under the status bar, so the avatar is pushed down by
        // inset plus status bar and the header grows by the same amount; below 19 only the status
        // bar height is added.
        if (Build.VERSION.SDK_INT >= 19) {
            maxScrollOffset = DeviceUtils.dip2px(getActivity(), 40 + 200);
            topInset = DeviceUtils.getTopInset(getActivity());
            headImgLayoutParams.topMargin = (int) (topInset + statusBarHeight);
            headMedalLayoutParams.topMargin = (int) topInset;
            headImgBarLayoutParams.topMargin = headMedalLayoutParams.topMargin;

            voteHeadLayoutParams.height = (int) (topInset + statusBarHeight + headViewHeight);
        } else {
            maxScrollOffset = DeviceUtils.dip2px(getActivity(), 40 + 200);
            headImgLayoutParams.topMargin = (int) statusBarHeight;
            headMedalLayoutParams.topMargin = 0;
            headImgBarLayoutParams.topMargin = headMedalLayoutParams.topMargin;
            voteHeadLayoutParams.height = (int) (statusBarHeight + headViewHeight);
        }

        headerView.setLayoutParams(headerLayoutParams);

        listView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(context).inflate(R.layout.ktv_judges_course_list_foot, null);
        listView.addFooterView(footerView);
        // The adapter gets the list so it can drive group expansion itself; it is released in
        // onDestroyView.
        adapter = new JudgesCourseAdapter(context, this, listView);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);//禁止滚动到底部时的阴影效果
        // The adapter needs the player id to tell the owner's page from a guest's.
        adapter.setPlayerId(playerId);
        resultShowIcon.setOnClickListener(this);
        leftDayText.setOnClickListener(this);
        cardNumText = (TextView) headerView.findViewById(R.id.ktv_judge_card_num);
        cardNumText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        voteText = (TextView) view.findViewById(R.id.ktv_myvote_vate);
        nicknameText = (TextView) view.findViewById(R.id.ktv_my_vote_nickname);
        voteButton = (RoundRectTextView) view.findViewById(R.id.ktv_govote_view);
        voteButton.setNormalColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        clueTipsView = (RoundRectTextView) view.findViewById(R.id.ktv_clue_card_tips);

        kcardParent = headerView.findViewById(R.id.ktv_kcard_parent);
        levelMedalParent = headerView.findViewById(R.id.ktv_judge_level_medal_icon_parent);
        dayTaskIcon = (ImageView) view.findViewById(R.id.ktv_myvote_day_task);//日常任务入口


        titleBarHeight = getResources().getDimension(R.dimen.common_title_bar_height);
        // For example, at density 3 with no inset and a 144 px title bar, the fade runs from 324 -
        // 144 = 180 px to 324 px of scroll.
        collapseStartOffset = DeviceUtils.dip2px(context, 108) + topInset - titleBarHeight;
        collapseEndOffset = collapseStartOffset + titleBarHeight;
        // The day task entry starts hidden and is shown only on the owner's page;
        // refreshMedalVisibility may hide it again.
        dayTaskParent.setVisibility(View.GONE);
        dayTaskIcon.setVisibility(View.GONE);
        if (playerId != 0 && playerId == GlobalUser.getPlayerId()) {
            dayTaskParent.setVisibility(View.VISIBLE);
            dayTaskIcon.setVisibility(View.VISIBLE);
            dayTaskIcon.setOnClickListener(this);
        }

        songCardCollectIcon = (ImageView) view.findViewById(R.id.ktv_judge_songcard_collect);

        // Runs last so the level switch hides the medal and day task views even when the owner
        // check just showed them.
        refreshMedalVisibility();
    }

    /**
     * EventBus calls this on the main thread when a MatchEvent is posted, if the fragment is
     * registered, so a changed level switch is applied at once.
     */
    public void onEventMainThread(MatchEvent event) {
        refreshMedalVisibility();
    }

    private void refreshMedalVisibility() {
        // A switch of 0 hides the level medals and the day task entry; any other value leaves
        // their current visibility as it is.
        if (MatchStateManager.getInstance().getJudgeLevelSwitch() == 0) {
            levelMedalIcon.setVisibility(View.GONE);
            levelMedalSmallIcon.setVisibility(View.GONE);
            dayTaskParent.setVisibility(View.GONE);
            dayTaskIcon.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        // The empty view's button leads to the main judging page; showEmptyJudges later decides
        // whether it is visible.
        if (emptyButton != null) {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(R.string.ktv_get_judges_fail_empty_btn_text);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // 统计失败不影响点击处理
                    }
                    KtvStatistics.trackEventWithValue(context, "ktv_pk_myvote_vote", "2");
                    startFragmentFromRecent(JudgesMainFragment.class, null);
                }
            });
        }

        // Retrying from the error view reloads both the header and the day list, since either may
        // have failed.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计失败不影响点击处理
                }
                emptyView.showLoading();
                loadJudgeInfo();
                loadJudgeDaySummary();
            }
        });

        listView.setOnScrollListener(this);
        voteButton.setOnClickListener(this);
        kcardParent.setOnClickListener(this);
        levelMedalParent.setOnClickListener(this);
        headKcardView.setOnClickListener(this);
        headMedalIcon.setOnClickListener(this);

        headImage.setOnClickListener(this);
        headImageSmall.setOnClickListener(this);

        dayTaskParent.setOnClickListener(this);
        levelMedalIcon.setOnClickListener(this);
        levelMedalSmallIcon.setOnClickListener(this);
    }

    @Override
    public AbsListView getListView() {
        // Until initViews has run the list is null, so the base class's list is returned instead.
        return listView != null ? listView : super.getListView();
    }

    private void readArguments(Bundle args) {
        // With null arguments nothing is read: playerId stays 0 and the day request is created
        // later, on first load.
        if (args != null) {
            if (args.containsKey("ktv_judge_player_id")) {
                playerId = args.getInt("ktv_judge_player_id");
            } else {//默认当前用户
                // No id in the arguments means the page shows the signed-in user.
                playerId = (int) GlobalUser.getPlayerId();
            }

            if (args.containsKey("ktv_judge_sex")) {
                sex = args.getInt("ktv_judge_sex");
            }

            // daySummaryRequest is created here when args is non-null. Otherwise loadJudgeDaySummary
            // creates it.
            daySummaryRequest = new DaySummaryRequest(context);


            // A judgeInfo passed in lets the header bind without a network call.
            if (args.containsKey(KtvIntent.judgeInfo)) {
                judgeInfo = args.getParcelable(KtvIntent.judgeInfo);
            }
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // A new bundle is only counted for statistics; the player id and the loaded data stay as
        // they are.
        handleArguments(args);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The day list is loaded on first start rather than in onViewCreated; retries come from
        // the error view listener.
        loadJudgeDaySummary();
    }

    private void loadJudgeDaySummary() {
        // Covers the case where readArguments saw no arguments and created no request.
        if (daySummaryRequest == null) {
            daySummaryRequest = new DaySummaryRequest(context);
        }

        daySummaryRequest.request(playerId, new DaySummaryRequest.Callback() {

            @Override
            public void onSuccess(JudgeDaySummaryList judgeDaySummaryList) {
                // Success always clears the loading view and shows the list with a transparent
                // title, which onScroll then fades in.
                emptyView.hideAllView();
                listView.setVisibility(View.VISIBLE);

                // A null result and an empty list both end in the empty state, but a null result
                // leaves the adapter's old data untouched.
                if (judgeDaySummaryList == null) {
                    resetTitleBar();
                    showEmptyJudges();
                    return;
                } else {
                    resetTitleBar();
                    adapter.setData(judgeDaySummaryList);
                    adapter.notifyDataSetChanged();

                    if (judgeDaySummaryList.getJudgeDaySummaryList() != null &&
                            judgeDaySummaryList.getJudgeDaySummaryList().size() > 0) {
                        List<JudgeDaySummary> judgesList = judgeDaySummaryList.getJudgeDaySummaryList();
                        // Only the first day is opened, and only when it has vote details; an
                        // empty group would expand to nothing.
                        if (judgesList.get(0).getJudgeVoteDetailList() != null &&
                                judgesList.get(0).getJudgeVoteDetailList().size() > 0) {
                            listView.expandGroup(0);//展开第一组
                        }
                    } else {
                        showEmptyJudges();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError protocolError) {
                // Failures go to showError, which toasts over existing data or fills the page with
                // the error view.
                showError(errMsg);
            }
        });

    }

    /**
     * 空页面
     */
    private void showEmptyJudges() {
        // The message is chosen from who is viewing and from judgeInfo's total number; when the
        // day list arrives before judgeInfo, the total counts as 0.
        String tips = getString(R.string.ktv_get_judges_no_data_tips);
        emptyView.setEmptyMessage(tips);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        // A 150 dp top margin is set first, but the params below switch the view to wrap content
        // aligned to the parent's bottom.
        params.topMargin = DeviceUtils.dip2px(context, 150);
        emptyView.getEmptyView().setPadding(0, 0, 0, 0);
        int totalNum = judgeInfo != null ? judgeInfo.getTotalNum() : 0;
        emptyButton.setVisibility(View.GONE);
        // Owner with a total of 0 sees the failure tip, owner with judgements sees the no-data
        // tip; a guest sees the guest no-data tip when the total is above 0 and the no-judges tip
        // otherwise.
        if (JudgesCourseFragment.this.playerId == GlobalUser.getPlayerId()) {
            // Only the owner gets the button that leads to the main judging page.
            emptyButton.setVisibility(View.VISIBLE);
            if (totalNum <= 0) {
                tips = getString(R.string.ktv_get_judges_fail_tips);
                emptyView.setEmptyMessage(tips);
            }
        } else {//它人
            if (totalNum > 0) {
                tips = getString(R.string.ktv_guest_get_judges_no_data_tips);
            } else {
                tips = getString(R.string.ktv_guest_no_judges_tips);
            }
        }

        emptyView.setEmptyMessage(tips);
        emptyView.showEmpty();

        if (emptyView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            emptyLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//底部显示

            // Small screens get a larger scale with tighter padding and margin, 8 dp and 10 dp
            // against 20 dp and 20 dp on other screens.
            if (!ChatLayoutHelper.isSmallScreen(context)) {
                emptyView.setScaleMultiple(1.2f);
                emptyView.setDrawablePadding(DeviceUtils.dip2px(context, 20));
                emptyLayoutParams.bottomMargin = DeviceUtils.dip2px(context, 20);
            } else {
                emptyView.setScaleMultiple(2.0f);
                emptyView.setDrawablePadding(DeviceUtils.dip2px(context, 8));
                emptyLayoutParams.bottomMargin = DeviceUtils.dip2px(context, 10);
            }
        }

        // The vote button is hidden while the empty state shows, since the empty view's own button
        // serves the same purpose for the owner.
        if (voteButton!=null){
            voteButton.setVisibility(View.GONE);
        }
    }


    private void showNormalTitle() {
        // Used for the error state: the title bar shows in the full tab color because there is no
        // header to scroll under it.
        listView.setVisibility(View.VISIBLE);
        getTitleDelegate().setTitleVisible(true);
        getTitleDelegate().getTitleBar().setBackgroundColor(tabColor);
    }

    private void resetTitleBar() {
        listView.setVisibility(View.VISIBLE);
        getTitleDelegate().setTitleVisible(false);
        // Alpha 0 makes the bar fully transparent so the header shows through until onScrollOffset
        // raises it.
        getTitleDelegate().getTitleBar().setBackgroundColor(ColorUtils.applyAlpha(tabColor, 0));
    }


    /**
     * 滚动距离
     *
     * @param offsetY
     */
    private void onScrollOffset(int offsetY) {
        // Header tops are 0 or negative while scrolling up, so the absolute value is the distance
        // scrolled.
        offsetY = Math.abs(offsetY);
        // For example, with maxScrollOffset at 720 px, a 360 px scroll gives 0.5 and anything past
        // 720 px is capped at 1.
        float offsetRatio = offsetY * 1.0f / maxScrollOffset;

        if (offsetRatio > 1) {
            offsetRatio = 1f;
        }
        scrollRatio = offsetRatio;
        getTitleDelegate().setTitleVisible(true);

        // At the very top the title text is hidden, leaving only the header visible.
        if (offsetRatio == 0) {
            getTitleDelegate().setTitleVisible(false);
        }

        getTitleDelegate().getTitleBar().setBackgroundColor(ColorUtils.applyAlpha(tabColor, offsetRatio));


        // Past collapseEndOffset the avatar and medal bars are fully shown in place; before
        // collapseStartOffset they are fully transparent.
        if (offsetY > collapseEndOffset) {
            headImgBar.setAlpha(1);
            headImgBar.setTranslationY(0);
            headMedalBar.setAlpha(1);
            headMedalBar.setTranslationY(0);
        } else if (offsetY < collapseStartOffset) {
            headImgBar.setAlpha(0);
            headImgBar.setTranslationY(0);
            headMedalBar.setAlpha(0);
            headMedalBar.setTranslationY(0);
        } else {
            //中间
            float alpha = (float) (offsetY - collapseStartOffset) / titleBarHeight;
            if (alpha > 1) {
                alpha = 1f;
            }
            headImgBar.setAlpha(alpha);
            headMedalBar.setAlpha(alpha);

            float translationY = alpha * titleBarHeight - titleBarHeight;
            headImgBar.setTranslationY(translationY);
            headMedalBar.setTranslationY(translationY);
        }

        // The status bar style follows the scrollRatio just stored.
        updateStatusBar();
    }


    @Override
    protected void updateStatusBar() {
        // A ratio of exactly 0 means the page sits at the top with a transparent title bar, which
        // uses the cleared status bar style.
        if (scrollRatio == 0) {
            StatusBarUtils.clearLightStatusBar(getActivity());
        } else {
            StatusBarUtils.applyStatusBarStyle(getActivity());
        }
    }

    public void showError(String errMsg) {
        // When the adapter already has rows, only a toast is shown; the no-network text replaces
        // the server message when there is no connection.
        if (adapter != null && !adapter.isEmpty()) {
            String toastErrMsg = NetworkUtils.isNetworkAvailable(context) ?
                    errMsg : getString(R.string.comm_no_network);
            ToastUtils.show(context, toastErrMsg);
        } else {
            String tips = NetworkUtils.isNetworkAvailable(context) ?
                    errMsg : getString(R.string.ktv_service_error_no_net);
            // Without data, the full error view takes the page under a solid title bar, 80 dp from
            // the top and at full height.
            showNormalTitle();
            emptyView.setErrorMessage(tips);
            emptyView.showError();

            if (emptyView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                emptyLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyLayoutParams.topMargin = DeviceUtils.dip2px(context, 80);
            }
        }
        // The list is hidden in both branches, including when the toast is shown over existing
        // rows.
        listView.setVisibility(View.GONE);
    }


    /**
     * 加载评审信息
     */
    private void loadJudgeInfo() {
        if (judgeInfo == null) {
            // The request asks for the page's player with false, 0 and 1 as the remaining
            // arguments.
            JudgeInfoRequest infoRequest = new JudgeInfoRequest(context);
            infoRequest.request(playerId, false, 0, 1, new JudgeInfoRequest.Callback() {
                @Override
                public void onSuccess(JudgeInfo mJudgeInfo) {
                    // A null result leaves the header unbound; failures are ignored the same way,
                    // so the empty view does not react to this request.
                    if (mJudgeInfo == null) {
                        return;
                    }
                    judgeInfo = mJudgeInfo;
                    bindJudgeInfo();
                    // The medal helper is created once and reused; medal checks run only on the
                    // owner's own page.
                    if (medalHelper == null) {
                        medalHelper = new MedalHelper(JudgesCourseFragment.this, context);
                    }
                    if (playerId == GlobalUser.getPlayerId()) {
                        medalHelper.checkMedal(judgeInfo);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg, ProtocolError protocolError) {
                }
            });
        } else {
            // A judgeInfo from arguments or saved state is bound directly, and in that case no
            // medal check runs.
            bindJudgeInfo();
        }

    }


    /**
     * Requires judgeInfo to be non-null and initViews to have run; both callers ensure this.
     */
    private void bindJudgeInfo() {
        // For example, a total of 30 with a win rate of 60 fills the template with 30 and "60%".
        String votePercentText = getString(R.string.ktv_myvote_rate_text, judgeInfo.getTotalNum(),
                judgeInfo.getWinRate() + "%");
        voteText.setText(votePercentText);
        nicknameText.setText(judgeInfo.getNickname());

        // PlayerInfoBinder styles the nickname and VIP icon from a PlayerBase built from the
        // page's id and judgeInfo's membership types.
        PlayerBase playerBase = new PlayerBase();
        playerBase.setPlayerId(playerId);
        playerBase.setVipType(judgeInfo.getVipType());
        playerBase.setYearType(judgeInfo.getYearType());
        playerBase.setMusicpackType(judgeInfo.getMusicpackType());
        new PlayerInfoBinder(this, nicknameText, vipPlayerIcon).bind(playerBase);


        int resultIconId = JudgeMedalHelper.getMedalIconRes(judgeInfo.getJudgeMedal());
        String headImg = judgeInfo.getHeadimg();

        // The same small, circle-cropped avatar goes into both the header and the collapsed bar;
        // an empty image keeps whatever the views already show.
        if (!StringUtils.isEmpty(headImg)) {
            Glide.with(context).load(ImageUrlUtils.getSmallImageUrl(headImg)).placeholder(R.drawable.icon_singer_image_default)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(headImage);
            Glide.with(context).load(ImageUrlUtils.getSmallImageUrl(headImg)).placeholder(R.drawable.icon_singer_image_default)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(headImageSmall);
        }

        // A positive icon id means the judge holds a medal, so the icon and its days-left text are
        // shown; otherwise the icon is hidden.
        if (resultIconId > 0) {
            resultShowIcon.setImageResource(resultIconId);
            resultShowIcon.setVisibility(View.VISIBLE);
            leftDayText.setText(getString(R.string.ktv_judge_media_day_tip,
                    judgeInfo.getJudgeMedalDay(),
                    JudgeMedalHelper.getMedalName((Context) context, judgeInfo.getJudgeMedal())));//剩余多少天过期
            resultShowIcon.setOnClickListener(this);
        } else {
            resultShowIcon.setVisibility(View.GONE);
        }

        JudgeLevel judgeLevel = judgeInfo.getJudgeLevel();
        // The large level icon is shown only when a level image exists; the small icon is loaded
        // with it, but its visibility is not changed here.
        levelMedalIcon.setVisibility(View.GONE);
        if (judgeLevel != null && !StringUtils.isEmpty(judgeLevel.getJudgeLevelImg())) {
            levelMedalIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(ImageUrlUtils.getImageUrl(judgeLevel.getJudgeLevelImg()))
                    .into(levelMedalIcon);
            Glide.with(context).load(ImageUrlUtils.getImageUrl(judgeLevel.getJudgeLevelImg()))
                    .into(levelMedalSmallIcon);
        }

        // Reapplies the level switch, so a switch of 0 hides the level icons just shown.
        refreshMedalVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The judge id, sex and judgeInfo are saved here, so a restore shows the same judge and can
        // bind the header without a request.
        outState.putInt("ktv_judge_player_id", playerId);
        outState.putInt("ktv_judge_sex", sex);
        if (judgeInfo != null) {
            outState.putParcelable(KtvIntent.judgeInfo, judgeInfo);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * 处理页面内各控件的点击
     *
     * @param v 被点击的控件
     */
    public void onViewClicked(View v) {
        // Clicks are ignored while KtvSessionState reports busy.
        if (!KtvSessionState.isBusy()) {
            int viewId = v.getId();
            // Medal, honor and level views share one branch: hidden views are skipped first, then
            // level icons go to level info and the rest to the honor page.
            if (viewId == R.id.ktv_judge_level_medal_icon_parent || viewId == R.id.ktv_myvote_head_medal
                    || viewId == R.id.ktv_judge_result_show_icon
                    || viewId == R.id.ktv_media_left_day
                    || viewId == R.id.ktv_my_vote_level_mdeal
                    || viewId == R.id.ktv_my_vote_level_mdeal_small) {
                if (isViewHidden(v)) {
                    return;
                }

                if (viewId == R.id.ktv_judge_result_show_icon|| viewId == R.id.ktv_media_left_day
                        || viewId == R.id.ktv_judge_level_medal_icon_parent || viewId == R.id.ktv_myvote_head_medal) {
                    KtvStatistics.onEvent(context,
                            "ktv_pk_myvote_honor");
                } else if (viewId == R.id.ktv_my_vote_level_mdeal || viewId == R.id.ktv_my_vote_level_mdeal_small) {
                    KtvStatistics.onEvent(context,
                            "ktv_pk_myvote_mark");

                    // The owner opens the level page with judgeInfo attached; a guest sees the
                    // level info from JudgeMedalHelper instead.
                    if (playerId != 0 && playerId == GlobalUser.getPlayerId()) {
                        Bundle args = new Bundle();
                        if (judgeInfo != null) {
                            args.putParcelable(" JudgeLevelJudgeInfo", judgeInfo);
                        }
                        FragmentLauncher.startFragment(JudgeLevelFragment.class, args);
                    } else {
                        JudgeMedalHelper.showLevelInfo();
                    }
                    // Returning here keeps level clicks from also opening the honor page below.
                    return;
                }

                //勋章荣誉页面
                EventBus.getDefault().post(new PlayOpusEvent());
                ActivityJumper.openUrl(ConfigUrls.getUrl(KtvUrlConfigKeys.judgeHonorUrl),
                        true);
            } else if (viewId == R.id.ktv_kcard_parent || viewId == R.id.ktv_myvote_head_kcard) {

                if (isViewHidden(v)) {
                    return;
                }
                KtvStatistics.onEvent(context,
                        "ktv_pk_judge_reward_kucard");

                // The K-card center opens only on the owner's page and only after login.
                if (playerId == GlobalUser.getPlayerId()) {
                    LoginLauncher.runAfterLogin(context, "JudgesCourseFragment.ktv_kcard_parent", new Runnable() {
                        @Override
                        public void run() {
                            JudgesCourseFragment.this.openKCardCenter();
                        }
                    });
                }
            } else if (viewId == R.id.ktv_govote_view) {
                KtvStatistics.onEvent(context,
                        "ktv_pk_myvote_vote");
                startFragmentFromRecent(JudgesMainFragment.class, null);
            } else if (viewId == R.id.ktv_myvote_head_img || viewId == R.id.ktv_myvote_head_img_small) {
                // Avatar clicks open the zone page only for a positive player id.
                if (playerId > 0) {
                    if (isViewHidden(v)) {
                        return;
                    }

                    KtvStatistics.onEvent(context,
                            "ktv_pk_myvote_head");
                    FragmentStartHelper.openZonePage(playerId);
                }
            } else if ((viewId == R.id.ktv_day_task_parent || viewId == R.id.ktv_myvote_day_task)) {
                // Only the collapsed day task icon is checked for a hidden parent; the header
                // entry always responds.
                if (viewId == R.id.ktv_myvote_day_task && isViewHidden(v)) {
                    return;
                }
                KtvStatistics.onEvent(context,
                        "ktv_pk_myvote_task");
                // The level page opens after login, with judgeInfo attached when it has loaded.
                LoginLauncher.runAfterLogin(context, "JudgesCourseFragment.ktv_day_task_parent",
                        new Runnable() {
                            @Override
                            public void run() {
                                Bundle args = new Bundle();
                                if (judgeInfo != null) {
                                    args.putParcelable(" JudgeLevelJudgeInfo", judgeInfo);
                                }
                                FragmentLauncher.startFragment(JudgeLevelFragment.class, args);
                            }
                        });

            }


        }

    }

    final void openKCardCenter() {
        Bundle args = new Bundle();
        // Uses the same keys that readArguments reads, so the K-card center gets the page's player
        // and sex.
        args.putInt("ktv_judge_player_id", playerId);
        args.putInt("ktv_judge_sex", sex);
        FragmentLauncher.startFragment(JudgeKCardCenterFragment.class, args);
    }


    /**
     * 控件自身可见但所在的 RelativeLayout 完全透明时返回 true
     */
    private boolean isViewHidden(View v) {
        // Returns true only when the view itself is not at alpha 0 but its RelativeLayout parent
        // is at alpha 0, such as a bar that onScrollOffset has made transparent; every other case
        // returns false.
        if (v == null) {
            return false;
        } else if (v.getAlpha() == 0) {
            return false;
        } else if (v.getParent() != null && v.getParent() instanceof RelativeLayout) {
            RelativeLayout parent = (RelativeLayout) v.getParent();
            if (parent.getAlpha() == 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are cleared and the adapter released when the view goes, since the fragment
        // may outlive its view.
        if (emptyView != null) {
            emptyView.setErrorViewClickListener(null);
        }
        if (emptyButton != null) {
            emptyButton.setOnClickListener(null);
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // While the header is the first visible row its top gives the scroll distance; once it has
        // scrolled away the full maxScrollOffset is used, so the title bar stays opaque.
        if (firstVisibleItem == 0) {
            onScrollOffset(headerView.getTop());
        } else {
            onScrollOffset(maxScrollOffset);
        }
    }

    /**
     * Lowers the shown card count by the number used: "5" with a count of 2 becomes "3", while a
     * result of 0 or less, or text that is not a number, shows the card center title instead.
     */
    public void onEventMainThread(CardUsedEvent cardUsedEvent) {
        if (cardUsedEvent != null) {
            int num = cardUsedEvent.getCount();
            int cardNum = StringUtils.parseInt("" + cardNumText.getText(), 0);
            // A count already at 0 or unparsed is not lowered further, so it stays at 0 and the
            // title text is shown.
            if (cardNum > 0) {
                cardNum = cardNum - num;
            }

            if (cardNum > 0) {
                cardNumText.setText("" + cardNum);
            } else {
                cardNumText.setText(R.string.ktv_jduge_card_center_title);
            }
        }

    }

    protected void handleStatusBar() {
        // Lets the base class refresh the status bar with the same scroll-based rule.
        updateStatusBar();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 统计失败不影响点击处理
        }
        onViewClicked(v);
    }
}
