package com.zaltatro.ktv.android.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

/**
 * 推荐关注列表：第 0 项是占位的列表头，其余每行一个推荐的人（头像、昵称、推荐理由、关注按钮），
 * 点一行打开那个人的主页。
 */
public class DynamicRecommendAdapter extends BaseListAdapter2<DynamicRecommendPlayer> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAYER = 1;

    private final KtvBaseFragment fragment;

    public DynamicRecommendAdapter(Context context, KtvBaseFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /** 加在列表末尾并刷新 */
    public void append(DynamicRecommendPlayer player) {
        mList.add(player);
        notifyDataSetChanged();
    }

    /** 换肤后重画：行在绑定时读取皮肤颜色 */
    public void updateSkin() {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PLAYER;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            View header = new View(mContext);
            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dpToPx(mContext, 8)));
            return header;
        }
        return inflater.inflate(R.layout.ktv_dynamic_item_recommend_user_info, parent, false);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return new int[0];
        }
        return new int[]{R.id.ktv_dyanmic_recommend_img_head, R.id.ktv_dyanmic_recommend_txt_name,
                R.id.ktv_dyanmic_recommend_txt_reason, R.id.ktv_dyanmic_recommend_btn_follow,
                R.id.ktv_dyanmic_recommend_click_layout};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final DynamicRecommendPlayer element = getItemT(position);
        if (position == 0 || element == null || element.getPlayer() == null) {
            return;
        }
        View headImg = holder.getView(R.id.ktv_dyanmic_recommend_img_head);
        TextView txtName = (TextView) holder.getView(R.id.ktv_dyanmic_recommend_txt_name);
        SkinSecondaryIconText txtReason = (SkinSecondaryIconText) holder.getView(R.id.ktv_dyanmic_recommend_txt_reason);
        DymaticFollowButton btnFollow = (DymaticFollowButton) holder.getView(R.id.ktv_dyanmic_recommend_btn_follow);
        // 这一页没有播放器，推荐作品的试听区不显示
        holder.getView(R.id.ktv_dyanmic_recommend_click_layout).setVisibility(View.INVISIBLE);

        PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, headImg);
        avatarBinder.setImageSize(CommonUtils.dpToPx(mContext, 65));
        avatarBinder.bindPlayerWithFlag(element.getPlayer(), false, true);
        txtName.setText(element.getPlayer().getNickname());
        txtReason.setText(element.getSourceContentDes());
        btnFollow.bindData(element, element.getPlayer().getPlayerId());
        btnFollow.setStatus(element.getStatus());
        btnFollow.setSource(element.getSource());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                FragmentStartHelper.openZonePage(element.getPlayer().getPlayerId());
            }
        });
    }
}
