/*
 * Binds RoomAudienceInfo entries into the manager item layout through BaseListAdapter2. renderData
 * fills the gender icon, rich-level badge, name, week rank level, avatar and the owner or manage
 * marker. It forwards row clicks by position to an optional OnUserClickListener. The bindings
 * match the audience rows of the sectioned adapter, without the online tag.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;

/**
 * 设置的adapter
 */
public class ManagerListAdapter extends BaseListAdapter2<RoomAudienceInfo> {
    private OnUserClickListener userClickListener;

    public ManagerListAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int action) {
        // Every id requested with holder.getView in renderData must be listed here.
        return new int[]{R.id.ktv_kroom_user_icon,
                R.id.ktv_kroom_user_name, R.id.ktv_user_level_info_view, R.id.ktv_kroom_user_sex,
                R.id.ktv_kroom_room_owner, R.id.ktv_kroom_manage_tag,
                R.id.ktv_player_level_icon};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int action) {
        return inflater.inflate(R.layout.ktv_kroom_set_manager_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        UserLevelInfoView levelInfoView = (UserLevelInfoView) holder.getView(R.id.ktv_user_level_info_view);
        TextView userNameTv = (TextView) holder.getView(R.id.ktv_kroom_user_name);
        ImageView mGenderIv = (ImageView) holder.getView(R.id.ktv_kroom_user_sex);
        KRoomRankAvatarView audienceHeadView = (KRoomRankAvatarView) holder.getView(R.id.ktv_kroom_user_icon);
        View hostTag = (View)holder.getView(R.id.ktv_kroom_room_owner);
        RoundTextView manageTag = (RoundTextView)holder.getView(R.id.ktv_kroom_manage_tag);
        ImageView levelImageView = (ImageView)holder.getView(R.id.ktv_player_level_icon);
        RoomAudienceInfo audience = (RoomAudienceInfo) getItem(position);
        // A null item returns before anything is bound, so the row keeps its previous content and
        // click listener.
        if (audience == null) {
            return;
        }
        // Visibility is reset before choosing: gender 1 and 0 select the two icons, and any other
        // value hides the view.
        mGenderIv.setVisibility(View.VISIBLE);
        if (audience.gender == 1) {
            mGenderIv.setImageResource(R.drawable.ktv_male_icon);
        } else if (audience.gender == 0) {
            mGenderIv.setImageResource(R.drawable.ktv_female_icon);
        } else {
            mGenderIv.setVisibility(View.GONE);
        }
        PlayerBadgeHelper.showRichLevelBadge(levelImageView, audience.user_id, audience.rich_level, 1);
        userNameTv.setText(audience.nick_name);
        levelInfoView.setWeekRankLevelInfo(audience.f_wrank_lvid);
        // The avatar and both tags are null-checked, so a layout without them still binds.
        if (audienceHeadView != null) {
            audienceHeadView.attachAvatarView();
            audienceHeadView.setAvatarUrl(audience.img_url);
            audienceHeadView.setAvatarEffectUrl(audience.f_wrank_lvid);
        }
        if(manageTag != null){
            // is_group_owner 2 shows the manage tag and 1 shows the owner marker; other values
            // hide both.
            if (audience.is_group_owner == 2){
                manageTag.setVisibility(View.VISIBLE);
            }else{
                manageTag.setVisibility(View.GONE);
            }
        }
        if(hostTag != null) {
            if (audience.is_group_owner == 1) {
                hostTag.setVisibility(View.VISIBLE);
            } else {
                hostTag.setVisibility(View.GONE);
            }
        }
        // Bound on each call so the captured position matches this row. Tracking errors are
        // swallowed, and the callback is skipped when AppStatHelper.isRepeatWithin(800) returns
        // true.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                if(userClickListener != null && !AppStatHelper.isRepeatWithin(800)){
                    userClickListener.onUserClick(position);
                }
            }
        });

    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public interface OnUserClickListener{
        void onUserClick(int index);
    }
}
