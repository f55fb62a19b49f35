/*
 * Shows an hourly live ranking in a dialog that can be cancelled by tapping outside it. Each time
 * the dialog is shown, it fetches the list through LiveRankProtocol, fills LiveRankAdapter, and
 * switches KtvEmptyView between loading, empty and error states. showAnchorInfo and showRank fill
 * the header with one player's avatar, name and place. When a response carries a nonzero leave
 * time, a countdown header appears; its ticks fetch the list again every 30 seconds and once more
 * when the countdown ends. The requesting flag and the isShowing checks keep at most one request
 * in flight and none while the dialog is hidden, and dismissing the dialog cancels the countdown.
 */
package com.zaltatro.ktv.android.live.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.CountDownHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.live.adapter.LiveRankAdapter;
import com.zaltatro.ktv.android.live.enitity.LiveRankInfo;
import com.zaltatro.ktv.android.live.enitity.LiveRankPlayer;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.live.protocol.LiveRankProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 小时榜
 */
public class HourRankDialog extends BaseKtvDialog implements View.OnClickListener {
    /**
     * Player id set by setCurrentPlayerId, 0 until set. Taps on this player's row are ignored. It
     * is package-private so HourRankGiftTask can read it.
     */
    long currentPlayerId;
    private TextView rankText;
    private ImageViewCompat anchorImage;
    private TextView anchorName;
    private TextView anchorRankDetail;
    private TextView rankButton;
    private ListViewCompat listView;
    private KtvEmptyView emptyView;
    private LiveRankAdapter adapter;
    /**
     * True while a rank request is in flight. It is set before the request and cleared in both
     * callbacks, so calls from retry, countdown ticks or onShow in the meantime are dropped.
     */
    private boolean requesting;
    /**
     * Starts as an empty list handed to the adapter. A successful response replaces the reference
     * with the server's list.
     */
    private List<LiveRankPlayer> playerList = new ArrayList<>();
    private TextView timerText;
    private CountDownHelper countDownTimer;
    /**
     * Countdown value in milliseconds at the last refresh. onTick compares it with the current
     * value to space refreshes 30 seconds apart.
     */
    private long remainingTime;
    private View headerView;
    /**
     * When true, item taps do nothing beyond click tracking.
     */
    private boolean itemClickDisabled = false;


    /**
     * @param itemClickDisabled 条目点击是否不可用
     */
    public HourRankDialog(Context context, AbsFrameworkFragment fragment, boolean itemClickDisabled) {
        super(context, false);
        this.itemClickDisabled = itemClickDisabled;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews(fragment);
    }

    public void setCurrentPlayerId(long currentPlayerId) {
        this.currentPlayerId = currentPlayerId;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_live_hour_rank_layout, null);
    }

    /**
     * Looks up every view once, adds the countdown header as a list header that stays hidden until
     * a response has a nonzero leave time, and wires the retry, rank button and item listeners.
     */
    private void initViews(AbsFrameworkFragment fragment) {
        listView = (ListViewCompat) findViewById(R.id.ktv_list_view);
        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        rankText = (TextView) findViewById(R.id.ktv_live_anchor_rank);
        anchorName = (TextView) findViewById(R.id.ktv_live_anchor_name);
        anchorRankDetail = (TextView) findViewById(R.id.ktv_live_anchor_rank_detail);
        rankButton = (TextView) findViewById(R.id.ktv_live_rank_btn);
        anchorImage = (ImageViewCompat) findViewById(R.id.ktv_live_anchor_img);
        headerView = View.inflate(mContext,R.layout.ktv_live_room_hour_rank_header, null);
        timerText = (TextView) headerView.findViewById(R.id.ktv_timer_tv);
        // The header takes list position 0, so every item position is one higher than its adapter
        // index.
        listView.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        emptyView.setCustomTextColor(mContext.getResources().getColor(R.color.skin_primary_text));
        adapter = new LiveRankAdapter(mContext, playerList, fragment);
        listView.setAdapter(adapter);
        // playerList is still empty here, so the loading state stays until the first response.
        if (CollectionUtils.isEmpty(playerList)) {
            emptyView.showLoading();
        } else {
            emptyView.hideAllView();
        }
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure in click tracking is swallowed so the click still reaches its handler.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onRetry(view);
            }

            public void onRetry(View view) {
                requestRankList();
            }
        });
        rankButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                handleItemClick(parent, view, position, id);
            }

            public void handleItemClick(AdapterView<?> parent, View view, int position, long id){

                // Example: tapping the first player row gives position 1, which becomes adapter
                // index 0. Tapping the header gives -1 and returns.
                position --;  //做header的轮空
                if(position < 0){
                    return ;
                }

                //禁止无法点击
                if(itemClickDisabled){
                    return;
                }

                // Rows with no player, the current player, or a player whose isLive is not 1 fall
                // through with no action.
                LiveRankPlayer liveRankPlayer = (LiveRankPlayer)adapter.getItemT(position);
                if(liveRankPlayer!=null && liveRankPlayer.getPlayer()!=null){

                   //跳过自己
                    if(liveRankPlayer.getPlayer().getPlayerId()==currentPlayerId){
                        return;
                    }

                    if(liveRankPlayer.getIsLive() == 1){  //直播中
                        UmsAgent.trackEvent(mContext, "ktv_click_singroom_hour_list_enter_live");

                        //进入该主播房间
                        dismiss();
                        GotoLiveRoomHelper.enterLiveRoomWithFlag(mContext, 0, liveRankPlayer.getPlayer().getPlayerId(), 14, true);
                    }
                }
            }
        });
    }

    /**
     * Sets the nickname and loads the avatar as a circle, with a placeholder while it loads. A
     * null user leaves the views as they were.
     */
    public void showAnchorInfo(PlayerBase user) {
        if (user == null) {
            return;
        }
        anchorName.setText(user.getNickname());
        RequestManager requestManager = Glide.with(mContext);
        requestManager.load(ImageUrlUtils.getImageUrl(user.getHeadImg())).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.icon_user_image_default).into(anchorImage);
    }

    /**
     * Shows content after coin-name replacement, and hides the detail line when content is null or
     * empty. The place shows as the not-ranked label for -1, as a medal image with no text for 1
     * to 3, and as plain text for any other number, e.g. no = 7 shows "7".
     */
    public void showRank(String content, int no) {
        if (anchorRankDetail != null) {
            if (!FormatUtil.isEmptyOrNull(content)) {
                anchorRankDetail.setText(CoinBeanResolver.replaceCoinName(content));
                anchorRankDetail.setVisibility(View.VISIBLE);
            } else {
                anchorRankDetail.setVisibility(View.GONE);
            }
        }
        if (rankText != null) {
            if (no == -1) {
                rankText.setText("未上榜");
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                rankText.setBackgroundDrawable(null);
            } else if (no == 1) {
                rankText.setText("");
                rankText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_achievement_honor_rank_first));
            } else if (no == 2) {
                rankText.setText("");
                rankText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_achievement_honor_rank_second));
            } else if (no == 3) {
                rankText.setText("");
                rankText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_achievement_honor_rank_third));
            } else {
                rankText.setText(no + "");
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                rankText.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * The call is dropped, not queued, when a request is pending or the dialog is not showing.
     */
    private void requestRankList() {
        if (requesting) {
            return;
        }
        if (isShowing()) {
            requesting = true;
            LiveRankProtocol protocol = new LiveRankProtocol(mContext);
            LiveRankProtocol.LiveRankCallback callback = new LiveRankProtocol.LiveRankCallback() {
                @Override
                public void onSuccess(LiveRankInfo rankInfo) {
                    requesting = false;
                    emptyView.hideAllView();

                    if (rankInfo != null) {
                        // Every successful refresh with a nonzero leave time restarts the
                        // countdown from the server's value, so the timer resyncs each time.
                        if(rankInfo.getLeaveTime()!=0){
                            startCountDown(rankInfo.getLeaveTime());
                            headerView.setVisibility(View.VISIBLE);
                        }

                        // A null rankInfo leaves the previous rows on screen with the empty view
                        // hidden.
                        playerList = rankInfo.getPlayerBaseList();
                        if (!CollectionUtils.isEmpty(playerList)) {
                            adapter.setList(playerList);
                        } else {
                            // An empty or null list clears the rows and shows the empty state.
                            adapter.clear();
                            emptyView.showEmpty();
                        }
                    }
                }

                @Override
                public void onFailure(int what, String msg, ProtocolError error) {
                    requesting = false;
                    // The error view's click handler calls requestRankList again.
                    emptyView.showError();
                }
            };
            protocol.requestLiveRank(GlobalUser.getUserId(), 1, 10, 1, 3, callback);
        }
    }

    @Override
    protected void onShow() {
        //每次弹窗重新拉取
        requestRankList();
    }


    /**
     * Cancels any running countdown, resets the refresh mark to restTime, and builds a new
     * CountDownHelper with restTime and 1000. It starts only while the dialog is showing.
     */
    private void startCountDown(long restTime){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        remainingTime = restTime;
        countDownTimer =  new CountDownHelper(restTime,1000) {
            @Override
            public void onInterval(long millisecondsUntilFinished) {

            }

            @Override
            public void onTick(long mss) {
                if(timerText != null){
                    timerText.setText(formatTime(mss,false));
                }

                //每30秒刷新一次
                if(remainingTime - mss >=1000L * 30){
                    requestRankList();
                    remainingTime = mss;
                }
            }

            @Override
            public void onFinish() {
                // Fetching at the end lets a new nonzero leave time in the response restart the
                // countdown.
                requestRankList();
            }
        };

        if(isShowing()){
            countDownTimer.start();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Cancelling stops ticks from firing more fetches after the dialog closes. requestRankList
        // would also skip them through its isShowing check.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Only the rank button's id is handled. HourRankGiftTask goes to LoginLauncher.runAfterLogin
     * and the dialog is dismissed right after, so the task reads currentPlayerId from the
     * dismissed dialog.
     */
    public void onRankButtonClick(View view) {
        if(view.getId() == R.id.ktv_live_rank_btn) {
            UmsAgent.trackEvent(mContext, "ktv_click_singroom_hour_list_sendgifts");

            LoginLauncher.runAfterLogin(mContext, "HourRankListDialog.onClick", new HourRankGiftTask(HourRankDialog.this));
            //关闭自己
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onRankButtonClick(view);
    }
}
