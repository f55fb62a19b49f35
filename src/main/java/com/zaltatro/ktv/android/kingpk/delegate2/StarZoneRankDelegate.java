/*
 * Shows the user's place in an idol fan ranking next to a fast-start button that hands off to
 * match-making. setView binds the views, fills them with the logged-in user's avatar and nickname
 * and hides the rank row; bindRankData later stores the rank and singer info and fades the row in.
 * setCompetitorLevel and setSinger overwrite the avatar and nickname. A fast-start click, once
 * singer info has arrived and a listener is set, sets match type 5 on the KingPkJumpDelegate and
 * jumps with the competitor level and singer details.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 星榜排名
 */
public class StarZoneRankDelegate extends KtvBaseDelegate implements View.OnClickListener {
    private KtvBaseFragment fragment;
    private TextView nicknameText;
    private TextView rankText;
    private TextView levelText;
    private View levelLayout;
    private TextView rankInfoText;
    private ImageView headImg;
    private View fastStartView;
    private View rankView;
    /**
     * In the fast-start stat event, 0 is sent as "1" and any other value as "2".
     */
    private int battleType;
    private KingPkJumpDelegate listener;
    /**
     * Null until bindRankData receives data, and showRank does nothing while it is null.
     */
    private StarZoneMyRankInfo myRankInfo;
    /**
     * Fast-start clicks do nothing until bindRankData sets this.
     */
    private StarZoneSingerInfo singerInfo;
    /**
     * One set is reused for every fade-in; it is cancelled before each new play and on hide.
     */
    private AnimatorSet animatorSet;
    private KingPkCompetitorLevel competitorLevel;

    public void setListener(KingPkJumpDelegate listener) {
        this.listener = listener;
    }

    public void setBattleType(int battleType) {
        this.battleType = battleType;
    }

    /**
     * The field is stored even when null, so a later fast-start passes null along; the views
     * change only when the level has a player base.
     */
    public void setCompetitorLevel(KingPkCompetitorLevel competitorLevel) {
        this.competitorLevel = competitorLevel;
        if (competitorLevel == null) {
            return;
        }
        PlayerBase userInfo = competitorLevel.getPlayerBase();
        if (userInfo != null) {
            if (headImg != null) {
                String headImgUrl = userInfo.getHeadImg();
                Glide.with(activity).load(ImageUrlUtils.getImageUrl(headImgUrl)).
                        transform(new GlideCircleTransform(activity)).
                        placeholder(R.drawable.icon_singer_image_default).into(headImg);
            }
            if (nicknameText != null) {
                nicknameText.setText(userInfo.getNickname());
            }
        }
    }
    /**
     * The headImg parameter shadows the view field, so the view is reached through this.headImg.
     */
    public void setSinger(final String nickname, final String headImg) {
        if (this.headImg != null) {
            String headImgUrl = headImg;
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(headImgUrl)).
                    transform(new GlideCircleTransform(activity)).
                    placeholder(R.drawable.icon_singer_image_default).into(this.headImg);
        }
        if (nicknameText != null) {
            nicknameText.setText(nickname);
        }
    }

    public StarZoneRankDelegate(KtvBaseFragment context) {
        super(context);
        this.fragment = context;
    }

    /**
     * bindRankData uses the views bound here, so setView must run before it.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        nicknameText = (TextView) view.findViewById(R.id.ktv_kingpk_user_name);
        rankText = (TextView) view.findViewById(R.id.ktv_kingpk_rank);
        levelText = (TextView) view.findViewById(R.id.ktv_kingpk_level2);
        levelLayout = view.findViewById(R.id.ktv_player_level_ll2);
        rankInfoText = (TextView) view.findViewById(R.id.ktv_kingpk_user_rank_info);
        rankView = view.findViewById(R.id.ktv_king_pk_rank);
        headImg = (ImageView) view.findViewById(R.id.ktv_rank_head_img);
        fastStartView = view.findViewById(R.id.ktv_douge_fast_start_view);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg())).
                transform(new GlideCircleTransform(activity)).
                placeholder(R.drawable.icon_singer_image_default).into(headImg);
        nicknameText.setText(GlobalUser.getNickname());
        // The rank row starts hidden until rank data arrives.
        hideRank();
        animatorSet = new AnimatorSet();
        fastStartView.setOnClickListener(this);
    }

    public void showRank() {
        // The fade-in only runs when the row was not already visible, so binding again does not
        // restart the animation.
        if (rankView != null && rankView.getVisibility() != View.VISIBLE && myRankInfo != null) {
            rankView.setVisibility(View.VISIBLE);
            if (animatorSet != null) {
                animatorSet.cancel();
                // Fades alpha from 0 to 1 over 200 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(rankView, "alpha", 0, 1);
                animator.setDuration(200);
                animatorSet.play(animator);
                animatorSet.start();
            }
        }
    }

    public void hideRank() {
        if (rankView != null && rankView.getVisibility() != View.GONE) {
            rankView.setVisibility(View.GONE);
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }

    /**
     * Data without my-rank info is ignored and leaves the earlier state in place.
     */
    public void bindRankData(StarZoneFansRankList rankData) {
        if (rankData == null || rankData.getMyRankInfo() == null) {
            return;
        }
        myRankInfo = rankData.getMyRankInfo();
        singerInfo = rankData.getSingerInfo();
        showRank();
        int myRank = myRankInfo.getMyRank();
        // Ranks 1 to 3 show a medal drawable with empty text; any other rank shows getMyRankShow
        // text on no background, e.g. rank 7 shows its display string.
        if (myRank == 1) {
            rankText.setText("");
            rankText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top1_icon));
        } else if (myRank == 2) {
            rankText.setText("");
            rankText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top2_icon));
        } else if (myRank == 3) {
            rankText.setText("");
            rankText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top3_icon));
        } else {
            rankText.setText(myRankInfo.getMyRankShow());
            // Clears any medal background left over from an earlier bind.
            rankText.setBackgroundResource(0);
        }
        levelLayout.setVisibility(View.VISIBLE);
        rankInfoText.setVisibility(View.VISIBLE);
        rankInfoText.setText(myRankInfo.getDesc());
        // KingPkHelper fills the level text from the level info.
        KingPkHelper.bindLevelText(levelText, myRankInfo.getLevelInfo());
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        handleFastStartClick(v);
    }

    public void handleFastStartClick(View v) {
        // Only the fast-start view triggers a jump, and only when both the singer info and the
        // listener are present.
        if (v.getId() == R.id.ktv_douge_fast_start_view) {
            if (singerInfo != null) {
                if (listener != null) {
                    listener.setMatchType(5);
                    listener.jumpToMatchWithInfo(competitorLevel, singerInfo.getSingerId(), singerInfo.getSelectSongHeadImg(), singerInfo);
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_idolfans_battle_click",
                            KingPkHelper.getSingerNameTitle(singerInfo), battleType == 0 ? "1":"2");
                }
            }
        }
    }
}
