/*
 * Binds the star room's fan rows for three uses chosen by listType: the audience list, the
 * contribution ranking and the kick list. Each row gets a rank badge or number, avatar, gender,
 * level, contribution value and a follow button. In the kick list the row shows off-mic and mute
 * buttons instead, and in the audience list managers get a more button that opens one shared
 * RankMorePopup. The constructor registers the adapter on the default EventBus, whose praise and
 * follow events update matching items in place and refresh the list, so owners must call
 * unregisterEventBus when finished.
 */
package com.zaltatro.ktv.android.kroom.star.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.ChatRoomOperateButton;
import com.zaltatro.ktv.android.common.widget.NewStyleFollowButton;
import com.zaltatro.ktv.android.kingpk.event2.PlayerStatusEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.android.kroom.view.popup.RankMorePopup;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class StarFansRankAdapter extends BaseListAdapter2<StarZoneFansRankInfo> implements View.OnClickListener {

    /**
     * Passed to each PlayerAvatarBinder when avatars are bound.
     */
    private AbsFrameworkFragment fragment;

    /**
     * Handed to the follow button, the off-mic and mute buttons and the more popup; the avatar
     * click uses StarChatRoomFragment's static room id instead.
     */
    private long roomId;

    /**
     * Only takes effect together with listType 0, where it allows the more button.
     */
    private boolean canManage;

    /**
     * One popup shared by all rows, created on the first more tap and pointed at the tapped row
     * each time.
     */
    private RankMorePopup operateDialog;

    private String singerName;

    /**
     * 0代表列表，1代表贡献榜，2代表踢人列表
     */
    private int listType;

    /**
     * The EventBus registration made here lasts until unregisterEventBus is called.
     */
    public StarFansRankAdapter(Context context, AbsFrameworkFragment fragment, long roomId) {
        super(context);
        this.fragment = fragment;
        this.roomId = roomId;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }


    /**
     * 设置列表类型
     *
     * @param listType 0代表列表，1代表贡献榜，2代表踢人列表
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setSingerName(String name) {
        this.singerName = name;
    }

    @Override
    public int[] getFindViewByIDs(int viewType) {
        return new int[]{
                R.id.ktv_kingpk_user_name,
                R.id.ktv_kingpk_rank,
                R.id.ktv_head_img,
                R.id.ktv_auth_icon,
                R.id.ktv_kingpk_level,
                R.id.ktv_kingpk_user_rank_info,
                R.id.ktv_kingpk_follow,
                R.id.ktv_rank_bottom_line,                  //用户单列背景
                R.id.ktv_rank_content_view,                 //用户单列内容布局
                R.id.ktv_star_zone_fan_layout,              //粉丝列表比赛中粉丝布局
                R.id.ktv_list_more_btn,                     //更多按钮
                R.id.ktv_off_mic_btn,                       //下麦按钮
                R.id.ktv_forbidden_btn,                     //禁言按钮
                R.id.ktv_blacklist_btn_layout,              //被踢的布局
                R.id.ktv_gender_view,                       //用户性别
                R.id.ktv_fans_head_img,                     //头像
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int viewType) {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.douge_star_chat_fans_item_layout, parent, false);
        return view;
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        final StarZoneFansRankInfo info = getItemT(position);
        // Rows without an item or a player are not rebound at all.
        if (info == null || info.getPlayerBase() == null) {
            return;
        }
        TextView name = ((TextView) holder.getView(R.id.ktv_kingpk_user_name));
        View bottomLine = (View) holder.getView(R.id.ktv_rank_bottom_line);
        final View contentView = (View) holder.getView(R.id.ktv_rank_content_view);
        final TextView mRank = ((TextView) holder.getView(R.id.ktv_kingpk_rank));
        TextView level = ((TextView) holder.getView(R.id.ktv_kingpk_level));
        TextView rankInfo = ((TextView) holder.getView(R.id.ktv_kingpk_user_rank_info));
        NewStyleFollowButton mFollowBtn = (NewStyleFollowButton) holder.getView(R.id.ktv_kingpk_follow);
        mFollowBtn.setFromType(3);
        mFollowBtn.setSingerName(singerName);
        mFollowBtn.setRoomId(roomId);
        View bgFrame = (View) holder.getView(R.id.ktv_star_zone_fan_layout);
        ImageView moreBtn = (ImageView) holder.getView(R.id.ktv_list_more_btn);
        View blacklistBtn = (View) holder.getView(R.id.ktv_blacklist_btn_layout);
        ChatRoomOperateButton offMicBtn = (ChatRoomOperateButton) holder.getView(R.id.ktv_off_mic_btn);
        ChatRoomOperateButton muteBtn = (ChatRoomOperateButton) holder.getView(R.id.ktv_forbidden_btn);
        ImageView gender = (ImageView) holder.getView(R.id.ktv_gender_view);
        View headImg = (View) holder.getView(R.id.ktv_fans_head_img);
        KingPkHelper.bindLevelText(level, info.getLevelInfo());
        rankInfo.setVisibility(View.VISIBLE);
        //贡献值
        rankInfo.setText(info.getEleNum());

        //初始化头像和徽章
        final PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(this.fragment, holder);
        playerAvatarBinder.applySmallBadgeSize();
        playerAvatarBinder.setBorder(Color.parseColor("#26272B"), 2);
        playerAvatarBinder.setUseBorder(true);

        headImg.setOnClickListener(new View.OnClickListener() {
            public void onRadioClick(View v) {
                // Posts room event 850 with the avatar's PlayerBase, read back from the tag set
                // just below.
                if (v.getTag() instanceof PlayerBase) {
                    PlayerBase presentFrom = (PlayerBase) v.getTag();
                    KtvKRoomEvent presentEvent = new KtvKRoomEvent(850, presentFrom);
                    presentEvent.setRoomId(StarChatRoomFragment.roomId);
                    EventBus.getDefault().post(presentEvent);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 忽略统计异常
                }
                onRadioClick(v);
            }
        });
        headImg.setTag(info.getPlayerBase());
        final PlayerBase player = info.getPlayerBase();

        name.setText(player.getNickname());
        // A sex of 1 selects the male icon and 0 the female icon; any other value sets resource 0,
        // which leaves no image.
        int genderResId = player.getSex() == 1 ? R.drawable.ktv_male_icon
                : player.getSex() == 0 ? R.drawable.ktv_female_icon : 0;
        gender.setImageResource(genderResId);

        //拉票状态
        info.getUserStatus();

        // The first three rows show badge drawables with no text. From the fourth row on, the text
        // is position + 1, so position 4 reads 5, and the background is removed because a recycled
        // view may still carry a badge.
        if (position == 0) {
            mRank.setText("");
            mRank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top1_icon));
        } else if (position == 1) {
            mRank.setText("");
            mRank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top2_icon));
        } else if (position == 2) {
            mRank.setText("");
            mRank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_douge_rank_item_top3_icon));
        } else {
            mRank.setText(String.format(Locale.CHINA, "%d", position + 1));
            mRank.setBackgroundDrawable(null);
        }

        // Only the last row hides its divider line.
        if (position == getCount() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        bgFrame.requestLayout();

        //设置头像和徽章大小
        int avatarSize = CommonUtils.dpToPx(mContext, 42);
        playerAvatarBinder.setImageViewSize(avatarSize, avatarSize);
        playerAvatarBinder.bindPlayer(player, false);

        int isFollow = info.getFocusStatus();
        // Compares the signed-in user with this row's player; outside the kick list this decides
        // whether the follow button is shown.
        boolean isSelf = GlobalUser.getUserId() == player.getPlayerId();
        mFollowBtn.setUserId(player.getPlayerId());
        // The follow button carries the row's holder as its tag and starts from the item's focus
        // status.
        mFollowBtn.setTag(holder);
        mFollowBtn.updateFollowState(isFollow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        //踢人列表
        if (listType == 2) {
            blacklistBtn.setVisibility(View.VISIBLE);

            moreBtn.setVisibility(View.GONE);
            mFollowBtn.setVisibility(View.GONE);
            mRank.setVisibility(View.GONE);

            layoutParams.setMargins(CommonUtils.dpToPx(mContext, 75), 0, 0, 0);

            moreBtn.setOnClickListener(this);
            ViewGroup.LayoutParams offMicBtnLp = offMicBtn.getLayoutParams();
            // Each operate button is 45 dp wide while its ban status is 0 and 65 dp otherwise.
            offMicBtnLp.width = CommonUtils.dpToPx(mContext, info.getBanLink() == 0 ? 45 : 65);
            // Type 0 goes to the off-mic button and type 1 to the mute button; each also gets the
            // user, room, nickname, current ban status and row position.
            offMicBtn.setBtnType(0);
            offMicBtn.setUserId(player.getUserId());
            offMicBtn.setRoomId(roomId);
            offMicBtn.setUserName(player.getNickname());
            offMicBtn.setBtnStatus(info.getBanLink());
            offMicBtn.setPosition(position);
            offMicBtn.setFromType(0);


            ViewGroup.LayoutParams muteBtnLp = muteBtn.getLayoutParams();
            muteBtnLp.width = CommonUtils.dpToPx(mContext, info.getBanChat() == 0 ? 45 : 65);
            muteBtn.setBtnType(1);
            muteBtn.setUserId(player.getUserId());
            muteBtn.setBtnStatus(info.getBanChat());
            muteBtn.setRoomId(roomId);
            muteBtn.setUserName(player.getNickname());
            muteBtn.setPosition(position);
            muteBtn.setFromType(0);

        } else {//观众列表
            blacklistBtn.setVisibility(View.GONE);
            mRank.setVisibility(View.VISIBLE);

            layoutParams.setMargins(CommonUtils.dpToPx(mContext, 120), 0, 0, 0);

            // The more button appears only for managers in the audience list and never on the
            // signed-in user's own row; the contribution ranking always hides it.
            if (canManage && listType == 0) {
                if (GlobalUser.getUserId() == player.getPlayerId()) {
                    moreBtn.setVisibility(View.GONE);
                } else {
                    moreBtn.setVisibility(View.VISIBLE);
                }
                // The listener captures this bind's position, player and item, so the popup opens
                // with that row's user id, nickname, room id and both ban statuses.
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    public void onRadioClick(View v) {
                        if (operateDialog == null) {
                            operateDialog = new RankMorePopup(mContext);
                        }
                        operateDialog.setPosition(position);
                        operateDialog.show(v, player.getUserId(), player.getNickname(), roomId, info.getBanLink(), info.getBanChat());
                    }

                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                            // 忽略统计异常
                        }
                        onRadioClick(v);
                    }
                });
            } else {
                moreBtn.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the button's space in the row when the row is the
            // signed-in user.
            if (!isSelf) {
                mFollowBtn.setVisibility(View.VISIBLE);
            } else {
                mFollowBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 忽略统计异常
        }
        onItemClicked(v);
    }

    public void onItemClicked(View v) {
        // Taps that arrive in rapid repetition are dropped.
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }

        v.getId();
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. Only events
     * with a positive playerId and status 1 count: the first item for that player with a non-null
     * status is marked as praised, its praise count rises by one (9 becomes 10) and the list
     * refreshes. Matching items without a status are skipped and the search goes on.
     */
    public void onEventMainThread(PlayerStatusEvent event) {
        if (event == null) {
            return;
        }
        if (event.playerId > 0 && event.status == 1) {
            List<StarZoneFansRankInfo> list = getItems();
            for (int i = 0; i < list.size(); i++) {
                StarZoneFansRankInfo item = list.get(i);
                if (item != null) {
                    PlayerBase player = item.getPlayerBase();
                    if (player != null && player.getPlayerId() == event.playerId) {
                        if (item.getUserStatus() != null) {
                            item.getUserStatus().setHasPraise(1);
                            int num = item.getUserStatus().getPraiseNum();
                            item.getUserStatus().setPraiseNum(num + 1);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same search for a follow event with a positive user id and status 1, matching
     * player ids against the event's user id and marking the item's status as followed.
     */
    public void onEventMainThread(FollowChangeEvent followEvent) {
        if (followEvent == null) {
            return;
        }
        if (followEvent.getUserId() > 0 && followEvent.getFollowStatus() == 1) {
            List<StarZoneFansRankInfo> list = getItems();
            for (int i = 0; i < list.size(); i++) {
                StarZoneFansRankInfo item = list.get(i);
                if (item != null) {
                    PlayerBase player = item.getPlayerBase();
                    if (player != null && player.getPlayerId() == followEvent.getUserId()) {
                        if (item.getUserStatus() != null) {
                            item.getUserStatus().setIsFocus(1);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs with the constructor's registration; without it the bus keeps delivering events to
     * this adapter.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
