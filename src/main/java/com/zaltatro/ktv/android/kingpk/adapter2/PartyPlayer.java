/*
 * Binds KingPk friend rows for a list adapter and routes taps on them. renderData fills each
 * recycled row from one KingPkFriend: nickname with a gender icon, a circular avatar with a head
 * frame, online and status indicators, a level badge, an optional description, and either an
 * invite button or a status tip. The invite button carries the friend as its tag and the avatar
 * carries the player id. onClick records the click, then handleClick passes the friend to the
 * registered OnSelectListener or opens the zone page. The inviteIds set supplied by the caller
 * marks rows as already invited.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.kingpk.delegate2.OnlineStatusDelegate;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Set;

/**
 * Lists KingPk friends, each with an invite button or a status tip.
 */
public class PartyPlayer extends BaseListAdapter2<KingPkFriend> implements View.OnClickListener {
    /**
     * Receives the friend behind an invite button tap; while it is null, those taps do nothing.
     */
    private OnSelectListener selectListener;
    private int selectMode = 1;
    /**
     * Player ids already invited, held by reference, so later changes the caller makes to the set
     * affect rows rendered after that; null or empty marks no one.
     */
    private Set<Long> inviteIds;
    private OnlineStatusDelegate inviteHelper;
    /**
     * Fallback for the level badge when a friend has no KingPkLevelConfig; while it is null the
     * badge stays hidden for such friends.
     */
    private KRoomUserStatusDelegate levelRenderer;

    public PartyPlayer(Context mContext) {
        super(mContext);
    }

    public void setSelectMode(int selectModel) {
        this.selectMode = selectModel;
    }

    @Override
    public int[] getFindViewByIDs(int pos) {
        // Ids the holder caches for each row; renderData and the click handling look these views
        // up by id.
        return new int[]{R.id.ktv_select_btn, R.id.ktv_is_online, R.id.ktv_head_img, R.id.ktv_nick_name, R.id.ktv_kingpk_select_user_item,R.id.ktv_kingpk_level,R.id.ktv_list_item,R.id.ktv_desc_text,R.id.ktv_select_tip};
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int pos) {
        return layoutInflater.inflate(R.layout.ktv_kingpk_select_user_item, null);
    }

    @Override
    public void renderData(int index, View convertView, ViewHolder holder) {
        KingPkFriend kingPkFriend = getItemT(index);
        // A row with no item is left showing whatever its recycled view showed before.
        if (kingPkFriend == null) {
            return;
        }

        TextView tv_desc = (TextView) holder.getView(R.id.ktv_desc_text);

        ImageView headImg = (ImageView) holder.getView(R.id.ktv_head_img);
        headImg.setTag(kingPkFriend.getPlayerId());
        headImg.setOnClickListener(this);

        TextView nick = (TextView) holder.getView(R.id.ktv_nick_name);
        TextView levelView = (TextView) holder.getView(R.id.ktv_kingpk_level);
        nick.setText(kingPkFriend.getUserName());
        // The gender icon is a square 14dp in pixels, drawn to the right of the nickname: 0 is
        // female, 1 is male, and any other value clears the compound drawables so a recycled row
        // does not keep an old icon.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.common_14dp);
        if (kingPkFriend.getGender() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(com.zaltatro.common.R.drawable.douge_female_icon);
            drawable.setBounds(0, 0, size, size);
            nick.setCompoundDrawables(null, null, drawable, null);
        } else if (kingPkFriend.getGender() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(com.zaltatro.common.R.drawable.douge_male_icon);
            drawable.setBounds(0, 0, size, size);
            nick.setCompoundDrawables(null, null, drawable, null);
        } else {
            nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        Glide.with(mContext).load(kingPkFriend.getUserAvatar()).transform(new
                GlideCircleTransform(mContext)).placeholder(R.drawable.icon_singer_image_default).into(headImg);
        DecorationManager.getInstance().showHeadFrameOnView(headImg, new UserIdentity(kingPkFriend.getUserId()));

        RoundRectTextView selectBtn = (RoundRectTextView) holder.getView(R.id.ktv_select_btn);
        TextView selectTip = (TextView) holder.getView(R.id.ktv_select_tip);

        // Once the id is in inviteIds the item itself is flagged, so it is still shown as invited
        // even if the id later leaves the set.
        if (isInvited(kingPkFriend.getPlayerId())) {
            kingPkFriend.setHasInvite(true);
        }

        // Reset first because views are reused; the branches below turn it back on only when
        // needed.
        selectTip.setVisibility(View.GONE);

        // Invited rows show the in-progress tip instead of the button. Otherwise the button is
        // fully restyled to the white invite look, since a recycled row may have had it hidden or
        // styled differently.
        if(kingPkFriend.isHasInvite()){
            selectTip.setText("邀请中");
            selectTip.setVisibility(View.VISIBLE);
            selectBtn.setVisibility(View.GONE);
        } else {
            selectBtn.setEnabled(true);
            selectBtn.setOnClickListener(this);
            selectBtn.setText("邀请");
            selectBtn.setTextColor(Color.parseColor("#1B25B4"));
            selectBtn.setStateEnable(true, 0);
            selectBtn.setNoFillStyle(false);
            selectBtn.setVisibility(View.VISIBLE);
            selectBtn.setNormalColor(Color.WHITE);
        }

        // This tag is the item that handleClick hands to the listener.
        selectBtn.setTag(kingPkFriend);
        ImageView onlineImg = (ImageView) holder.getView(R.id.ktv_is_online);

        // The online icon shows only when getIsOnline is 1. Status 0 gets the plain online icon;
        // any other status hides the invite button and shows status_desc in the tip, replacing the
        // invited text. Example: isOnline 1, status 3, status_type 1 sets status_desc to the busy
        // label and shows it.
        if(kingPkFriend.getIsOnline() == 1){
            onlineImg.setVisibility(View.VISIBLE);
            if (kingPkFriend.getStatus() == 0) {
                onlineImg.setImageResource(R.drawable.douge_online_icon);
            } else {
                onlineImg.setImageResource(R.drawable.ktv_douge_offline_icon2);

                if(kingPkFriend.getStatus_type() == 1){
                    kingPkFriend.setStatus_desc("忙碌中");
                    selectTip.setVisibility(View.VISIBLE);
                    selectBtn.setVisibility(View.GONE);
                } else if(kingPkFriend.getStatus_type() == -2 || kingPkFriend.getStatus_type() == 2){
                    selectTip.setText(kingPkFriend.getStatus_desc());
                    selectTip.setVisibility(View.VISIBLE);
                    selectBtn.setVisibility(View.GONE);
                } else {
                    selectBtn.setVisibility(View.GONE);
                }

                selectTip.setVisibility(View.VISIBLE);
                selectTip.setText(kingPkFriend.getStatus_desc());
            }
        }else{
            onlineImg.setVisibility(View.GONE);
        }

        // Hidden up front; the level config, or failing that levelRenderer, decides whether it
        // shows.
        levelView.setVisibility(View.GONE);
        KingPkLevelConfig levelConfig = kingPkFriend.getLevelInfo();
        if(null != levelConfig) {
            KingPkHelper.bindLevelText(levelView, levelConfig);
        } else {
            if(levelRenderer != null){
                levelRenderer.bindMedalView(levelView,kingPkFriend);
            }
        }
        // An empty or null description hides the line so a recycled row does not keep old text.
        if(!TextUtils.isEmpty(kingPkFriend.getDesc())){
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(kingPkFriend.getDesc());
        } else {
            tv_desc.setVisibility(View.GONE);
        }
    }

    public void handleClick(View v) {
        // Taps for which AppStatHelper.isRepeatWithin(500) returns true are ignored on both the
        // button and the avatar.
        if (AppStatHelper.isRepeatWithin(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ktv_select_btn:
                // A select tap with no friend tag or no listener does nothing.
                if (v.getTag() instanceof KingPkFriend) {
                    if (selectListener != null) {
                        KingPkFriend kingPkFriend1 = (KingPkFriend) v.getTag();
                        selectListener.onSelect(kingPkFriend1);
                    }
                }
                break;
            case R.id.ktv_head_img:
                if (v.getTag() != null) {
                    // The tag is the playerId set in renderData. A numeric tag is used as is;
                    // other text that will not parse opens the zone page for id 0.
                    FragmentStartHelper.openZonePage(v.getTag() instanceof Number
                            ? ((Number) v.getTag()).longValue()
                            : (long) StringUtils.parseInt(v.getTag().toString(), 0));
                }
                break;
        }
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(KingPkFriend kingPkFriend);
    }

    private boolean isInvited(long playerId) {
        // Returns false for a null or empty set, so no row is marked invited until ids are
        // supplied.
        if(CollectionUtils.isNotEmpty(inviteIds) && inviteIds.contains(playerId)){
            return true;
        }

        return false;
    }

    public Set<Long> getInviteIds() {
        return inviteIds;
    }

    public void setInviteIds(Set<Long> inviteIds) {
        this.inviteIds = inviteIds;
    }

    public void setInviteHelper(OnlineStatusDelegate onlineStatusDelegate){
        this.inviteHelper = onlineStatusDelegate;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs first, and any Throwable it throws is swallowed, so the tap still reaches
        // handleClick.
        try {
            DataCollector.getInstance().trackClick(v);
        }catch(Throwable t){
            // click tracking failures are ignored
        }
        handleClick(v);
    }
}
