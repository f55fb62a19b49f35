/*
 * Drives a two-player singing PK panel inside a live room and fetches lyrics for songs picked in
 * King PK mode. setView must run first, since showPkInfo writes to playerArea and the score texts
 * without null checks. showPkInfo fills player1/player2 from a song's matched users, shows their
 * avatars and starts a ripple on whoever is singing. Score updates from requestScore or
 * updateScores go through applyScoreInfo into score1/score2, and animateBlood turns those two
 * totals into a tug-of-war bar. hidePkView and onDestroy2 clear that shared state through
 * resetScores.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberTypefaceProvider;
import com.zaltatro.ktv.android.common.widget.BloodView;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.request.DougeScoreRequest;
import com.zaltatro.ktv.android.live.helper.DougePopupWindow;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricTokenRequest;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.android.song.select.SongSelectCallback;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

public class DougePkDelegate extends LiveRoomDelegate implements View.OnClickListener, KingPkSongListener {
    /**
     * Event code posted by onHeadImgClick, carrying the tapped avatar's PlayerBase (or null) as
     * its only argument.
     */
    public static final int ACTION_PK_SHOW_USER = 850;

    private ImageView head1View;
    private ImageView head2View;
    private PlayerBase player1;
    private PlayerBase player2;
    private RippleLayout ripple1;
    private RippleLayout ripple2;
    private BloodView bloodView;
    private TextView score1Text;
    private TextView score2Text;
    /**
     * Last accepted totals for each side; animateBlood reads them, and resetScores sets them back
     * to 0.
     */
    private int score1;
    private int score2;
    private TextView songNameText;
    private View noSongHint;
    private View playerArea;

    private View songNameArea;
    private int activeSide = 0;//0:player1 1:player2
    /**
     * Id of the PK currently shown; a song carrying a different pk_id makes showPkInfo wipe the
     * old scores first.
     */
    private long pkId = 0;

    public DougePkDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Looks up every panel view once; each lookup may return null, which later methods mostly
     * guard against. The bar starts balanced at 0.5, and both score texts use the numeric
     * typeface.
     */
    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        noSongHint = ViewUtils.findView(contentView, R.id.ktv_no_song_hint);
        playerArea = ViewUtils.findView(contentView, R.id.ktv_player_area);
        score1Text = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_add_score1);
        score2Text = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_add_score2);
        head1View = (ImageView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_head_img);
        head2View = (ImageView) ViewUtils.findView(contentView, R.id.ktv_pk_vs2_head_img);

        ripple1 = (RippleLayout) ViewUtils.findView(contentView, R.id.ktv_ripple_vs1_record);
        ripple2 = (RippleLayout) ViewUtils.findView(contentView, R.id.ktv_ripple_vs2_record);
        bloodView = (BloodView) ViewUtils.findView(contentView, R.id.ktv_bloodview_pking);
        songNameArea = ViewUtils.findView(contentView, R.id.ktv_chat_douge_songname_area);
        songNameText = (TextView) ViewUtils.findView(contentView, R.id.ktv_chat_douge_songname);

        if (head1View != null) {
            head1View.setOnClickListener(this);
        }
        if (head2View != null) {
            head2View.setOnClickListener(this);
        }

        if (bloodView != null) {
            bloodView.setPercentage(0.5f);
        }

        if (score1Text != null) {
            score1Text.setTypeface(NumberTypefaceProvider.getInstance(activity).getTypeface());
        }
        if (score2Text != null) {
            score2Text.setTypeface(NumberTypefaceProvider.getInstance(activity).getTypeface());
        }


    }


    /**
     * Stops both ripples before starting one, so at most one side animates at a time. The start is
     * posted to the delegate's handler instead of being run inline.
     */
    private void playRipple(final RippleLayout ripple) {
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


    /**
     * Hides the player and song-name areas and clears players, scores and animations through
     * resetScores.
     */
    public void hidePkView(){
        if(playerArea != null){
            playerArea.setVisibility(View.GONE);
        }
        if (songNameArea != null) {
            songNameArea.setVisibility(View.GONE);
        }
        resetScores();
    }

    /**
     * Drops both players, so applyScoreInfo ignores score updates until showPkInfo runs again.
     */
    private void resetScores(){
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

        score2 = score1 = 0;
    }

    public void stopRipples() {
        if (ripple1 != null) {
            ripple1.stopRippleAnimation();
        }
        if (ripple2 != null) {
            ripple2.stopRippleAnimation();
        }
    }

    /**
     * 有用户点歌后显示用户头像
     */
    private void showPlayers(final PlayerBase p1, final PlayerBase p2) {
        // Without the first avatar view nothing is stored, so player1/player2 keep their old
        // values.
        if (head1View == null) {
            return;
        }

        this.player1 = p1;
        if (player1 != null) {
            // The tag holds the PlayerBase so a tap can pass it on in ACTION_PK_SHOW_USER.
            head1View.setTag(p1);
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(p1.getHeadImg()))
                    .placeholder(com.zaltatro.common.R.drawable.icon_user_image_default_square)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.zaltatro.glide.GlideCircleTransform(activity)})
                    .into(head1View);
        }
        this.player2 = p2;
        // A null player leaves that avatar and its tag as they were.
        if (player2 != null) {
            head2View.setTag(p2);
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(p2.getHeadImg()))
                    .placeholder(com.zaltatro.common.R.drawable.icon_user_image_default_square)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.zaltatro.glide.GlideCircleTransform(activity)})
                    .into(head2View);
        }
    }

    /**
     * Marks the side whose player id matches the singer and ripples it. If neither side matches,
     * activeSide and the running ripple stay as they are.
     */
    private void rippleForPlayer(long playerId) {
        if (player1 != null && playerId == player1.getPlayerId()) {
            activeSide = 0;
            playRipple(ripple1);
        } else if (player2 != null && playerId == player2.getPlayerId()) {
            activeSide = 1;
            playRipple(ripple2);
        }
    }


    /**
     * Needs a song with at least one matched user and a positive pk_id; anything else only hides
     * the player area.
     */
    public void showPkInfo(final RoomSong song){
        if (song != null
                && CollectionUtils.isNotEmpty(song.matched_userfields)
                && song.pk_id > 0) {

            // Scores are cleared only when the PK changes, so calling again for the same PK keeps
            // the totals already shown.
            if (pkId != song.pk_id) {
                resetScores();
            }
            pkId = song.pk_id;

            // Index 0 fills player1 and every later index overwrites player2, so with three users
            // the last one becomes player2.
            for (int i = 0; i < song.matched_userfields.size(); i++) {
                DougeInviteUser inviteUser = song.matched_userfields.get(i);
                PlayerBase player = new PlayerBase();
                player.setNickname(inviteUser.nickname);
                player.setHeadImg(inviteUser.getAvatarUrl());
                player.setPlayerId(inviteUser.getUserId());
                player.setSex(inviteUser.gender);
                if (i == 0) {
                    player1 = player;
                    // A total of 0 is not written, so an earlier positive score for the same PK
                    // stays.
                    if (inviteUser.getTotal_score() > 0) {
                        score1 = inviteUser.getTotal_score();
                        score1Text.setText("" + inviteUser.getTotal_score());
                    }
                } else {
                    player2 = player;
                    if (inviteUser.getTotal_score() > 0) {
                        score2 = inviteUser.getTotal_score();
                        score2Text.setText("" + inviteUser.getTotal_score());
                    }
                }
            }

            showPlayers(player1, player2);
            // song.user_id is the singer, and that side gets the ripple.
            rippleForPlayer(song.user_id);
            playerArea.setVisibility(View.VISIBLE);
            if (noSongHint != null) {
                noSongHint.setVisibility(View.GONE);
            }

            // The song name appears only when it is non-empty and someone other than the current
            // user is singing.
            if (!StringUtils.isEmpty(song.song_name)
                    && song.user_id != GlobalUser.getUserId()) {
                if (songNameText != null && songNameArea != null) {
                    songNameArea.setVisibility(View.VISIBLE);
                    songNameText.setText(song.song_name);
                } else {
                    if (songNameArea != null) {
                        songNameArea.setVisibility(View.GONE);
                    }
                }
            } else {
                if (songNameArea != null) {
                    songNameArea.setVisibility(View.GONE);
                }
            }

            animateBlood();

        } else {
            if (playerArea != null) {
                playerArea.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fires an asynchronous score request; on success the result goes through updateScores, and
     * failures are ignored, so the shown scores stay as they were.
     */
    public void requestScore(final long song_id, final long requestId, long pk_id, int delay, int type) {
        DougeScoreRequest request = new DougeScoreRequest(activity);
        request.requestDougeScore(song_id, requestId, pk_id, delay, type, new DougeScoreRequest.DougeScoreListener() {
            @Override
            public void onSuccess(DougeScore score) {
                updateScores(score);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
            }
        });

    }

    /**
     * Applies each score entry, then re-animates the bar even when the list is null or empty.
     */
    public void updateScores(DougeScore scoreInfo) {

        if (scoreInfo != null && CollectionUtils.isNotEmpty(scoreInfo.getScore_info())) {
            for (DougeScore.ScoreInfo info : scoreInfo.getScore_info()) {
                applyScoreInfo(info);
            }
        }

        animateBlood();
    }

    /**
     * Maps the two totals to the first player's share per, then animates from the default position
     * to 1 - per. For example, 60 vs 40 gives per 0.6, target 0.4 over 1000 ms. 0 vs 0 gives
     * target 0.5 over 650 ms. A positive score against 0 gives per 0.95 (target 0.05, 1300 ms),
     * and the reverse gives target 0.95 over 300 ms.
     */
    private void animateBlood() {
        if (bloodView != null) {
            float per;
            int duration = 1300;
            if (score2 == 0 && score1 == 0) {
                per = 0.5f;
                duration = 650;
            } else if(score2 <= 0){
                per = 0.95f;//单人领先
            } else if (score1 <= 0) {
                per = 1 - 0.95f;//单人领先
                duration = 300;
            } else {
                per = score1 * 1.0f / (score1 + score2 * 1.0f);
                duration = 1000;
            }

            // Stopping first keeps a running animation from competing with the new one.
            bloodView.stopAnim();
            bloodView.startAnim(bloodView.getDefaultPer(), 1 - per, duration);
        }
    }

    /**
     * Matches the entry to a player by user id, checking player1 first, so if both players share
     * an id, only the first side changes.
     */
    private void applyScoreInfo(DougeScore.ScoreInfo info) {
        if (player1 == null && player2 == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (player1 != null && player1.getUserId() == info.getUser_id() && info.getTotal_score() >= 0) {
            // Only a higher total or an explicit 0 is accepted. With score1 at 80, an entry of 70
            // is ignored, while an entry of 0 resets the side to 0.
            if (score1Text != null && (score1 < info.getTotal_score() || info.getTotal_score() == 0)) {
                score1 = info.getTotal_score();
                score1Text.setText("" + info.getTotal_score());
            }
        } else if (player2 != null && player2.getUserId() == info.getUser_id() && info.getTotal_score() >= 0) {
            if (score2Text != null && (score2 < info.getTotal_score() || info.getTotal_score() == 0)) {
                score2 = info.getTotal_score();
                score2Text.setText("" + info.getTotal_score());
            }
        }
    }

    /**
     * Both avatar views post ACTION_PK_SHOW_USER with their tag, which is null if no player has
     * been shown on that side yet.
     */
    public void onHeadImgClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_pk_vs1_head_img || id == R.id.ktv_pk_vs2_head_img) {
            Object tag = v.getTag();
            postEventWithArgs(ACTION_PK_SHOW_USER, new Object[]{tag});
        }
    }

    @Override
    public void onKingPkSongSelected(KingPkSongInfo track, SongSelectCallback selectedSongListener) {
        if(track == null){
            return;
        }


        String singerName = track.getSingerName();
        String songName = track.getSongName();

        long playTime = track.getPlayTime();
        String hashKey = track.getHashKey();
        int songId = track.getSongId();

        if(track.getKrcId() > 0){
            loadLyricAndPlay(track, hashKey, songId, selectedSongListener);
        }else{
            KtvLyricHelper.searchLyric(activity, track.getSongId(), singerName, songName, playTime, hashKey, selectedSongListener);
        }
    }

    /**
     * Reports the result only through selectedSongListener: success with a path and lyric id, or
     * failure with an error code.
     */
    private void loadLyricAndPlay(KingPkSongInfo track, final String hashKey, final int songId, final SongSelectCallback selectedSongListener) {
        if(track == null){
            return;
        }

        final String lyricId = String.valueOf(track.getKrcId());
        final LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.setLyricId(String.valueOf(track.getKrcId()));
        String lyricPath = KtvLyricHelper.getLyricPath(lyricId);
        // A non-empty lyric file already on disk is handed back at once with no network call, but
        // only when there is a listener to receive it. Otherwise the token request still runs.
        if (FileUtils.isFileExist(lyricPath) && FileUtils.getFileSize(lyricPath) > 0
                && selectedSongListener != null)
        {
            selectedSongListener.onSuccess(lyricPath, lyricId);
            return;
        }
        LyricTokenRequest request = new LyricTokenRequest(activity);
        request.requestToken(track.getKrcId(),new LyricTokenRequest.TokenCallback() {

            @Override
            public void onTokenLoaded(String krckey) {
                // An empty key reports failure code -1 instead of attempting the download.
                if(StringUtils.isEmpty(krckey)){
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("kroomdouge","jwh accesskey download fail accesskey is null");
                    }
                    if (selectedSongListener != null) {
                        selectedSongListener.onFail(-1);
                    }
                }else{
                    // The download is keyed by hash, song id and lyric id with the token just
                    // received, and it reports to the same listener.
                    KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(hashKey, songId, lyricId, 0), krckey, selectedSongListener);
                }
            }

            @Override
            public void onTokenError(int errorCode, String errorMessage, ProtocolError error) {
                if (selectedSongListener != null) {
                    selectedSongListener.onFail(errorCode);
                }

            }

        });

    }

    /**
     * Finds the first score entry belonging to the current user and shows that user's result popup
     * one second later. Nothing is scheduled when there are no entries or none is the current
     * user's.
     */
    public void showMyResultDelayed(final DougeScore scoreInfo) {
        if (scoreInfo == null) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(scoreInfo.getScore_info())) {
            return;
        }
        DougeScore.ScoreInfo myInfo = null;
        for (DougeScore.ScoreInfo info : scoreInfo.getScore_info()) {
            if (info != null && info.getUser_id() == GlobalUser.getUserId()) {
                myInfo = info;
                break;
            }
        }

        if (myInfo != null) {
           final DougeScore.ScoreInfo finalMyInfo = myInfo;
           postDelayed2(new Runnable() {
                @Override
                public void run() {
                    showResultStatus(finalMyInfo);
                }
            }, 1000L);
        }
    }

    /**
     * result_status 2 shows a tie, 1 a win and any negative value a loss. For 0 or other positive
     * values the popup is built but never shown.
     */
    private void showResultStatus(DougeScore.ScoreInfo info) {
        DougePopupWindow popupWindow = new DougePopupWindow(activity, contentView);
        if (info.getResult_status() == 2) {
            popupWindow.showTie();
        } else if (info.getResult_status() == 1) {
            popupWindow.showSuccess();
        } else if (info.getResult_status() < 0) {
            popupWindow.showFail();
        }
    }

    @Override
    public void onDestroy2() {
        // Clears the panel and its animations before the base class tears down.
        hidePkView();
        super.onDestroy2();
    }

    @Override
    public void onClick(View v) {
        // A failure in click tracking is swallowed, so it can never stop the avatar tap from being
        // handled.
        try{
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {}

        onHeadImgClick(v);
    }
}
