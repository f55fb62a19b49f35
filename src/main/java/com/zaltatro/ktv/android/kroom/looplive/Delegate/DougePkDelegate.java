package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberTypefaceProvider;
import com.zaltatro.ktv.android.common.widget.BloodView;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.request.DougeScoreRequest;
import com.zaltatro.ktv.android.kroom.star.delegate.KingPkSongListener;
import com.zaltatro.ktv.android.live.helper.DougePopupWindow;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricTokenRequest;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.android.song.select.SongSelectCallback;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

public class DougePkDelegate extends LiveRoomDelegate implements View.OnClickListener, KingPkSongListener {

    private View playerArea;
    private TextView score1Text;
    private TextView score2Text;
    private ImageView head1;
    private ImageView head2;
    private RippleLayout ripple1;
    private RippleLayout ripple2;
    private BloodView bloodView;
    private PlayerBase player1;
    private PlayerBase player2;
    private int score1;
    private int score2;
    private int side = 0;// 当前演唱者所在一侧，0左边，1右边

    private long pkId = 0;

    public DougePkDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }


    @Override
    public void setView(View view) {
        super.setView(view);
        playerArea = ViewUtils.findView(contentView, R.id.ktv_player_area);
        score1Text = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_add_score1);
        score2Text = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_add_score2);
        head1 = (ImageView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_head_img);
        head2 = (ImageView) ViewUtils.findView(contentView, R.id.ktv_pk_vs2_head_img);
        ripple1 = (RippleLayout) ViewUtils.findView(contentView, R.id.ktv_ripple_vs1_record);
        ripple2 = (RippleLayout) ViewUtils.findView(contentView, R.id.ktv_ripple_vs2_record);
        bloodView = (BloodView) ViewUtils.findView(contentView, R.id.ktv_bloodview_pking);

        head1.setOnClickListener(this);
        head2.setOnClickListener(this);
        bloodView.setPercentage(0.5f);
        score1Text.setTypeface(NumberTypefaceProvider.getInstance(activity).getTypeface());
        score2Text.setTypeface(NumberTypefaceProvider.getInstance(activity).getTypeface());
    }

    private void startRipple(final RippleLayout ripple) {
        stopRipples();
        if (ripple == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ripple.startRippleAnimation();
            }
        });
    }

    public void hide() {
        if (playerArea != null) {
            playerArea.setVisibility(View.GONE);
        }
        reset();
    }

    private void reset() {
        player1 = null;
        player2 = null;
        stopRipples();
        if (bloodView != null) {
            bloodView.stopAnim();
        }

        if (score1Text != null) {
            score1Text.setText("0");
        }

        if (score2Text != null) {
            score2Text.setText("0");
        }
        score2 = 0;
        score1 = 0;
    }

    public void stopRipples() {
        if (ripple1 != null) {
            ripple1.stopRippleAnimation();
        }
        if (ripple2 != null) {
            ripple2.stopRippleAnimation();
        }
    }

    private void bindPlayers(PlayerBase player1, PlayerBase player2) {
        if (head1 == null) {
            return;
        }
        this.player1 = player1;
        if (this.player1 != null) {
            head1.setTag(player1);
            Glide.with(activity)
                    .load(ImageUrlUtils.getImageUrl(player1.getHeadImg())).placeholder(com.zaltatro.common.R.drawable.icon_user_image_default_square)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                    .into(head1);
        }
        this.player2 = player2;
        if (this.player2 != null) {
            head2.setTag(player2);
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(player2.getHeadImg())).placeholder(com.zaltatro.common.R.drawable.icon_user_image_default_square)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                    .into(head2);
        }
    }

    private void startRippleFor(long userId) {
        if (player1 != null && userId == player1.getPlayerId()) {
            side = 0;
            startRipple(ripple1);
        } else if (player2 != null && userId == player2.getPlayerId()) {
            side = 1;
            startRipple(ripple2);
        }
    }

    public void showSong(RoomSong song) {
        if (song != null && CollectionUtils.isNotEmpty(song.matched_userfields) && song.pk_id > 0) {
            if (pkId != song.pk_id) {
                reset();
            }
            pkId = song.pk_id;
            for (int i = 0; i < song.matched_userfields.size(); i++) {
                DougeInviteUser user = song.matched_userfields.get(i);
                PlayerBase player = new PlayerBase();
                player.setNickname(user.nickname);
                player.setHeadImg(user.getAvatarUrl());
                player.setPlayerId(user.getUserId());
                player.setSex(user.gender);
                if (i == 0) {
                    player1 = player;
                    if (user.getTotal_score() > 0) {
                        score1 = user.getTotal_score();
                        score1Text.setText("" + user.getTotal_score());
                    }
                } else {
                    player2 = player;
                    if (user.getTotal_score() > 0) {
                        score2 = user.getTotal_score();
                        score2Text.setText("" + user.getTotal_score());
                    }
                }
            }
            bindPlayers(player1, player2);
            // 设置当前正在唱歌的人的头像光圈
            startRippleFor(song.user_id);
            playerArea.setVisibility(View.VISIBLE);
            updateBlood();
        } else {
            if (playerArea != null) {
                playerArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求打分
     */
    public void requestScore(long user1, long user2, long singerId, int score, int totalTime) {
        new DougeScoreRequest(activity).requestDougeScore(
                user1,
                user2,
                singerId,
                score,
                totalTime,
                new DougeScoreRequest.DougeScoreListener() {
                    @Override
                    public void onSuccess(DougeScore data) {
                        applyScore(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError error) {

                    }
                });
    }

    /**
     * 显示打分结果
     */
    public void applyScore(DougeScore dougeScore) {
        if (dougeScore != null && CollectionUtils.isNotEmpty(dougeScore.getScore_info())) {
            for (DougeScore.ScoreInfo info : dougeScore.getScore_info()) {
                applyScoreInfo(info);
            }
        }
        updateBlood();
    }

    /**
     * 血条显示
     */
    private void updateBlood() {
        if (bloodView != null) {
            int whiteDuration;
            float bloodRatio;
            if (score2 == 0 && score1 == 0) {
                bloodRatio = 1 / 2f;
                whiteDuration = 650;
            } else {
                if (score2 <= 0) {
                    bloodRatio = 0.95f;
                    whiteDuration = 1300;
                } else if (score1 <= 0) {
                    bloodRatio = 0.050000012f;
                    whiteDuration = 300;
                } else {
                    bloodRatio = score1 * 1f / (score1 + score2 * 1f);
                    whiteDuration = 1000;
                }
            }
            bloodView.stopAnim();
            bloodView.startAnim(bloodView.getDefaultPer(), 1f - bloodRatio, whiteDuration);
        }
    }

    private void applyScoreInfo(DougeScore.ScoreInfo scoreInfo) {
        if (player1 == null && player2 == null) {
            return;
        }
        if (scoreInfo != null) {
            if (player1 != null && player1.getUserId() == scoreInfo.getUser_id() && scoreInfo.getTotal_score() >= 0) {
                if (score1Text == null) {
                    return;
                }
                if (score1 < scoreInfo.getTotal_score() || scoreInfo.getTotal_score() == 0) {
                    score1 = scoreInfo.getTotal_score();
                    score1Text.setText("" + scoreInfo.getTotal_score());
                }
            } else if (player2 != null && player2.getUserId() == scoreInfo.getUser_id() && scoreInfo.getTotal_score() >= 0) {
                if (score2Text == null) {
                    return;
                }
                if (score2 < scoreInfo.getTotal_score()
                        || scoreInfo.getTotal_score() == 0) {
                    score2 = scoreInfo.getTotal_score();
                    score2Text.setText("" + scoreInfo.getTotal_score());
                }
            }
        }
    }

    public void onHeadClick(View view) {
        int vid = view.getId();
        if (vid == R.id.ktv_pk_vs1_head_img || vid == R.id.ktv_pk_vs2_head_img) {
            // 头像点击事件
            postEventWithArgs(850, new Object[]{view.getTag()});
        }
    }

    @Override
    public void onKingPkSongSelected(KingPkSongInfo songInfo, SongSelectCallback callback) {
        if (songInfo == null) {
            return;
        }
        String singName = songInfo.getSingerName();
        String songName = songInfo.getSongName();
        long songTotalTime = songInfo.getPlayTime();
        String filePath = songInfo.getHashKey();
        int songId = songInfo.getSongId();
        if (songInfo.getKrcId() > 0) {
            loadLyricAndPlay(songInfo, filePath, songId, callback);
        } else {
            KtvLyricHelper.searchLyric(activity, songInfo.getSongId(),
                    singName, songName, songTotalTime, filePath, callback);
        }
    }


    private void loadLyricAndPlay(final KingPkSongInfo songInfo, final String filePath, final int songId,
            final SongSelectCallback callback) {
        if (songInfo == null) {
            return;
        }
        String krcid = String.valueOf(songInfo.getKrcId());
        final LyricInfo lyric = new LyricInfo();
        lyric.setLyricId(String.valueOf(songInfo.getKrcId()));

        final String cacheFile = KtvLyricHelper.getLyricPath(krcid);
        if (FileUtils.exists(cacheFile) && FileUtils.getFileSize(cacheFile) > 0 && callback != null) {
            callback.onSuccess(cacheFile, krcid);
            return;
        }
        new LyricTokenRequest(activity).requestToken(songInfo.getKrcId(), new LyricTokenRequest.TokenCallback() {

            @Override
            public void onTokenLoaded(String accesskey) {
                if (StringUtils.isEmpty(accesskey)) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("kroomdouge", "xyz accesskey download fail accesskey is null");
                    }
                    if (callback != null) {
                        callback.onFail(-1);
                    }
                    return;
                }
                KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(filePath, songId, String.valueOf(songInfo.getKrcId()), 0), accesskey, callback);
            }

            @Override
            public void onTokenError(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }
        });
    }

    /**
     * 颁发挑战结果
     */
    public void scheduleResult(DougeScore dougeData) {
        if (dougeData != null && CollectionUtils.isNotEmpty(dougeData.getScore_info())) {
            DougeScore.ScoreInfo targetUserInfo = null;
            for (DougeScore.ScoreInfo scoreInfo : dougeData.getScore_info()) {
                if (scoreInfo != null && scoreInfo.getUser_id() == GlobalUser.getUserId()) {
                    targetUserInfo = scoreInfo;
                    break;
                }
            }
            if (targetUserInfo != null) {
                final DougeScore.ScoreInfo tempUserScoreInfo = targetUserInfo;
                postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        showResult(tempUserScoreInfo);
                    }
                }, 1000L);
            }
        }
    }

    private void showResult(DougeScore.ScoreInfo scoreInfo) {
        DougePopupWindow douge = new DougePopupWindow(activity, contentView);
        if (scoreInfo.getResult_status() == 2) {
            douge.showTie();
        } else if (scoreInfo.getResult_status() == 1) {
            douge.showSuccess();
        } else if (scoreInfo.getResult_status() < 0) {
            douge.showFail();
        }
    }


    @Override
    public void onDestroy2() {
        hide();
        super.onDestroy2();
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {
        }

        onHeadClick(view);
    }
}
