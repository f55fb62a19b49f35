package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.gift.GiftStorageList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.GiftStorageProtocol;

import java.util.List;

/**
 * 礼物仓库：参数 playerId 的仓库里的礼物（GiftStorageProtocol），每行礼物名、数量与剩余时间；
 * 参数 giftAvailable 是“我的”页上显示的可用礼物数。
 */
public class MyWarehouseFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 50;

    private TextView stateText;
    private GiftAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_my_warehouse_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("礼物仓库");
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String available = args.getString("giftAvailable");
        ((TextView) view.findViewById(R.id.ktv_warehouse_available)).setText(
                TextUtils.isEmpty(available) ? "" : "可用礼物：" + available);
        stateText = (TextView) view.findViewById(R.id.ktv_warehouse_state);
        adapter = new GiftAdapter();
        ((ListView) view.findViewById(R.id.ktv_warehouse_list)).setAdapter(adapter);
        stateText.setText("加载中…");
        new GiftStorageProtocol(getActivity()).requestGiftStorage(args.getLong("playerId"), 0, PAGE_SIZE,
                new GiftStorageProtocol.Callback() {
                    @Override
                    public void onSuccess(GiftStorageList result) {
                        if (!isAlive()) {
                            return;
                        }
                        List<Gift> gifts = result == null ? null : result.getGiftList();
                        adapter.setList(gifts);
                        stateText.setVisibility(gifts == null || gifts.isEmpty() ? View.VISIBLE : View.GONE);
                        stateText.setText("仓库里还没有礼物");
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            stateText.setVisibility(View.VISIBLE);
                            stateText.setText(TextUtils.isEmpty(reason) ? "加载失败" : reason);
                        }
                    }
                });
    }

    private class GiftAdapter extends BaseListAdapter2<Gift> {

        GiftAdapter() {
            super(getActivity());
        }

        @Override
        public View getLayout(LayoutInflater inflater, int position) {
            return inflater.inflate(R.layout.ktv_invite_achievement_item, null);
        }

        @Override
        public int[] getFindViewByIDs(int position) {
            return new int[]{R.id.ktv_invite_achievement_song_name};
        }

        @Override
        public void renderData(int position, View convertView, ViewHolder holder) {
            Gift gift = getItemT(position);
            TextView text = holder.getView(R.id.ktv_invite_achievement_song_name);
            text.setText(gift.getName() + " ×" + gift.getGiftCount() + "  剩余" + gift.getLeftHours() + "小时");
        }
    }
}
