/*
 * Binds a list of fan-ranking entries for one singer's support page into rows, and animates a row
 * when its follow button succeeds. renderData styles each row by position: the first three get
 * medal backgrounds and taller rows, and the rest show a plain number. The constructor subscribes
 * the adapter to the default EventBus. A PlayerStatusEvent marks a fan as praised and redraws the
 * list. A FollowButtonHolder event plays the follow animation on the row whose ViewHolder was
 * stored as the button's tag. The owner must call unregister when done, or the adapter keeps
 * receiving events.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.kingpk.KingPkUserStatus;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.android.events.FollowButtonHolder;
import com.zaltatro.ktv.android.kingpk.event2.PlayerStatusEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.android.invitesong.action.InviteSongHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 应援明星页面粉丝排名 Adapter
 */
public class FansRankAdapter extends BaseListAdapter2<StarZoneFansRankInfo> implements View.OnClickListener {

    /**
     * Singer whose fans are listed; its name title goes to the follow button and to the avatar
     * click analytics. It is read at bind time, so set it before the list is drawn.
     */
    private StarZoneSingerInfo singerInfo;
    /**
     * Set through setPosition and read only by the avatar click analytics, which send rank + 1.
     * Every row reports this same value, e.g. rank 0 sends "1" whichever row is tapped.
     */
    private int rank;
    /**
     * Bottom padding in pixels for the content and animation areas of the top three rows,
     * converted once from 7dp when the adapter is built.
     */
    private int bottomPadding = DeviceUtils.dip2px(7);
    /**
     * Owner fragment, used by the avatar binder and as the activity source when a like is sent.
     */
    private AbsFrameworkFragment fragment;

    /**
     * The isRegistered check keeps the same instance from being registered a second time.
     */
    public FansRankAdapter(Context context, AbsFrameworkFragment fragment) {
        super(context);
        this.fragment = fragment;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setSingerInfo(StarZoneSingerInfo singerInfo) {
        this.singerInfo = singerInfo;
    }

    public void setPosition(int rank) {
        this.rank = rank;
    }

    /**
     * View ids for the row's ViewHolder. Every id that renderData and playFollowAnimation read
     * through holder.getView appears in this list.
     */
    @Override
    public int[] getFindViewByIDs(int i) {
        return new int[]{
                R.id.ktv_kingpk_user_name,
                R.id.ktv_kingpk_rank, R.id.ktv_head_img, R.id.ktv_auth_icon, R.id.ktv_kingpk_level,
                R.id.ktv_kingpk_user_rank_info, R.id.ktv_kingpk_follow, R.id.ktv_kingpk_like, R.id.ktv_kingpk_like_image,
                R.id.ktv_kingpk_like_text, R.id.ktv_rank_bottom_line, R.id.ktv_item_bg_top3, R.id.ktv_rank_content_view,
                R.id.ktv_kingpk_enlarge_anim_view, R.id.ktv_kingpk_follow_text_anim, R.id.ktv_kingpk_enlarge_anim_view_area,

                R.id.ktv_star_zone_fan_layout
        };
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int pos) {
        return inflater.inflate(R.layout.ktv_kingpk_star_fans_item_layout, parent, false);
    }

    /**
     * Fills one recycled row. Because rows are reused, each position branch below sets every
     * visibility, background and padding it touches, so no styling carries over from a row bound
     * earlier.
     */
    @Override
    public void renderData(final int pos, View v, ViewHolder holder) {
        StarZoneFansRankInfo item = getItemT(pos);
        if (item == null) {
            return;
        }
        PlayerBase player = item.getPlayerBase();
        if (player == null) {
            return;
        }
        View itemBgTop3 = (View) holder.getView(R.id.ktv_item_bg_top3);
        TextView tvUserName = (TextView) holder.getView(R.id.ktv_kingpk_user_name);
        View bottomLine = (View) holder.getView(R.id.ktv_rank_bottom_line);
        View tvRankContentView = (View) holder.getView(R.id.ktv_rank_content_view);
        TextView tvRank = (TextView) holder.getView(R.id.ktv_kingpk_rank);
        TextView tvLevel = (TextView) holder.getView(R.id.ktv_kingpk_level);
        TextView tvUserRankInfo = (TextView) holder.getView(R.id.ktv_kingpk_user_rank_info);
        // The follow button is configured again on every bind, because the view may have belonged
        // to another row before.
        DymaticFollowButton btnFollow = (DymaticFollowButton) holder.getView(R.id.ktv_kingpk_follow);
        btnFollow.setFollowSuccessRefreshView(true);
        btnFollow.setFromPage(2);
        btnFollow.setStatistics(String.valueOf(4));
        btnFollow.setP1(KingPkHelper.getSingerNameTitle(singerInfo));

        View enlargeAnimArea = (View) holder.getView(R.id.ktv_kingpk_enlarge_anim_view_area);

        View starZoneFanLayout = (View) holder.getView(R.id.ktv_star_zone_fan_layout);

        KingPkHelper.bindLevelText(tvLevel, item.getLevelInfo());
        tvUserRankInfo.setVisibility(View.VISIBLE);
        tvUserRankInfo.setText(item.getDesc());

        // A new binder wraps this row's holder on every bind. Its border flag is set per position
        // below, before bindPlayer draws the avatar.
        PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, holder);
        avatarBinder.applySmallBadgeSize();

        avatarBinder.setBorder(Color.BLACK, 2);
        avatarBinder.setClickListener(new PlayerAvatarBinder.PlayerClickListener() {
            @Override
            public void onPlayerClick(PlayerBase player) {
                UmsAgent.trackEventWithOneParam(mContext, "ktv_singerpk_idolfans_rank_click", KingPkHelper.getSingerNameTitle(singerInfo), String.valueOf(rank + 1));
            }
        });
        tvUserName.setText(player.getNickname());

        KingPkUserStatus userStatus = item.getUserStatus();

        // Positions 0 to 2 get a medal background and a rank icon instead of a number, hide the
        // divider and add the bottom padding. The rank text is cleared so that the icon shows
        // alone.
        if (pos == 0) {
            itemBgTop3.setVisibility(View.VISIBLE);
            itemBgTop3.setBackgroundResource(R.drawable.ktv_douge_rank_item_top1_bg);
            bottomLine.setVisibility(View.GONE);
            avatarBinder.setUseBorder(true);
            tvRank.setText("");
            tvRank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top1_icon));
            tvRankContentView.setPadding(0, 0, 0, bottomPadding);
            enlargeAnimArea.setPadding(0, 0, 0, bottomPadding);

        } else if (pos == 1) {
            itemBgTop3.setVisibility(View.VISIBLE);
            itemBgTop3.setBackgroundResource(R.drawable.ktv_douge_rank_item_top2_bg);
            bottomLine.setVisibility(View.GONE);
            avatarBinder.setUseBorder(true);
            tvRank.setText("");
            tvRank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top2_icon));
            tvRankContentView.setPadding(0, 0, 0, bottomPadding);
            enlargeAnimArea.setPadding(0, 0, 0, bottomPadding);

        } else if (pos == 2) {
            itemBgTop3.setVisibility(View.VISIBLE);
            itemBgTop3.setBackgroundResource(R.drawable.ktv_douge_rank_item_top3_bg);
            bottomLine.setVisibility(View.GONE);
            avatarBinder.setUseBorder(true);
            tvRank.setText("");
            tvRank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top3_icon));
            tvRankContentView.setPadding(0, 0, 0, bottomPadding);
            enlargeAnimArea.setPadding(0, 0, 0, bottomPadding);

        } else {
            // Rows from the fourth on undo the medal styling and show the 1-based position, e.g.
            // pos 4 shows "5". The divider shows under every row except the last, so the list ends
            // without a line.
            itemBgTop3.setVisibility(View.GONE);
            itemBgTop3.setBackgroundResource(0);
            avatarBinder.setUseBorder(false);
            tvRank.setText(String.format(Locale.CHINA, "%d", pos + 1));
            tvRank.setBackgroundDrawable(null);
            tvRankContentView.setPadding(0, 0, 0, 0);
            enlargeAnimArea.setPadding(0, 0, 0, 0);
            if (pos == getCount() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

        ViewGroup.LayoutParams layoutParams = starZoneFanLayout.getLayoutParams();
        // The first three rows are 84dp tall and the others 73dp. The height is written into the
        // existing LayoutParams, and requestLayout applies the change.
        if(pos<3){
            layoutParams.height = CommonUtils.dpToPx(mContext, 84);
        }else{
            layoutParams.height = CommonUtils.dpToPx(mContext, 73);
        }
        starZoneFanLayout.requestLayout();

        avatarBinder.bindPlayer(player, true);

        View layoutLike = (View) holder.getView(R.id.ktv_kingpk_like);
        ImageView imgLike = (ImageView) holder.getView(R.id.ktv_kingpk_like_image);
        TextView tvLikeCount = (TextView) holder.getView(R.id.ktv_kingpk_like_text);
        // The like area starts hidden. It is shown below only when the follow button is hidden and
        // praise is enabled.
        layoutLike.setVisibility(View.GONE);

        final int status = item.getStatus();
        btnFollow.setStatus(status);
        // The follow button shows only for other users with status 0. For one's own row or any
        // nonzero status, the button hides and the like area appears if showPraise is 1.
        boolean isSelf = GlobalUser.getUserId() == player.getPlayerId();
        btnFollow.bindData(item, player.getPlayerId());
        btnFollow.setTag(holder);
        //holder是必须要带的，等点击关注的时候的点赞动画需要
        if (isSelf || status != 0) {
            btnFollow.setVisibility(View.GONE);
            if (userStatus != null && userStatus.getShowPraise() == 1) {
                layoutLike.setVisibility(View.VISIBLE);
            }
        } else {
            layoutLike.setVisibility(View.GONE);
            btnFollow.setVisibility(View.VISIBLE);
        }
        // Rows already praised get the filled icon and no click listener. Otherwise this adapter
        // handles the click and stores the row's player as the tag, which handleLikeClick needs.
        // If userStatus is null, none of these are changed.
        if (userStatus != null) {
            if (userStatus.getHasPraise() == 1) {
                imgLike.setImageResource(R.drawable.ktv_dynamic_btn_praised_icon_hm);
                layoutLike.setOnClickListener(null);
                layoutLike.setTag(null);
            } else {
                imgLike.setImageResource(R.drawable.ktv_dynamic_btn_no_praise_icon_hm);
                layoutLike.setOnClickListener(this);
                layoutLike.setTag(player);
            }
            tvLikeCount.setText(FormatUtil.formatLongWanDecimal(userStatus.getPraiseNum()));
        }
    }

    /**
     * 用户主动点赞的操作
     */
    public void handleLikeClick(View v) {
        // Returns at once when AppStatHelper reports a rapid repeated tap, so a quick double tap
        // does not send twice.
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        int id = v.getId();
        // Acts only on the like area when it carries a PlayerBase tag. renderData sets that tag
        // only on rows not yet praised and clears it otherwise.
        if (id == R.id.ktv_kingpk_like && v.getTag() instanceof PlayerBase) {
            PlayerBase playerBase = (PlayerBase) v.getTag();
            // Mended: the invite went through a helper that is not in the app; InviteSongHelper.sendInvite
            // is the app's invite path (portal "5"); it does not take the singer title.
            InviteSongHelper.sendInvite(fragment.getActivity(), GlobalUser.getUserId(), playerBase.getPlayerId(),
                    playerBase.getSex(), playerBase.getNickname(), "5", null);
        }
    }

    /**
     * Runs on the main thread, as the onEventMainThread name tells EventBus. Only status 1 for a
     * positive player id counts. The first row for that player that has a user status is marked
     * praised, its count goes up by one, and the redraw swaps the icon and drops the click
     * listener. Rows with a null status are passed over and the search goes on.
     */
    public void onEventMainThread(PlayerStatusEvent event) {
        if (event == null || event.playerId <= 0 || event.status != 1) {
            return;
        }
        List<StarZoneFansRankInfo> mDatas = getItems();
        for (int i = 0; i < mDatas.size(); i++) {
            final StarZoneFansRankInfo item = mDatas.get(i);
            if (item != null && item.getPlayerBase() != null && item.getPlayerBase().getPlayerId() == event.playerId) {
                if (item.getUserStatus() != null) {
                    item.getUserStatus().setHasPraise(1);
                    item.getUserStatus().setPraiseNum(item.getUserStatus().getPraiseNum() + 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Every FollowButtonHolder posted on the bus reaches this adapter while it is registered.
     * playFollowAnimation animates only when the button's tag is a ViewHolder.
     */
    public void onEventMainThread(FollowButtonHolder event) {
        if (event != null && event.button != null) {
            playFollowAnimation(event);
        }
    }

    /**
     * 關注的动画处理
     */
    private void playFollowAnimation(FollowButtonHolder event) {
        final DymaticFollowButton button = event.button;
        if (button == null) {
            return;
        }
        button.reset();
        // The tag set in renderData leads back to the row's views. A button without a ViewHolder
        // tag is only reset.
        if (event.button.getTag() instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) event.button.getTag();
            final View likeView = (View) holder.getView(R.id.ktv_kingpk_like);

            final View enlargeAnimView = (View) holder.getView(R.id.ktv_kingpk_enlarge_anim_view);
            // The pivot moves to the centre only once the view has a measured size, so the 1.4x
            // pulse grows around its middle.
            if (enlargeAnimView.getWidth() > 0 && enlargeAnimView.getHeight() > 0) {
                enlargeAnimView.setPivotX(enlargeAnimView.getWidth() / 2);
                enlargeAnimView.setPivotY(enlargeAnimView.getHeight() / 2);
            }

            final View followText = (View) holder.getView(R.id.ktv_kingpk_follow_text_anim);

            // All animators start together and are staggered only by start delays. Here the
            // enlarge view grows to 1.4x and fades from 0.8 to 0 over 0 to 650ms, while the button
            // shrinks to half size and fades out over 0 to 250ms.
            ObjectAnimator bottomAnim1 = ObjectAnimator.ofFloat(enlargeAnimView, "scaleX", 1.0f, 1.4f);
            bottomAnim1.setDuration(250 + 400);
            ObjectAnimator bottomAnim2 = ObjectAnimator.ofFloat(enlargeAnimView, "scaleY", 1.0f, 1.4f);
            bottomAnim2.setDuration(250 + 400);
            ObjectAnimator bottomAnim3 = ObjectAnimator.ofFloat(enlargeAnimView, "alpha", 0.8f, 0f);
            bottomAnim3.setDuration(250 + 400);

            ObjectAnimator topAnim1 = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 0.5f);
            topAnim1.setDuration(250);
            ObjectAnimator topAnim2 = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 0.5f);
            topAnim2.setDuration(250);
            ObjectAnimator topAnim3 = ObjectAnimator.ofFloat(button, "alpha", 1.0f, 0.0f);
            topAnim3.setDuration(250);

            // The follow text appears at 250ms with zero duration and rises 25dp from 250 to
            // 900ms. It fades out from 400 to 650ms, so it is gone before it stops rising.
            ObjectAnimator followTextAnim1 = ObjectAnimator.ofFloat(followText, "alpha", 0.0f, 1.0f);
            followTextAnim1.setStartDelay(250);
            followTextAnim1.setDuration(0);
            ObjectAnimator followTextAnim2 = ObjectAnimator.ofFloat(followText, "translationY", 0f, -CommonUtils.dpToPx(mContext, 25));
            followTextAnim2.setStartDelay(250);
            followTextAnim2.setDuration(400 + 250);
            ObjectAnimator followTextAnim3 = ObjectAnimator.ofFloat(followText, "alpha", 1.0f, 0.0f);
            followTextAnim3.setStartDelay(400);
            followTextAnim3.setDuration(250);

            //点赞的动画
            ObjectAnimator likeAnim1 = ObjectAnimator.ofFloat(likeView, "alpha", 0.0f, 1.0f);
            likeAnim1.setStartDelay(250);
            likeAnim1.setDuration(200);

            ObjectAnimator likeAnimScale1 = ObjectAnimator.ofFloat(likeView, "scaleX", 0.55f, 1.1f);
            likeAnimScale1.setStartDelay(250);
            likeAnimScale1.setDuration(200);

            ObjectAnimator likeAnimScale2 = ObjectAnimator.ofFloat(likeView, "scaleY", 0.55f, 1.1f);
            likeAnimScale2.setStartDelay(250);
            likeAnimScale2.setDuration(200);


            ObjectAnimator likeAnimScale3 = ObjectAnimator.ofFloat(likeView, "scaleX", 1.1f, 0.9f);
            likeAnimScale3.setStartDelay(250 + 200);
            likeAnimScale3.setDuration(200);

            ObjectAnimator likeAnimScale4 = ObjectAnimator.ofFloat(likeView, "scaleY", 1.1f, 0.9f);
            likeAnimScale4.setStartDelay(250 + 200);
            likeAnimScale4.setDuration(200);

            ObjectAnimator likeAnimScale5 = ObjectAnimator.ofFloat(likeView, "scaleX", 0.9f, 1.05f);
            likeAnimScale5.setStartDelay(250 + 200 + 200);
            likeAnimScale5.setDuration(200);

            ObjectAnimator likeAnimScale6 = ObjectAnimator.ofFloat(likeView, "scaleY", 0.9f, 1.05f);
            likeAnimScale6.setStartDelay(250 + 200 + 200);
            likeAnimScale6.setDuration(200);

            ObjectAnimator likeAnimScale7 = ObjectAnimator.ofFloat(likeView, "scaleX", 1.05f, 0.95f);
            likeAnimScale7.setStartDelay(250 + 200 + 200 + 200);
            likeAnimScale7.setDuration(200);

            ObjectAnimator likeAnimScale8 = ObjectAnimator.ofFloat(likeView, "scaleY", 1.05f, 0.95f);
            likeAnimScale8.setStartDelay(250 + 200 + 200 + 200);
            likeAnimScale8.setDuration(200);

            ObjectAnimator likeAnimScale9 = ObjectAnimator.ofFloat(likeView, "scaleX", 0.95f, 1.0f);
            likeAnimScale9.setStartDelay(250 + 200 + 200 + 200 + 200);
            likeAnimScale9.setDuration(200);

            ObjectAnimator likeAnimScale10 = ObjectAnimator.ofFloat(likeView, "scaleY", 0.95f, 1.0f);
            likeAnimScale10.setStartDelay(250 + 200 + 200 + 200 + 200);
            likeAnimScale10.setDuration(200);

            // play(...).with(...) makes every animator start together with the first one. The
            // order of the chain does not matter; only each animator's own delay does.
            final AnimatorSet set = new AnimatorSet();
            set.play(bottomAnim1).with(bottomAnim2).with(bottomAnim3).
                    with(topAnim1).with(topAnim2).with(topAnim3).
                    with(followTextAnim1).with(followTextAnim2).with(followTextAnim3)
                    .with(likeAnim1)
                    .with(likeAnimScale1)
                    .with(likeAnimScale2)
                    .with(likeAnimScale3)
                    .with(likeAnimScale4)
                    .with(likeAnimScale5)
                    .with(likeAnimScale6)
                    .with(likeAnimScale7)
                    .with(likeAnimScale8)
                    .with(likeAnimScale9)
                    .with(likeAnimScale10)
            ;

            // On end, the button is hidden and its scale and alpha are restored, and the enlarge
            // view's scale and the text's offset are put back, so a recycled row starts from
            // normal values. The like area stays visible.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    button.setVisibility(View.GONE);
                    button.setScaleX(1.0f);
                    button.setScaleY(1.0f);
                    button.setAlpha(1.0f);
                    enlargeAnimView.setScaleY(1.0f);
                    enlargeAnimView.setScaleX(1.0f);
                    followText.setVisibility(View.GONE);
                    followText.setTranslationY(0f);
                }

                // Sets the starting state before any delayed animator runs. The like area is made
                // visible but transparent at 0.55 scale, and the follow text visible but
                // transparent, so neither flashes during the first 250ms. The count text is asked
                // to lay out again as its parent turns visible.
                @Override
                public void onAnimationStart(Animator animation) {
                    likeView.setVisibility(View.VISIBLE);
                    if (likeView.findViewById(R.id.ktv_kingpk_like_text) != null) {
                        likeView.findViewById(R.id.ktv_kingpk_like_text).requestLayout();
                    }
                    if (likeView.getWidth() > 0 && likeView.getHeight() > 0) {
                        likeView.setPivotX(likeView.getWidth() / 2);
                        likeView.setPivotY(likeView.getHeight() / 2);
                    }
                    likeView.setScaleX(0.55f);
                    likeView.setScaleY(0.55f);
                    followText.setVisibility(View.VISIBLE);
                    followText.setAlpha(0f);
                    enlargeAnimView.setAlpha(0.2f);
                    likeView.setAlpha(0f);
                }
            });
            // An interpolator set on an AnimatorSet is passed to every child animator, so each
            // step moves at a constant speed.
            set.setInterpolator(new LinearInterpolator());
            set.start();
        }
    }

    /**
     * Pairs with the register call in the constructor. Once the owner calls it, the bus stops
     * delivering events to this adapter.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return null;
    }

    /**
     * Click tracking runs first and any Throwable from it is caught, so a failure there never
     * stops the like handling that follows.
     */
    @Override
    public void onClick(View v) {
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleLikeClick(v);
    }
}
