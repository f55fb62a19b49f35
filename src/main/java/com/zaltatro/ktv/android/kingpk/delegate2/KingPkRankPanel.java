/*
 * Shows the player's King PK rank summary inside a fragment's view and opens a share dialog built
 * from the same data. The host calls setView first to wire the views, then updateRank, which
 * stores the rank list, shows the panel and fills rank, level or win text by rankMode.
 * bindCompetitor stores an opponent, which the dialog later uses to fill in missing level data.
 * Events from onEventMainThread trigger showRankDialog, which needs a prior updateRank because it
 * returns early while rankList is null.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkInviteShareDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class KingPkRankPanel extends KtvBaseDelegate implements View.OnClickListener {
    private ImageView headImage;
    private TextView nicknameView;
    private TextView rankView;
    private TextView rankInfoView;
    private TextView praiseCountView;
    private KtvRatingBar ratingBar;
    private TextView levelView;

    /**
     * Set only by updateRank, which skips null lists; while it is null the panel stays hidden and
     * the dialog never opens.
     */
    private KingPkRankList rankList;
    //0 全国 1 城市 2 好友
    private int scope;
    private String scopeName;
    private View rankContainer;
    private AnimatorSet animatorSet;
    //0 段位 1 获胜 2 连胜
    private int rankMode;
    /**
     * Kept even when null, so a later dialog shows no competitor section and takes no level data
     * from it.
     */
    private KingPkCompetitorLevel competitorLevel;
    /**
     * Raised by a type-2 event-1 KingPkEvent; nothing in this class clears it.
     */
    private boolean hasPendingWin;
    /**
     * Created lazily on the first dialog request and reused afterwards, so its setters run again
     * on each show.
     */
    private KingPkInviteShareDialog rankDialog;
    private View levelLayout;

    private KingPkJumpDelegate listener;

    public void setListener(KingPkJumpDelegate listener) {
        this.listener = listener;
    }

    /**
     * The field is assigned before the null check, so passing null clears the stored opponent but
     * leaves the head image and nickname unchanged.
     */
    public void bindCompetitor(KingPkCompetitorLevel competitorLevel) {
        this.competitorLevel = competitorLevel;
        if (competitorLevel == null) {
            return;
        }

        PlayerBase playerBase = competitorLevel.getPlayerBase();
        if (playerBase != null) {
            if (headImage != null) {
                Glide.with(activity).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                        .transform(new GlideCircleTransform(activity))
                        .placeholder(R.drawable.icon_singer_image_default)
                        .into(headImage);
            }
            if (nicknameView != null) {
                nicknameView.setText(playerBase.getNickname());
            }
        }
    }

    public void bindHeadAndName(String nick, String headImg) {
        if (headImage != null) {
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(headImg))
                    .transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(headImage);
        }
        if (nicknameView != null) {
            nicknameView.setText(nick);
        }
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setRankMode(int mode) {
        this.rankMode = mode;
    }

    /**
     * The mode passed here is the starting rankMode; setRankMode can replace it before the next
     * updateRank or dialog.
     */
    public KingPkRankPanel(KtvBaseFragment activity, int mode) {
        super(activity);
        this.rankMode = mode;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        nicknameView = (TextView) view.findViewById(R.id.ktv_kingpk_user_name);
        praiseCountView = (TextView) view.findViewById(R.id.ktv_praise_count);
        ratingBar = (KtvRatingBar) view.findViewById(R.id.ktv_kingpk_grade2);
        rankView = (TextView) view.findViewById(R.id.ktv_kingpk_rank);
        levelView = (TextView) view.findViewById(R.id.ktv_kingpk_level2);
        levelLayout = view.findViewById(R.id.ktv_player_level_ll2);
        rankInfoView = (TextView) view.findViewById(R.id.ktv_kingpk_user_rank_info);
        rankContainer = view.findViewById(R.id.ktv_king_pk_rank);
        headImage = (ImageView) view.findViewById(R.id.ktv_rank_head_img);
        // Starts with the signed-in user's avatar and nickname; bindCompetitor or bindHeadAndName
        // can overwrite both later.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()))
                .transform(new GlideCircleTransform(activity))
                .placeholder(R.drawable.icon_singer_image_default)
                .into(headImage);
        nicknameView.setText(GlobalUser.getNickname());

        // The panel starts hidden and appears only once updateRank supplies data.
        hideRankPanel();
        animatorSet = new AnimatorSet();
        rankContainer.setOnClickListener(this);
    }

    public void showRankPanel() {
        if (rankContainer == null) {
            return;
        }
        // Returning when already visible stops a repeated updateRank from replaying the fade-in.
        if (rankContainer.getVisibility() == View.VISIBLE || rankList == null) {
            return;
        }
        rankContainer.setVisibility(View.VISIBLE);

        // Cancelling first stops any running hide animation from fighting this one; the pair sets
        // alpha to 0, then fades it to 1 over 200 ms.
        if (animatorSet != null) {
            animatorSet.cancel();

            ObjectAnimator oa0 = ObjectAnimator.ofFloat(rankContainer, "alpha", 1f, 0f);
            oa0.setDuration(0);

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(rankContainer, "alpha", 0f, 1f);
            oa1.setDuration(200);

            animatorSet.play(oa0).with(oa1);
            animatorSet.start();
        }
    }

    public void hideRankPanel() {
        if (rankContainer == null) {
            return;
        }
        if (rankContainer.getVisibility() == View.GONE) {
            return;
        }
        // Visibility switches to GONE at once, so the alpha animation below cannot be seen.
        rankContainer.setVisibility(View.GONE);

        if (animatorSet != null) {
            animatorSet.cancel();

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(rankContainer, "alpha", 0f, 1f);
            oa1.setDuration(100);

            animatorSet.play(oa1);
            animatorSet.start();
        }
    }

    public void onEventMainThread(KingPkEvent event) {
        // Only these two event/type combinations are handled; any other event, including null, is
        // ignored.
        if (event != null && event.event == 1 && event.type == 2) {
            hasPendingWin = true;
        } else if (event != null && event.event == 3 && (event.type == 4 || event.type == 5)) {
            // The event type (4 or 5) is passed on as the dialog's source type.
            showRankDialog(event.type);
        }
    }

    public void updateRank(KingPkRankList kpl) {
        if (kpl == null) {
            return;
        }
        this.rankList = kpl;
        showRankPanel();
        int rank = kpl.getMyRank();
        // Ranks 1 to 3 show a medal drawable with empty text; each other branch clears the
        // background so an earlier medal does not stay visible.
        if (rank == 1) {
            rankView.setText("");
            rankView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top1_icon));
        } else if (rank == 2) {
            rankView.setText("");
            rankView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top2_icon));
        } else if (rank == 3) {
            rankView.setText("");
            rankView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top3_icon));
        } else if (rank == 0) {
            rankView.setText("——");
            rankView.setBackgroundResource(0);
        } else {
            // Negative ranks share the "999+" label with large ones: 1200 and -1 both show "999+",
            // while 42 shows "42".
            if (rank > 999 || rank < 0) {
                rankView.setText("999+");
                rankView.setBackgroundResource(0);
            } else {
                rankView.setText(rank + "");
                rankView.setBackgroundResource(0);
            }
        }

        if (rankMode == 0) {
            float myLevel = kpl.getMyLevel();
            int starCount = kpl.getStarNum();
            // A star count of 0 from the server is replaced by one derived from the fractional
            // level through KingPkHelper.
            if (starCount == 0) {
                starCount = KingPkHelper.fractionToTenths(myLevel);
            }

            levelLayout.setVisibility(View.VISIBLE);
            rankInfoView.setVisibility(View.GONE);
            ratingBar.setStarTotalCount(starCount);
            KingPkHelper.bindLevelText(levelView, kpl.getLevelInfo());
        } else {
            levelLayout.setVisibility(View.GONE);
            rankInfoView.setVisibility(View.VISIBLE);
            if (rankMode == 1) {
                rankInfoView.setText(activity.getResources().getString(R.string.ktv_king_pk_win_count, kpl.getMyWinNum()));
            } else if (rankMode == 2) {
                rankInfoView.setText(activity.getResources().getString(R.string.ktv_king_pk_streak_count, kpl.getMyWinningStreak()));
            }
        }

        praiseCountView.setText("上榜获赞" + FormatUtil.formatCount(kpl.getMyPraiseNum()));
    }

    @Override
    public void onClick(View v) {
    }

    private void showRankDialog(int type) {
        // Returning while the dialog is visible keeps repeated events from refilling it
        // mid-display.
        if (rankDialog != null && rankDialog.isShowing()) {
            return;
        }
        if (rankList == null) {
            return;
        }

        if (rankDialog == null) {
            rankDialog = new KingPkInviteShareDialog(activity, getFragment());
        }
        if (competitorLevel != null) {
            rankDialog.showCompetitor(competitorLevel);
        }
        KingPkLevelConfig levelConfig = rankList.getLevelInfo();
        // The competitor's level config is the fallback only when the rank list has none.
        if (levelConfig == null && competitorLevel != null) {
            levelConfig = competitorLevel.getLevelInfo();
        }
        // This writes into the stored rank list itself, so a level of exactly 0 is replaced by the
        // competitor's season level and star count for later use too.
        if (competitorLevel != null && rankList.getMyLevel() == 0f) {
            rankList.setMyLevel(competitorLevel.getCurrentSeasonPlayerLevel());
            rankList.setStarNum(competitorLevel.getLevelInfo() != null ? competitorLevel.getLevelInfo().getStarNum() : 0);
        }
        if (rankList != null && rankList.getLevelInfo() == null) {
            rankList.setLevelInfo(levelConfig);
        }
        String barText = "K歌段位：";
        String levelText = KingPkHelper.bindLevelViews(levelConfig, null, null);
        String pkResultText = "";
        if (rankMode == 0) {
            pkResultText = activity.getString(R.string.ktv_king_pk_main_ladder_list);
        } else if (rankMode == 1) {
            pkResultText = activity.getString(R.string.ktv_king_pk_main_victory_list);
        } else if (rankMode == 2) {
            pkResultText = activity.getString(R.string.ktv_king_pk_main_winning_streak_list);
        }
        String scopeText = "";
        // A city scope with no name falls back to the nationwide label; scope values outside 0 to
        // 2 leave the scope text empty.
        if (scope == 0) {
            scopeText = "全国";
        } else if (scope == 1) {
            if (FormatUtil.isEmpty(scopeName)) {
                scopeText = "全国";
            } else {
                scopeText = scopeName;
            }
        } else if (scope == 2) {
            scopeText = "好友";
        }
        int myRank = rankList.getMyRank();
        // -1 is mapped to 1000 so it lands in the "999+" case below.
        if (myRank == -1) {
            myRank = 1000;
        }
        // Unlike the panel, which shows a dash for rank 0, the dialog shows "999+" for both 0 and
        // ranks above 999.
        String rankText = pkResultText + scopeText + "排名" + (myRank > 999 || myRank == 0 ? "999+" : String.valueOf(myRank));
        rankDialog.setRankText(rankText);
        rankDialog.setDescText(barText + levelText);
        rankDialog.showRankList(rankList);
        rankDialog.setPkResult(rankMode);
        rankDialog.setSourceType(type);
        rankDialog.show();
    }

}
