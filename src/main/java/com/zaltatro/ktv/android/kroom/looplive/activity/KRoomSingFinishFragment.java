package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomFininshInfo;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomFinishRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

/**
 * 房主关房后的本场结束页: 参数 "_data" 是房间关闭消息的 JSON (RoomFininshInfo), 缺少本场数据时按房间 id
 * 向服务端取; 显示关房提示、房主、进房人数/票数/鲜花、最佳歌手, 有付费插播的歌没唱到时提醒
 * ("extras_has_paid_song"). "is_to_room_center" 时按钮回到首页的 K 房大厅, 否则只关掉本页.
 */
public class KRoomSingFinishFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private TextView tipsView;
    private TextView ownerView;
    private TextView statsView;
    private TextView bestView;
    private boolean toRoomCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_sing_finish_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle("本场结束");
        tipsView = (TextView) view.findViewById(R.id.ktv_kroom_finish_tips);
        ownerView = (TextView) view.findViewById(R.id.ktv_kroom_finish_owner);
        statsView = (TextView) view.findViewById(R.id.ktv_kroom_finish_stats);
        bestView = (TextView) view.findViewById(R.id.ktv_kroom_finish_best);
        TextView button = (TextView) view.findViewById(R.id.ktv_kroom_finish_button);
        button.setOnClickListener(this);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        toRoomCenter = args.getBoolean("is_to_room_center", false);
        button.setText(toRoomCenter ? "去K房大厅" : "返回");
        view.findViewById(R.id.ktv_kroom_finish_paid_song)
                .setVisibility(args.getBoolean("extras_has_paid_song", false) ? View.VISIBLE : View.GONE);

        RoomFininshInfo info = null;
        String data = args.getString("_data");
        if (!TextUtils.isEmpty(data)) {
            try {
                info = new Gson().fromJson(data, RoomFininshInfo.class);
            } catch (Exception e) {
                info = null;
            }
        }
        showInfo(info);
        // 关房消息只带了房间 id 时, 本场数据向服务端取
        if (info != null && info.room_id > 0 && info.room_owner == null) {
            new RoomFinishRequest(getActivity()).requestRoomFinish(info.room_id, new RoomFinishRequest.RoomFinishListener() {
                @Override
                public void onSuccess(RoomFininshInfo result) {
                    if (isAlive() && result != null) {
                        showInfo(result);
                    }
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError error) {
                }
            });
        }
    }

    private void showInfo(RoomFininshInfo info) {
        String tips = info != null && !TextUtils.isEmpty(info.close_tips) ? info.close_tips : "哎呀房主关房了~";
        tipsView.setText(tips);
        if (info == null) {
            return;
        }
        if (info.room_owner != null) {
            ownerView.setText("房主: " + info.room_owner.nickname);
        }
        statsView.setText("进房 " + (info.enter_cnt == null ? "0" : info.enter_cnt) + " 人 · 票数 "
                + (info.tickets == null ? "0" : info.tickets) + " · 鲜花 " + info.rose);
        if (info.best_singer != null && !TextUtils.isEmpty(info.best_singer.nickname)) {
            bestView.setText("最佳歌手: " + info.best_singer.nickname);
        }
    }

    @Override
    public void onClick(View v) {
        if (toRoomCenter) {
            FragmentLauncher.showFragment(MainFragmentContainer.class, null);
            EventBus.getDefault().post(new ActionInfo(1));
        } else {
            finish();
        }
    }
}
