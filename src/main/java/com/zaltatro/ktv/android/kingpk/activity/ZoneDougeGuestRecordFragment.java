/*
 * Shows another user's record inside a zone page: a level panel with current and history level,
 * season, score arc and win count, plus bounty result texts. Nothing loads until onTimeUpdated
 * supplies the user id and starts both requests. A level request failure, or empty level data,
 * shows the error view, and tapping it retries both requests when the network is up. Bounty
 * failures leave their texts as they were. Tapping the score text opens the point rule page.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingsBountyResultInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.seekbar.ProgressArc;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingsBountyResultRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.activity.KtvZoneBaseFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

/**
 * The scroll container handed out through getScrollableView is recordScrollView.
 */
public class ZoneDougeGuestRecordFragment extends KtvZoneBaseFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    //数据面板
    private ImageView currentLevelIcon;      //当前头衔
    private ImageView historyLevelIcon;      //历史头衔
    private TextView currentLevelText;       //段位文案
    private TextView historyLevelText;       //段位文案
    private TextView seasonText;             //当前赛季文案
    private TextView curPointText;           //当前积分
    private TextView pointText;              //个人积分
    private ProgressArc pointProgress;       //进度条
    private TextView winNumText;             //总胜利场次
    /**
     * Shows the honor text of the history level.
     */
    private TextView historyNumText;
    private TextView alwaysSingText;         //常唱歌手
    private TextView challengeWinText;       //挑战赛胜利场次
    private TextView highRankText;           //最高排名
    private TextView winCbNumText;           //总共获得赏金数

    private ScrollView recordScrollView;
    private View levelLayout;
    /**
     * Carries the loading and error states for the level request only. showLevel hides it once
     * data arrives.
     */
    private KtvEmptyView emptyView;

    /**
     * Stays 0 until onTimeUpdated. Retries from the error view reuse the latest value.
     */
    private long guestUserId = 0; //访客id


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kingpk_guest_record_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        currentLevelIcon = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_current_level_icon);
        historyLevelIcon = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_history_level_icon);
        currentLevelText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_current_level_icon_text);
        historyLevelText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_his_level_icon_text);
        seasonText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_current_season_text);
        pointText = (TextView) ViewUtils.findView(view, R.id.ktv_point_txt);
        curPointText = (TextView) ViewUtils.findView(view, R.id.ktv_cur_point);
        pointProgress = (ProgressArc) ViewUtils.findView(view, R.id.ktv_point_progress);
        // Only the score text gets this fragment as its click listener, so handleViewClick sees
        // only that view.
        pointText.setOnClickListener(this);

        winNumText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_win_num);
        historyNumText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_history_num);
        alwaysSingText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_always_sing);
        challengeWinText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_challenge_win_num);
        highRankText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_high_rank);
        winCbNumText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_win_cb_num);
        recordScrollView = (ScrollView) ViewUtils.findView(view, R.id.ktv_kingpk_record_layout);
        levelLayout = ViewUtils.findView(view, R.id.ktv_kingpk_level_layout);
        // The level panel stays hidden until showLevel receives usable data.
        levelLayout.setVisibility(View.GONE);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        View.OnClickListener errorViewClickListener = new View.OnClickListener() {
            public void handleClick(View view) {
                // Without network only a toast is shown. Otherwise loading is shown first and both
                // requests are started again.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity,getString(R.string.ktv_no_network));
                    return;
                } else {
                    emptyView.showLoading();
                    loadCompetitorLevel();
                    loadBountyResult();
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        };
        emptyView.setErrorViewClickListener(errorViewClickListener);

    }

    private void loadCompetitorLevel() {
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        // Both callbacks return early once the fragment is no longer alive, so views are not
        // touched after it is gone.
        protocol.fetchCompetitorLevel(guestUserId, new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel level) {
                if (!isAlive()) {
                    return;
                }

                // 数据为空时显示错误
                if (level == null || level.getPlayerBase() == null) {
                    emptyView.showError();
                    return;
                }

                showLevel(level);
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (!isAlive()) {
                    return;
                }

                // When the network is down, the server message is replaced by the no-network text
                // before the error is shown.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    error = getString(R.string.ktv_no_network);
                }
                emptyView.setErrorMessage(error);
                emptyView.showError();
            }
        });
    }


    private void showLevel(KingPkCompetitorLevel level) {
        // Clears the loading and error states before the panel is filled.
        emptyView.hideAllView();
        if (level != null && level.getPlayerBase() != null) {
            levelLayout.setVisibility(View.VISIBLE);

            KingPkHelper.bindLevelViews(level.getLevelInfo(), currentLevelIcon, currentLevelText);
            KingPkHelper.bindLevelViews(level.getHistoryLevelInfo(), historyLevelIcon, historyLevelText);

            curPointText.setText(level.getCurScore() + "");
            // The season name is formatted into the string resource. Without a season, a plain
            // default label is shown.
            if (level.getSeason() != null) {
                seasonText.setText(getString(R.string.ktv_kingpk_current_season, level.getSeason().getName()));
            } else {
                seasonText.setText("当前赛季");
            }

            List<Double> doubleList = level.getScoreRange();
            // A null or empty range hides the arc and enlarges the score to 20dip. Otherwise the
            // arc's max is the last element truncated to int, so [0.0, 100.0, 250.5] gives a max
            // of 250 with the current score as progress.
            if (CollectionUtils.isEmpty(doubleList)) {

                //没有区间则隐藏进度条
                pointProgress.setVisibility(View.GONE);
                curPointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

            } else {
                pointProgress.setVisibility(View.VISIBLE);
                curPointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                pointProgress.setMax(doubleList.get(doubleList.size() - 1).intValue());
                pointProgress.setProgress(level.getCurScore());

            }

            // A total of 0 falls back to the current season's wins. For example, a total of 0 with
            // 7 current wins shows 7, formatted by NumberFormatter.formatCount.
            int totalNum = level.getTotalSeasonWinNum();

            if (totalNum == 0) {
                totalNum = level.getCurrentSeasonWinNum();
            }

            winNumText.setText(NumberFormatter.formatCount(totalNum));
            historyNumText.setText(level.getHistoryLevelInfo().getHonorContent());
        } else {
            emptyView.showError();
        }

    }

    private void loadBountyResult() {
        KingsBountyResultRequest request = new KingsBountyResultRequest(activity);
        // Each text view is null-checked and then given the returned value directly. A null info
        // leaves all four texts unchanged.
        request.requestResult(guestUserId,
                new KingsBountyResultRequest.ResultCallback() {
                    @Override
                    public void onSuccess(KingsBountyResultInfo info) {
                        if (!isAlive()) {
                            return;
                        }

                        if (info != null) {
                            if (alwaysSingText != null) {
                                alwaysSingText.setText(info.getRecentlySingerName());
                            }
                            if (challengeWinText != null) {
                                challengeWinText.setText(info.getTotalWin());
                            }
                            if (highRankText != null) {
                                highRankText.setText(info.getTopRank());
                            }
                            if (winCbNumText != null) {
                                winCbNumText.setText(info.getTotalCoin());
                            }
                        }
                    }

                    // Failures are ignored, so these texts keep whatever they showed before.
                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                    }
                });
    }

    public void handleViewClick(View view) {
        // The "?origin=douge" query is appended to the configured URL as given before the page is
        // opened.
        if (view.getId() == R.id.ktv_point_txt) {
            String url = ConfigUrls.getUrl(KtvUrlConfigKeys.pointRuleH5Url);
            url += "?origin=douge";
            ActivityJumper.openUrl(url);

        }
    }

    @Override
    public View getScrollableView() {
        return recordScrollView;
    }

    /**
     * Does nothing; the requests are started from onTimeUpdated and from the error view's retry.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onTimeUpdated(long userId) {
        // The id is stored first so that both requests, and any later retry, use it.
        guestUserId = userId;

        // The bounty request is sent before the level request, and no loading state is shown for
        // either here.
        loadBountyResult();
        loadCompetitorLevel();


    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleViewClick(view);
    }
}
