package com.zaltatro.ktv.android.nearby.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.LbsOpusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人：每行是演唱者的头像、昵称，和他最近的作品（eventType 0）或他所在的 K 房（eventType 1）。
 * 在“附近的人”页（pageTypeMatched）行尾显示距离；secondary 样式用作品的描述代替作品名。
 * onOpusClick 给的状态代理为头像标出在唱、在房间；setRefreshing(true) 时在换了人时重新取这些状态。
 */
public class NearbyPeopleAdapter extends LbsOpusAdapter {

    private final Fragment fragment;
    private KRoomUserStatusDelegate statusDelegate;
    private boolean selectable = true;
    private boolean refreshing;
    private boolean pageTypeMatched;
    private boolean secondaryFlag;
    private List<Long> statusUserIds;

    public NearbyPeopleAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public void setPageTypeMatched(boolean matched) {
        this.pageTypeMatched = matched;
    }

    public void setSecondaryFlag(boolean secondary) {
        this.secondaryFlag = secondary;
    }

    @Override
    public void setSelectable(boolean selected) {
        this.selectable = selected;
    }

    @Override
    public void setRefreshing(boolean onRefresh) {
        this.refreshing = onRefresh;
    }

    @Override
    public void onOpusClick(KRoomUserStatusDelegate lbsOpus) {
        this.statusDelegate = lbsOpus;
    }

    @Override
    public void setList(List<LBSOpus> list) {
        super.setList(list);
        // 动态的行每次绑定都会再给同一批人：只在人变了时再取状态（状态的回答会重绘整个列表）
        List<Long> userIds = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            userIds.add(list.get(i).getUserId());
        }
        if (refreshing && statusDelegate != null && list != null && !userIds.equals(statusUserIds)) {
            statusUserIds = userIds;
            statusDelegate.loadUserStatuses(list);
        }
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{
                R.id.ktv_nearby_people_avatar,
                R.id.ktv_nearby_people_name,
                R.id.ktv_nearby_people_info,
                R.id.ktv_nearby_people_distance,
                R.id.ktv_nearby_people_room_status
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_nearby_people_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        LBSOpus opus = getItemT(position);
        ImageView avatar = (ImageView) holder.getView(R.id.ktv_nearby_people_avatar);
        TextView name = (TextView) holder.getView(R.id.ktv_nearby_people_name);
        TextView info = (TextView) holder.getView(R.id.ktv_nearby_people_info);
        TextView distance = (TextView) holder.getView(R.id.ktv_nearby_people_distance);

        name.setText(opus.getUserName());
        if (!TextUtils.isEmpty(opus.getUserAvatar())) {
            Glide.with(fragment).load(opus.getUserAvatar()).into(avatar);
        } else {
            avatar.setImageDrawable(null);
        }
        if (opus.getEventType() == 1) {
            info.setText("在K房：" + (opus.getRoomName() != null ? opus.getRoomName() : ""));
        } else {
            String text = secondaryFlag ? opus.getOpusDesc() : opus.getOpusName();
            info.setText(text != null ? text : "");
        }
        distance.setVisibility(pageTypeMatched ? View.VISIBLE : View.GONE);
        distance.setText(formatDistance(opus.getDistance()));
        convertView.setBackgroundResource(selectable ? android.R.drawable.list_selector_background : 0);
        View roomStatus = holder.getView(R.id.ktv_nearby_people_room_status);
        roomStatus.setVisibility(View.GONE);
        if (statusDelegate != null) {
            statusDelegate.bindUserStatus(roomStatus, opus);
        }
    }

    /** 距离（米）：1 公里以内按米，以外按公里保留一位小数 */
    static String formatDistance(int meters) {
        if (meters < 1000) {
            return Math.max(meters, 0) + "m";
        }
        return String.format(java.util.Locale.US, "%.1fkm", meters / 1000f);
    }
}
