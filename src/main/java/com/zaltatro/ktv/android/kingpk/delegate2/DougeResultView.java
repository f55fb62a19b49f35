/*
 * Drives the post-round result panel: level badge, stars, score totals, a per-item score breakdown
 * and a tip line, plus a popup that plays win, loss or tie animations. setView binds the views,
 * preloads animation files and bitmaps, and adjusts margins on compact layouts. updateResult then
 * switches between the result state, used when the result has player scores, and the pre-round
 * level state, recording which one in resultShown. The three popup methods do nothing unless
 * resultShown is true and updateResult has already created the popup. Dismissing the popup shows a
 * coin toast for the latest result, and onDestroy2 clears the row cache and closes the popup.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougePlayerScores;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkResultPopup;
import com.zaltatro.ktv.android.kingpk.event.DougeAnotherRoundSelectSongEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 结果显示区域
 *
 */
public class DougeResultView extends KtvBaseDelegate implements View.OnClickListener {

    private ImageView levelIcon;//星角
    private TextView levelText;//文字描述
    private KtvRatingBar starRating;//星星的个数
    private TextView completePkNum;//完成PK积分
    private TextView pointNum, rankingTipsText;//显示分数和曲线变更的描述
    private RelativeLayout completePkNumLayout;//完成Pk积分
    private LinearLayout pointDetailNumArea, levelLinear;//存放获取不同积分的视图以及升降星段位视图
    private View pointInfoView,//pk后积分显示
            levelArea,//pk前单阶段信息
            resultArea,//结束后段位显示
            pointNumInfoArea, friendBattleShowArea;
    private View headArea;
    private View processLayout;
    /**
     * Set to true by updateResult when scores are shown and to false otherwise. It gates the three
     * popup animation methods.
     */
    private boolean resultShown;

    private LinearLayout bottomBtnArea;
    private TextView upperLimitTitle,upperLimitDesc;

    public boolean isResultShown() {
        return resultShown;
    }


    /**
     * Created lazily on the first updateResult, anchored to processLayout, then reused for every
     * later result.
     */
    private KingPkResultPopup resultDialog;
    /**
     * The last value passed to updateResult, possibly null. The dismiss listener reads it, so the
     * toast reflects the newest result rather than the one current when the popup was built.
     */
    private KingPkResult latestResult;
    /**
     * Null when the button area's parent is not a RelativeLayout; the button placement steps below
     * are then skipped.
     */
    private RelativeLayout.LayoutParams bottomBtnLayoutParams;

    /**
     * Maps a row index in pointDetailNumArea to its inflated row, so later results reuse rows
     * instead of inflating new ones.
     */
    private Map<Integer, View> detailViewCache;

    public DougeResultView(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        levelIcon = (ImageView) ViewUtils.findView(view, R.id.ktv_douge_level_icon);
        levelText = (TextView) ViewUtils.findView(view, R.id.ktv_douge_level_text);
        starRating = (KtvRatingBar) ViewUtils.findView(view, R.id.ktv_douge_star);
        completePkNum = (TextView) ViewUtils.findView(view, R.id.ktv_complete_pk_num);
        pointInfoView = ViewUtils.findView(view, R.id.ktv_kingpk_result_point_info);
        levelLinear = (LinearLayout) ViewUtils.findView(view, R.id.ktv_douge_level_lin);
        completePkNumLayout = (RelativeLayout) ViewUtils.findView(view, R.id.ktv_complete_pk_num_layout);
        levelArea = ViewUtils.findView(view, R.id.ktv_kingpk_level_area);
        resultArea = ViewUtils.findView(view, R.id.ktv_kingpk_result_area);
        bottomBtnArea = (LinearLayout) ViewUtils.findView(view, R.id.ktv_result_bottom_btn_area);
        // Keeps a reference to the live params object, so later rule and margin changes apply to
        // the view directly.
        if (bottomBtnArea.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            bottomBtnLayoutParams = (RelativeLayout.LayoutParams) bottomBtnArea.getLayoutParams();
        }
        pointNum = (TextView) ViewUtils.findView(view, R.id.ktv_douge_point_num2);
        pointDetailNumArea = (LinearLayout) ViewUtils.findView(view, R.id.ktv_point_detail_num_area);
        rankingTipsText = (TextView) ViewUtils.findView(view, R.id.ktv_result_ranking_tips_tv);
        pointNumInfoArea = ViewUtils.findView(view, R.id.ktv_point_num_info_area);
        friendBattleShowArea = ViewUtils.findView(view, R.id.ktv_friend_battle_show_area);
        headArea = ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_kingpk_head_area);
        processLayout = ViewUtils.findView(view, R.id.ktv_kingpk_process_layout);
        upperLimitTitle = (TextView) ViewUtils.findView(view,R.id.ktv_douge_upperLimit_title);
        upperLimitDesc = (TextView) ViewUtils.findView(view,R.id.ktv_douge_upperLimit_desc);
        // Preloads both result animations so the popup does not wait on file loading.
        KtvLocalSVGAImageView.preloadFile("douge_result_win");
        KtvLocalSVGAImageView.preloadFile("douge_result_fail");
        // Warms Glide's cache with four remote bitmaps before any result is shown.
        Glide.with(activity).load("http://images.example/v2/sing_img/20200603130345134435.png").asBitmap().preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20200603130308787781.png").asBitmap().preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20200603160600134492.png").asBitmap().preload();
        Glide.with(activity).load("http://images.example/v2/sing_img/20200603164916579333.png").asBitmap().preload();

        // On compact layouts the point info block sits 41 dp from the top.
        if (ChatLayoutHelper.isCompactLayout(activity)) {
            if (pointInfoView != null && pointInfoView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) pointInfoView.getLayoutParams()).topMargin = CommonUtils.dpToPx(activity, 41);
            }
        }

    }

    /**
     * Restores the head area to its standard dimension height, the same value the result branch of
     * updateResult applies.
     */
    private void resetHeadAreaHeight() {
        if (headArea.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) headArea.getLayoutParams()).height = activity.getResources().getDimensionPixelSize(R.dimen.ktv_new_kingpk_pk_head_area_height);
        }
    }

    /**
     * EventBus delivers this event on the main thread by the onEventMainThread naming convention;
     * starting another round puts the head height back.
     */
    public void onEventMainThread(DougeAnotherRoundSelectSongEvent event){
        resetHeadAreaHeight();
    }
    /**
     * 显示金币Toast
     * @param result
     */
    public void showGoldCoinToast(final KingPkResult result){
        // A null result shows nothing. A toast appears only when the coin count is above zero, and
        // uses fixed text when the task name is empty.
        if(result == null){
            return;
        }
        if(result.getGetGoldCoin() > 0)
            ToastUtils.showMessage(activity,TextUtils.isEmpty(result.getTaskName()) ?"完成一局限时排位赛≥50分" : result.getTaskName(),"+" + result.getGetGoldCoin());
    }


    public void updateResult(final KingPkResult result) {
        latestResult = result;
        // The listener is attached once, so later results change what it shows only through
        // latestResult.
        if (resultDialog == null) {
            resultDialog = new KingPkResultPopup(activity,processLayout);
            resultDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(resultDialog != null){
                        resultDialog.onDismiss();
                    }
                    showGoldCoinToast(latestResult);
                }
            });
        }

        if (rankingTipsText != null) {
            // A missing label picks the full top margin but does not hide the tip text; hiding
            // happens in the no-scores branch below.
            if (result != null && !TextUtils.isEmpty(result.getScoreLabel())) {
                rankingTipsText.setVisibility(View.VISIBLE);
                setLevelTopMargin(false);
            }else{
                setLevelTopMargin(true);
            }
            // Clears any icon left by an earlier result. The icon comes back only when
            // getDevoteElePowerDescChange2 has text.
            rankingTipsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Compact layouts cap the tip at 2 lines and 150 dp wide.
            if (ChatLayoutHelper.isCompactLayout(activity)) {
                rankingTipsText.setMaxLines(2);
                rankingTipsText.setMaxWidth(CommonUtils.dpToPx(activity, 150));
            }
        }

        // Scores present means result state; anything else, including a null result, falls to the
        // pre-round branch at the end.
        if (result != null && result.getPlayerScores() != null) {
            pointInfoView.setVisibility(View.VISIBLE);
            boolean hasLabel = false;
            if (!StringUtils.isEmpty(result.getScoreLabel())) {
                rankingTipsText.setVisibility(View.VISIBLE);
                hasLabel = true;
                setLevelTopMargin(false);
                // Forwards the score label to other listeners as a notice event with code 4 and
                // type 2.
                MessageNoticeEvent noticeEvent = new MessageNoticeEvent(4);
                noticeEvent.obj = result.getScoreLabel();
                noticeEvent.type = 2;
                EventBus.getDefault().post(noticeEvent);
            }
            resultShown = true;
            levelArea.setVisibility(View.GONE);
            resultArea.setVisibility(View.GONE);


            // Top margin example: a phone that is not large-screen or a tablet, with a label, gets
            // 10 dp. The same phone in compact layout without a label gets 14.5 dp, and otherwise
            // 15 dp. A large screen or tablet gets 14.5 dp with a label and 15 dp without.
            if (bottomBtnLayoutParams != null) {
                bottomBtnLayoutParams.addRule(RelativeLayout.BELOW, R.id.ktv_kingpk_result_point_info);
                float topMarginDp = 15f;
                if (!DeviceUtils.isLargeScreen() && !CommonUtils.isTablet(activity)) {
                    if (hasLabel) {
                        topMarginDp = 10f;
                    } else if (ChatLayoutHelper.isCompactLayout(activity)) {
                        topMarginDp = 14.5f;
                    }
                } else if (hasLabel) {
                    topMarginDp = 14.5f;
                }
                bottomBtnLayoutParams.topMargin = CommonUtils.dpToPx(activity, topMarginDp);
            }

            if (headArea.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) headArea.getLayoutParams()).height = activity.getResources().getDimensionPixelSize(R.dimen.ktv_new_kingpk_pk_head_area_height);
            }

            KingPkHelper.bindLevelViews(result.getLevelAfterInfo(),levelIcon,levelText);
            if(result.getLevelAfterInfo() != null){
                int starCount = result.getLevelAfterInfo().getStarNum();
                //星星数为0时根据段位获取
                if(starCount == 0) {
                    // Used only when the level info reports zero stars; the count then comes from
                    // getLevelAfter through KingPkHelper.
                    starCount = KingPkHelper.fractionToTenths(result.getLevelAfter());
                }
                starRating.setStarTotalCount(starCount);
            }

            completePkNum.setText("+" + result.getTotalPlayerScore());
            boolean canTips = true;

            // The repeat-match case is tested first, so it wins over the cap case. Each of these
            // two cases shows a fixed notice, hides the breakdown, and clears canTips so no rows
            // are built.
            if (result.getTotalPlayerScore() <= 0 && result.getIsOnceAgainPk() == 1) {
                canTips = false;
                friendBattleShowArea.setVisibility(View.VISIBLE);
                completePkNumLayout.setVisibility(View.GONE);
                pointDetailNumArea.setVisibility(View.GONE);
                upperLimitTitle.setText("本局积分不变");
                upperLimitDesc.setText("今日和TA对战已超限制，不计算升降星和积分哦");
            } else if (result.getScoreUpperLimit() == 1) {
                canTips = false;
                friendBattleShowArea.setVisibility(View.VISIBLE);
                completePkNumLayout.setVisibility(View.GONE);
                pointDetailNumArea.setVisibility(View.GONE);
                upperLimitTitle.setText("积分已达上限");
                upperLimitDesc.setText("不掉星段位积分已达上限，继续排位升段吧！");
            }else {
                friendBattleShowArea.setVisibility(View.GONE);//隐藏排位赛和自增PK上限的显示内容
                completePkNumLayout.setVisibility(View.VISIBLE);
                pointDetailNumArea.setVisibility(View.VISIBLE);
                canTips = true;
            }


            // The current score is shown in every result state, including both notice cases.
            pointNum.setText(String.valueOf(result.getCurScore()));

            // Cached rows are detached here first, because Android's addView throws if a child
            // still has a parent.
            pointDetailNumArea.removeAllViews();

            if (detailViewCache == null)
                detailViewCache = new HashMap<>();


            int detailItemTopMargin = CommonUtils.dpToPx(activity, 6);

            // Text precedence is getDevoteElePowerDescChange2, then getDetailContent, then the
            // text left from before.
            if (!StringUtils.isEmpty(result.getDetailContent())) {
                rankingTipsText.setText(result.getDetailContent());
            }

            rankingTipsText.setCompoundDrawablePadding(CommonUtils.dpToPx(activity, 4));

            //召集令信息
            if (!StringUtils.isEmpty(result.getDevoteElePowerDescChange2())) {
                rankingTipsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_douge_star_zone_sign_icon_small, 0, 0, 0);
                rankingTipsText.setCompoundDrawablePadding(CommonUtils.dpToPx(activity, 1.5f));
                rankingTipsText.setText(result.getDevoteElePowerDescChange2());
            }

            // Returning here leaves the breakdown empty and hidden, while the tip text set above
            // is kept.
            if (!canTips)
                return;


            int detailViewPosition = 0;
            // Null entries and rows lacking either text view are skipped without advancing
            // detailViewPosition, so cache keys stay equal to visible row indexes.
            for (DougePlayerScores playerScores : result.getPlayerScores()) {
                if (playerScores == null)
                    continue;
                View item = null;
                if (detailViewCache.containsKey(detailViewPosition)) {
                    item = detailViewCache.get(detailViewPosition);
                }
                //还是拿不到创建一个
                if (item == null) {
                    item = LayoutInflater.from(activity).inflate(R.layout.ktv_kingpk_process_result_point_item, null);
                }
                if (null != item) {
                    TextView pointDetailText = (TextView) item.findViewById(R.id.ktv_point_detail_text);
                    TextView pointDetailNum = (TextView) item.findViewById(R.id.ktv_point_detail_num);
                    if (null == pointDetailText || null == pointDetailNum)
                        continue;
                    pointDetailText.setText(playerScores.getDesc());
                    pointDetailNum.setText("+" + playerScores.getScore());
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; each row fills the width with a
                    // 6 dp gap above it.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.topMargin = detailItemTopMargin;
                    pointDetailNumArea.addView(item, lp);
                }
                detailViewCache.put(detailViewPosition, item);
                detailViewPosition++;
            }

        } else {
            // Pre-round state: the level and result areas return, the buttons anchor below the
            // result area, and the tip is hidden and emptied.
            resultShown = false;
            levelArea.setVisibility(View.VISIBLE);
            resultArea.setVisibility(View.VISIBLE);


            if (bottomBtnLayoutParams != null) {
                bottomBtnLayoutParams.addRule(RelativeLayout.BELOW, R.id.ktv_kingpk_result_area);
            }

            rankingTipsText.setVisibility(View.GONE);
            rankingTipsText.setText("");
            setLevelTopMargin(true);
            pointInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the level block between the full and the reduced top margin dimensions. An
     * exception, such as a parent that is not a LinearLayout, is logged and the margin is left
     * unchanged.
     */
    public void setLevelTopMargin(boolean isFull){
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)levelLinear.getLayoutParams();
            layoutParams.topMargin = (int) activity.getResources().getDimension( isFull ? com.zaltatro.common.R.dimen.ktv_douge_level_full_top: com.zaltatro.common.R.dimen.ktv_douge_level_top);
            levelLinear.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    /**
     * Plays the win animation for the given result. It is skipped when no result is shown or the
     * popup has not been created yet.
     */
    public void refreshResultDialog(KingPkResult queryKingPkResult, boolean isHide, int state) {
        if (!isResultShown()) {
            return;
        }
        if(resultDialog != null)
        resultDialog.playWinAnim(queryKingPkResult,isHide,state);
    }

    /**
     * Plays the fail animation under the same guards as refreshResultDialog.
     */
    public void updateResultDialog(KingPkResult queryKingPkResult, boolean isHide, int state) {
        if (!isResultShown()) {
            return;
        }
        if(resultDialog != null)
        resultDialog.playFailAnim(queryKingPkResult,isHide,state);

    }

    /**
     * Plays the tie animation, which takes only the result, under the same guards.
     */
    public void updateDialogResult(KingPkResult queryKingPkResult){
        if (!isResultShown()) {
            return;
        }
        if(resultDialog != null)
        resultDialog.playTieAnim(queryKingPkResult);
    }





    @Override
    public void onClick(View view) {
    }



    /**
     * Empties the row cache and closes the popup if it is still showing. Closing it fires the
     * dismiss listener, and with it the coin toast.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        if(detailViewCache != null)
            detailViewCache.clear();

        if(resultDialog != null){
            if(resultDialog.isShowing()){
                resultDialog.dismiss();
            }
        }

    }
}
