package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.LiveRoomEntity;

/**
 * 直播结束页：主播看到“本场直播已结束”，观众看到“主播已下播”，有主播信息时显示头像昵称并可去主播空间。
 * 参数：IS_ROOM_ANCHOR、ANCHOR_ID，房间信息 flag_live_end_info（LiveRoomEntity，可无）。
 */
public class LiveEndFragment extends KtvBaseFragment implements View.OnClickListener {

    private long anchorId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_end_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean isAnchor = args.getBoolean("IS_ROOM_ANCHOR", false);
        anchorId = args.getLong("ANCHOR_ID", 0L);
        LiveRoomEntity roomInfo = args.getParcelable("flag_live_end_info");
        PlayerBase anchor = roomInfo != null ? roomInfo.getPlayerBase() : null;

        ((TextView) view.findViewById(R.id.ktv_live_end_title)).setText(isAnchor ? "本场直播已结束" : "主播已下播");
        TextView nameView = (TextView) view.findViewById(R.id.ktv_live_end_name);
        ImageView headView = (ImageView) view.findViewById(R.id.ktv_live_end_head);
        if (anchor != null) {
            nameView.setText(anchor.getNickname());
            Glide.with(this).load(ImageUrlUtils.getImageUrl(anchor.getHeadImg()))
                    .transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.icon_user_image_default).into(headView);
        } else {
            nameView.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
        }
        View zoneView = view.findViewById(R.id.ktv_live_end_zone);
        zoneView.setVisibility(!isAnchor && anchorId > 0 ? View.VISIBLE : View.GONE);
        zoneView.setOnClickListener(this);
        view.findViewById(R.id.ktv_live_end_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        if (v.getId() == R.id.ktv_live_end_zone) {
            FragmentStartHelper.openZonePage(anchorId);
        }
        finish();
    }
}
