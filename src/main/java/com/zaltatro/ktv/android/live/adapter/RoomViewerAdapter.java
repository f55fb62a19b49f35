/*
 * Renders each room viewer as a row showing a circular avatar, the nickname with a gender icon to
 * its right, and an auth or family icon. It then applies the skin's primary text colour to the
 * name, binds the player details through PlayerInfoBinder and shows a level badge. Rows whose item
 * or PlayerBase is null are left as they were. The fragment given to the constructor is passed to
 * both the auth icon loader and PlayerInfoBinder.
 */
package com.zaltatro.ktv.android.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.live.enitity.RoomViewer;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

public class RoomViewerAdapter extends BaseListAdapter2<RoomViewer> {
    /**
     * Passed to PlayerAvatarBinder and PlayerInfoBinder on every bind.
     */
    private AbsFrameworkFragment mFragment;
    public RoomViewerAdapter(AbsFrameworkFragment fragment) {
        // The base adapter's context comes from getActivity(), which is null until the fragment is
        // attached.
        super(fragment.getActivity());
        this.mFragment = fragment;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_live_viewer_list_item_img,R.id.ktv_live_user_auth_img,R.id.ktv_live_viewer_list_item_txt
                ,R.id.ktv_vip_player_icon,R.id.ktv_player_level_icon};
    }

    @Override
    public View getLayout(LayoutInflater mInflater, int position) {
        return mInflater.inflate(R.layout.ktv_live_viewer_list_item,null);
    }

    @Override
    public void renderData(int position, View view, ViewHolder viewHolder) {
        RoomViewer item = getItemT(position);
        // Every later step reads PlayerBase, so a missing one skips the whole bind.
        if(item == null || item.getPlayerBase() == null){
            return;
        }

        ImageView mUserIconIV = (ImageView) viewHolder.getView(R.id.ktv_live_viewer_list_item_img);
        TextView mUserNameTv = (TextView) viewHolder.getView(R.id.ktv_live_viewer_list_item_txt);
        ImageView authIv = (ImageView) viewHolder.getView(R.id.ktv_live_user_auth_img);
        ImageView vipIconIV = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon);
        ImageView levelIconIV = (ImageView) viewHolder.getView(R.id.ktv_player_level_icon);

        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(item.getPlayerBase().getHeadImg()))
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.drawable.icon_user_image_default)
                .into(mUserIconIV);
        mUserNameTv.setText(item.getPlayerBase().getNickname());
        // The icon goes in the right-hand slot: sex 1 gives the male icon, 0 the female icon, and
        // anything else 0, meaning no drawable.
        mUserNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.getPlayerBase().getSex() == 1 ? R.drawable.ktv_male_icon :
                        item.getPlayerBase().getSex() == 0 ? R.drawable.ktv_female_icon : 0
                , 0);

        PlayerBase playerBase = item.getPlayerBase();
        PlayerAvatarBinder.loadAuthOrFamilyIcon(mFragment, authIv,
                playerBase.getHonorAuthInfolist(),playerBase.getFamilyAuthInfo());
        // Set on every bind so recycled rows take the current skin's primary text colour.
        mUserNameTv.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));

        // A new binder is made per bind, working on the same name view that was styled above.
        PlayerInfoBinder playerInfoBinder = new PlayerInfoBinder(mFragment,mUserNameTv,vipIconIV);
        playerInfoBinder.bind(playerBase);
        PlayerBadgeHelper.showPlayerLevelBadge(levelIconIV, playerBase, 1);
    }
}
