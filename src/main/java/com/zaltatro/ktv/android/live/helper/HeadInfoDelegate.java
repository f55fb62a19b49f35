package com.zaltatro.ktv.android.live.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowResult;

import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observer;

/**
 * 直播间头部：主播头像昵称、在线人数、房间唱币、粉丝数、关注按钮、房间贡献榜前几名、正在唱和下一首、
 * 麦克风动画和状态提示。关注关系取值同名片页：1、3 为已关注；关注成功发 324（直播间页发关注消息）。
 */
public class HeadInfoDelegate extends BaseLiveDelegate {
    private static final int EVENT_FOCUS_SUCCESS = 324;
    private static final int RANK_SHOW_COUNT = 3;

    private final int fromType;
    private View headLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView guestNumView;
    private TextView kcoinView;
    private TextView followView;
    private TextView songNameView;
    private TextView nextSongView;
    private TextView tipsView;
    private ImageView micView;
    private ImageView freeFlowView;
    private LinearLayout rankLayout;

    private long kcoin;
    private int guestNum;
    private int fansNum;
    private int followStatus;
    private boolean micPlaying;
    private boolean followRequesting;
    private final Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            tipsView.setVisibility(View.GONE);
        }
    };

    public HeadInfoDelegate(KtvBaseFragment fragment, int fromType) {
        super(fragment);
        this.fromType = fromType;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        headLayout = view.findViewById(R.id.ktv_live_head_layout);
        avatarView = (ImageView) view.findViewById(R.id.ktv_live_head_avatar);
        nameView = (TextView) view.findViewById(R.id.ktv_live_head_name);
        guestNumView = (TextView) view.findViewById(R.id.ktv_live_head_guest_num);
        kcoinView = (TextView) view.findViewById(R.id.ktv_live_head_kcoin);
        followView = (TextView) view.findViewById(R.id.ktv_live_head_follow);
        songNameView = (TextView) view.findViewById(R.id.ktv_live_head_song_name);
        nextSongView = (TextView) view.findViewById(R.id.ktv_live_head_next_song);
        tipsView = (TextView) view.findViewById(R.id.ktv_live_head_tips);
        micView = (ImageView) view.findViewById(R.id.ktv_live_head_mic);
        freeFlowView = (ImageView) view.findViewById(R.id.ktv_live_head_free_flow);
        rankLayout = (LinearLayout) view.findViewById(R.id.ktv_live_head_rank);
        if (followView != null) {
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followBtn();
                }
            });
        }
        refreshFollowView();
    }

    public void setHeadInfo(KtvPlayerInfoEntity info) {
        if (info != null) {
            bindHead(info.nickname, info.headImg);
        }
    }

    public void setHeadInfo(PlayerBase player) {
        if (player != null) {
            bindHead(player.getNickname(), player.getHeadImg());
        }
    }

    public void setAnchorInfo(GuestUserInfoEntity info) {
        if (info == null) {
            return;
        }
        fansNum = info.getFansCount();
        followStatus = info.getRelation();
        refreshFollowView();
    }

    private void bindHead(String nickname, String headImg) {
        if (nameView != null) {
            nameView.setText(nickname);
        }
        if (avatarView != null && !TextUtils.isEmpty(headImg)) {
            Glide.with(getActivity2()).load(headImg).into(avatarView);
        }
    }

    public void setGuestNum(int num) {
        guestNum = num;
        if (guestNumView != null) {
            guestNumView.setText(num + "人在听");
        }
    }

    public void setKcoin(int kcoin) {
        setKcoin((long) kcoin);
    }

    public void setKcoin(long kcoin) {
        this.kcoin = kcoin;
        if (kcoinView != null) {
            kcoinView.setText(CoinBeanResolver.resolve(kcoin + "唱币"));
        }
    }

    public long getKcoin() {
        return kcoin;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    private boolean isFollowed() {
        return followStatus == 1 || followStatus == 3;
    }

    private void refreshFollowView() {
        if (followView != null) {
            followView.setVisibility(isAnchor() || isFollowed() ? View.GONE : View.VISIBLE);
        }
    }

    /** 关注关系变化（名片页、关注列表等处）：已关注加一个粉丝，取消关注减一个 */
    public void updateFollowFirst(int status) {
        boolean wasFollowed = isFollowed();
        followStatus = status;
        if (isFollowed() && !wasFollowed) {
            fansNum++;
        } else if (!isFollowed() && wasFollowed && fansNum > 0) {
            fansNum--;
        }
        refreshFollowView();
    }

    /** 查询本机用户和主播的关注关系 */
    public void checkRelation() {
        if (!GlobalUser.isLoggedIn() || getAnchorId() == 0 || isAnchor()) {
            return;
        }
        new CheckRelationProtocol().check(getAnchorId(), new Observer<RelationshipEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RelationshipEntity entity) {
                if (entity != null) {
                    followStatus = entity.relation;
                    refreshFollowView();
                }
            }
        });
    }

    /** 关注主播 */
    public void followBtn() {
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.launchLogin(getActivity2());
            return;
        }
        if (followRequesting || isFollowed()) {
            return;
        }
        followRequesting = true;
        new FollowProtocol().follow(CheckRelationProtocol.SOURCE_ROOM, followStatus, getAnchorId(),
                new Observer<FollowResult>() {
                    @Override
                    public void onCompleted() {
                        followRequesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        followRequesting = false;
                        ToastUtils.show(getActivity2(), "关注失败");
                    }

                    @Override
                    public void onNext(FollowResult result) {
                        followRequesting = false;
                        if (result != null && result.getStatus() == 1) {
                            followStatus = 1;
                            fansNum++;
                            refreshFollowView();
                            EventBus.getDefault().post(new FollowChangeEvent(getAnchorId(), 1, 1));
                            postEvent(EVENT_FOCUS_SUCCESS);
                        } else {
                            ToastUtils.show(getActivity2(), "关注失败");
                        }
                    }
                });
    }

    /** 房间贡献榜前几名的头像；fromSocket 为 socket 推来的排行 */
    public void setRankList(List<PlayerBase> ranks, boolean fromSocket, int rankType) {
        if (rankLayout == null) {
            return;
        }
        rankLayout.removeAllViews();
        if (ranks == null) {
            return;
        }
        int size = DeviceUtils.dip2px(28.0F);
        for (int i = 0; i < ranks.size() && i < RANK_SHOW_COUNT; i++) {
            PlayerBase player = ranks.get(i);
            ImageView img = new ImageView(getActivity2());
            img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            rankLayout.addView(img);
            if (!TextUtils.isEmpty(player.getHeadImg())) {
                Glide.with(getActivity2()).load(player.getHeadImg()).into(img);
            }
        }
    }

    public void setSongName(String songName) {
        if (songNameView != null) {
            songNameView.setText("正在唱：" + songName);
            songNameView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSingName() {
        if (songNameView != null) {
            songNameView.setVisibility(View.GONE);
        }
    }

    public void setNextSongName(String songName) {
        if (nextSongView != null) {
            nextSongView.setText("下一首：" + songName);
            nextSongView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNextSongName() {
        if (nextSongView != null) {
            nextSongView.setVisibility(View.GONE);
        }
    }

    /** 唱歌时头部换成半透明底，让歌词看得清 */
    public void setBackground(boolean singing) {
        if (headLayout != null) {
            headLayout.setBackgroundColor(singing ? 0x66000000 : 0x00000000);
        }
    }

    public void playMicAnimate() {
        micPlaying = true;
        if (micView != null) {
            micView.setVisibility(View.VISIBLE);
        }
    }

    public void stopMicAnimate() {
        micPlaying = false;
        if (micView != null) {
            micView.setVisibility(View.GONE);
        }
    }

    /** 麦克风动画是否在播（主播在唱） */
    public boolean getLiveMicStatus() {
        return micPlaying;
    }

    /** 面板（输入法、礼物面板）弹出时收起头部 */
    public void onPannelShow() {
        if (headLayout != null) {
            headLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void onPannelClose() {
        if (headLayout != null) {
            headLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 免流量标识：联通免流量开着时显示 */
    public void updateFreeFlowIcon() {
        if (freeFlowView != null) {
            freeFlowView.setVisibility(UnicomManager.isUnicomUser() && UnicomManager.isUnicomNetwork() ? View.VISIBLE : View.GONE);
        }
    }

    /** 房间状态提示，delayTime 毫秒后收起（0 为一直显示） */
    public void changePlayerStateTips(String tips, int delayTime) {
        if (tipsView == null) {
            return;
        }
        tipsView.removeCallbacks(hideTipsRunnable);
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        tipsView.setText(tips);
        tipsView.setVisibility(View.VISIBLE);
        if (delayTime > 0) {
            tipsView.postDelayed(hideTipsRunnable, delayTime);
        }
    }
}
