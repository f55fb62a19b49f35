package com.zaltatro.ktv.android.kingpk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkFriendAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkGoBattleEntranceDelegate;

import java.util.List;

/**
 * 斗歌排行榜（段位榜、地区榜、好友榜）的列表：名次、头像、昵称、段位，别人那一行带“PK”按钮去发起对战。
 * 好友榜末尾那一项没有 playerBase，带着好友列表（KingPkRankDelegate.loadFriendRank），由 KingPkFriendAdapter 逐行画出。
 */
public class KingPkRankAdapter extends BaseListAdapter2<KingPkRankInfo> {

    private KtvBaseFragment fragment;
    /** 榜单所在的页签位置 */
    private int pageIndex;
    /** 当前的榜单类型：0 段位榜，1 地区榜，2 好友榜 */
    private int rankType;
    private KingPkGoBattleEntranceDelegate battleDelegate;
    private final KingPkFriendAdapter friendAdapter;

    public KingPkRankAdapter(Context context, KtvBaseFragment fragment, int pageIndex) {
        super(context);
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.friendAdapter = new KingPkFriendAdapter(context);
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setBattleDelegate(KingPkGoBattleEntranceDelegate battleDelegate) {
        this.battleDelegate = battleDelegate;
    }

    /** 页面销毁：清掉数据，不再持有页面的对战入口 */
    public void release() {
        clearWithOutNotify();
        battleDelegate = null;
        fragment = null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** 1：好友那一项 */
    @Override
    public int getItemViewType(int position) {
        KingPkRankInfo info = getItemT(position);
        return info != null && info.getPlayerBase() == null && info.getPlayerBaseList() != null ? 1 : 0;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        if (getItemViewType(position) == 1) {
            LinearLayout friends = new LinearLayout(mContext);
            friends.setOrientation(LinearLayout.VERTICAL);
            return friends;
        }
        return inflater.inflate(R.layout.ktv_kingpk_rank_item, null);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return getItemViewType(position) == 1 ? new int[0] : new int[]{R.id.ktv_rank_num, R.id.ktv_head_img, R.id.ktv_nick_name, R.id.ktv_player_level, R.id.ktv_pk_invite_btn};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        KingPkRankInfo info = getItemT(position);
        if (getItemViewType(position) == 1) {
            renderFriends((ViewGroup) convertView, info.getPlayerBaseList());
            return;
        }
        final PlayerBase player = info == null ? null : info.getPlayerBase();
        if (player == null) {
            return;
        }
        ((TextView) holder.getView(R.id.ktv_rank_num)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.ktv_nick_name)).setText(player.getNickname());
        KingPkLevelConfig level = player.getLevelInfo();
        ((TextView) holder.getView(R.id.ktv_player_level)).setText(level == null ? "" : level.getHonorContent());
        ImageView head = holder.getView(R.id.ktv_head_img);
        Glide.with(mContext).load(ImageUrlUtils.getThumbUrl(player.getHeadImg()))
                .placeholder(R.drawable.icon_user_image_default)
                .transform(new GlideCircleTransform(mContext)).into(head);
        // 自己那一行不能和自己对战
        View pkButton = holder.getView(R.id.ktv_pk_invite_btn);
        if (player.getPlayerId() == GlobalUser.getUserId()) {
            pkButton.setVisibility(View.GONE);
            pkButton.setOnClickListener(null);
        } else {
            pkButton.setVisibility(View.VISIBLE);
            pkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (battleDelegate != null) {
                        battleDelegate.openBattle(v, player.getPlayerId());
                    }
                }
            });
        }
    }

    /** 每个好友一行，复用这一项里已有的行，多出的行去掉 */
    private void renderFriends(ViewGroup friends, List list) {
        friendAdapter.setList(list);
        int count = friendAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < friends.getChildCount() ? friends.getChildAt(i) : null;
            View row = friendAdapter.getView(i, old, friends);
            if (old == null) {
                friends.addView(row);
            }
        }
        if (friends.getChildCount() > count) {
            friends.removeViews(count, friends.getChildCount() - count);
        }
    }
}
