package com.zaltatro.ktv.android.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.FocusLiveInfo;

/**
 * 我关注的主播：头像、昵称、直播状态、进入按钮和关注按钮。列表类型 1 是正在直播的主播
 * （进入直播间），其他类型是未开播的主播（进入个人空间）；进入时主播 id 就是直播间 id。
 */
public class FocusLiveAdapter extends BaseListAdapter2<FocusLiveInfo> {

    public interface FocusActionListener {
        /** type 1：主播在直播，进直播间；其他：进主播空间。 */
        void onEnterClick(long roomId, int type);

        void onFollowClick(int position);
    }

    private final Fragment fragment;
    private FocusActionListener actionListener;
    private int listType = 1;

    public FocusLiveAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void setActionListener(FocusActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setListType(int listType) {
        this.listType = listType;
        notifyDataSetChanged();
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_live_focus_img, R.id.ktv_live_focus_name, R.id.ktv_live_focus_state,
                R.id.ktv_live_focus_enter, R.id.ktv_live_focus_follow};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_live_focus_list_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        FocusLiveInfo item = getItemT(position);
        if (item == null || item.getPlayer() == null) {
            return;
        }
        final PlayerBase player = item.getPlayer();
        ImageView image = holder.getView(R.id.ktv_live_focus_img);
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(player.getHeadImg()))
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.drawable.icon_user_image_default).into(image);
        ((TextView) holder.getView(R.id.ktv_live_focus_name)).setText(player.getNickname());
        ((TextView) holder.getView(R.id.ktv_live_focus_state)).setText(listType == 1 ? "直播中" : "未开播");

        TextView enter = holder.getView(R.id.ktv_live_focus_enter);
        enter.setText(listType == 1 ? "进入" : "空间");
        View.OnClickListener enterClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                if (actionListener != null) {
                    actionListener.onEnterClick(player.getPlayerId(), listType);
                }
            }
        };
        enter.setOnClickListener(enterClick);
        convertView.setOnClickListener(enterClick);

        TextView follow = holder.getView(R.id.ktv_live_focus_follow);
        follow.setText(item.isFocus() ? "已关注" : "关注");
        follow.setSelected(item.isFocus());
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                if (actionListener != null) {
                    actionListener.onFollowClick(position);
                }
            }
        });
    }
}
