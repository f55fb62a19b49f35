/*
 * Drives a rank panel in a room screen: it shows a player's avatar, name and gender, the viewer's
 * own fan rank, and a fast-start button that leaves the room for a ranked match. setView must run
 * first, because it binds every view and creates the AnimatorSet, and showMyRank dereferences
 * those views without null checks. The show methods fill the panel from server data, and
 * showMyRank also fades the rank block in. The seat, competition and competitor values set
 * beforehand are kept in fields and passed on only when the user confirms the fast-start dialog.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.dto.sing.kingpk.StarZoneMyRankInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kroom.looplive.event.KRoomQuitEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class StarZoneRankDelegate extends
        KtvBaseDelegate implements View.OnClickListener {
    /**
     * Performs the match jump after confirmation; if it is never set, confirming only quits the
     * room and no jump happens.
     */
    KingPkJumpDelegate controller;
    private TextView nameView;
    private TextView rankView;
    private TextView levelView;
    private View levelLayout;
    private TextView rankInfoView;
    private View rankLayout;
    private ImageView headView;
    private View fastStartView;
    private ImageView genderView;
    private AnimatorSet animatorSet;
    private StarZoneMyRankInfo myRankInfo;
    private StarZoneSingerInfo singerInfo;
    private int mode;
    private KtvBaseFragment fragment;

    public void setController(KingPkJumpDelegate controller) {
        this.controller = controller;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Seat index and competition id are only read when the jump is made, so they should be set
     * before the user can tap fast start.
     */
    int seatIndex;
    String competitionId;

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * Holds the last value passed to showCompetitorLevel, even null, and is handed to the jump
     * unchanged.
     */
    KingPkCompetitorLevel competitorLevel;

    /**
     * The field is stored before the null check, so passing null clears it for the later jump. A
     * sex of 1 picks the male icon and 0 the female icon; any other value leaves the resource at
     * 0, which sets no image.
     */
    public void showCompetitorLevel(KingPkCompetitorLevel competitorLevel) {
        this.competitorLevel = competitorLevel;
        if (competitorLevel == null)
            return;
        PlayerBase playerBase = competitorLevel.getPlayerBase();
        if (playerBase != null) {
            if (headView != null)
                Glide.with(activity)
                        .load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                        .transform(new GlideCircleTransform(activity))
                        .placeholder(R.drawable.icon_singer_image_default).into(headView);
            if (nameView != null) {
                nameView.setText(playerBase.getNickname());
            }
            int sexIcon = 0;
            if (playerBase.getSex() == 1) {
                sexIcon = R.drawable.ktv_male_icon;
            } else if (playerBase.getSex() == 0) {
                sexIcon = R.drawable.ktv_female_icon;
            }
            if (genderView != null)
                genderView.setImageResource(sexIcon);
        }
    }

    /**
     * Each view is null-checked, so this is harmless if called before setView, though nothing is
     * drawn then.
     */
    public void showPlayerInfo(String name, String headImg) {
        if (headView != null)
            Glide.with(activity)
                    .load(ImageUrlUtils.getImageUrl(headImg))
                    .transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.icon_singer_image_default).into(headView);
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    public StarZoneRankDelegate(KtvBaseFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * Starts by showing the current global user's avatar and nickname, which later show calls can
     * replace. The rank block begins hidden until showMyRank supplies data.
     */
    @Override
    public void setView(View v) {
        super.setView(v);
        nameView = (TextView) v.findViewById(R.id.ktv_kingpk_user_name);
        rankView = (TextView) v.findViewById(R.id.ktv_kingpk_rank);
        levelView = (TextView) v.findViewById(R.id.ktv_kingpk_level2);
        levelLayout = v.findViewById(R.id.ktv_player_level_ll2);
        rankInfoView = (TextView) v.findViewById(R.id.ktv_kingpk_user_rank_info);
        rankLayout = v.findViewById(R.id.ktv_king_pk_rank);
        headView = (ImageView) v.findViewById(R.id.ktv_rank_head_img);
        fastStartView = v.findViewById(R.id.ktv_douge_fast_start_view);
        genderView = (ImageView) v.findViewById(R.id.ktv_gender_view);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()))
                .transform(new GlideCircleTransform(activity))
                .placeholder(R.drawable.icon_singer_image_default).into(headView);
        nameView.setText(GlobalUser.getNickname());
        hideRankLayout();
        animatorSet = new AnimatorSet();
        fastStartView.setOnClickListener(this);
    }

    /**
     * Does nothing until myRankInfo is set, or if the block is already visible. Any running fade
     * is cancelled before a new 200 ms alpha fade from 0 to 1 starts.
     */
    public void showRankLayout() {
        if (rankLayout != null && rankLayout.getVisibility() != View.VISIBLE && myRankInfo != null) {
            rankLayout.setVisibility(View.VISIBLE);
            if (animatorSet != null) {
                animatorSet.cancel();
                ObjectAnimator animator = ObjectAnimator.ofFloat(rankLayout, "alpha", new float[]{0, 1});
                animator.setDuration(200);
                animatorSet.play(animator);
                animatorSet.start();
            }
        }
    }

    /**
     * Cancels the fade so an unfinished fade-in does not keep animating a hidden view.
     */
    public void hideRankLayout() {
        if (rankLayout != null && rankLayout.getVisibility() != View.GONE) {
            rankLayout.setVisibility(View.GONE);
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }

    /**
     * Ignores a null list or one with no own-rank info, so earlier data stays on screen.
     */
    public void showMyRank(StarZoneFansRankList list) {
        if (list != null && list.getMyRankInfo() != null) {
            myRankInfo = list.getMyRankInfo();
            singerInfo = list.getSingerInfo();
            showRankLayout();
            int myRank = myRankInfo.getMyRank();
            // The size is reset on every call because the unranked case below shrinks it to 13,
            // and that size would otherwise carry over.
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            // Ranks 1 to 3 show a badge drawable with empty text. For example, rank 2 shows the
            // top2 badge, while rank 7 shows the server's rank text with no background.
            if (myRank == 1) {
                rankView.setText("");
                rankView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top1_icon));
            } else if (myRank == 2) {
                rankView.setText("");
                rankView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top2_icon));
            } else if (myRank == 3) {
                rankView.setText("");
                rankView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top3_icon));
            } else {
                rankView.setText(myRankInfo.getMyRankShow());
                rankView.setBackgroundResource(0);
                // Only this exact marker text gets the smaller size, so that longer text fits
                // where a number normally goes.
                if ("未上榜".equals(myRankInfo.getMyRankShow())) {
                    rankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }
            levelLayout.setVisibility(View.VISIBLE);
            rankInfoView.setVisibility(View.VISIBLE);
            rankInfoView.setText(myRankInfo.getEleNum());
            KingPkHelper.bindLevelText(levelView, myRankInfo.getLevelInfo());
        }
    }

    /**
     * Logs the click with the singer name, or an empty string before any rank list has arrived. On
     * confirm it dismisses the dialog, posts a room-quit event, and 300 ms later on the delegate's
     * handler sets match type 5 and jumps with the stored competitor, seat and competition id.
     */
    public void onFastStartClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_douge_fast_start_view) {
            UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_rank_list_go_douge_click", "1", singerInfo != null ? singerInfo.getSingName() : "");
            DialogHelper.showConfirmDialog(activity, "是否要离开房间去参加排位赛", "是的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EventBus.getDefault().post(new KRoomQuitEvent(true));
                    // The jump is delayed so it runs after the quit event has been posted rather
                    // than in the same step.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (controller != null) {
                                controller.setMatchType(5);
                                controller.jumpToMatchWithInfo(competitorLevel, seatIndex, competitionId, null);
                            }
                        }
                    }, 300);
                }
            }, "暂时不去", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Any Throwable from click tracking is swallowed so a tracking failure never blocks the
     * fast-start handling.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onFastStartClick(v);
    }
}
