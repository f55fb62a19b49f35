/*
 * Shows one room's rank list from RoomRichRequest results. onViewCreated reads the rank type and
 * room id from the arguments, binds a KRoomRankAdapter and starts the request through the base
 * list fragment. isSpecialFragment issues the load with the base class callback, and parseList
 * turns each RoomRichResult into RankBean rows. The presenter field is set before startRequest,
 * and isSpecialFragment depends on it.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.adapter.KRoomRankAdapter;
import com.zaltatro.ktv.android.kroom.request.RoomRichRequest;
import com.zaltatro.ktv.android.kroom.support.TipsViewUtils;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.entity.RoomRichInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomRichResult;

import java.util.ArrayList;
import java.util.List;

@PageId(id = 453272845)
public class KRoomRankPopularityFragment extends KTVBaseListFragment<RankBean, RoomRichResult, KtvPullToRefreshListView> implements AdapterView.OnItemClickListener {

    private TextView headTips;

    private int rankType;
    private long roomId;

    private RoomRichRequest presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be present; an absent key gives 0 for the rank type and 0L for the
        // room id.
        rankType = getArguments().getInt("_rank_type_");
        roomId = getArguments().getLong("room_id");

        headTips = (TextView) view.findViewById(R.id.ktv_kroom_head_tips);
        onStatusChanged(false);

        bindAdapter(new KRoomRankAdapter(this, rankType, roomId));

        presenter = new RoomRichRequest(getActivity());
        startRequest(presenter);
    }

    @Override
    protected List<RankBean> parseList(RoomRichResult dataResult) {
        // The header text is refreshed from every result before the rows are built.
        TipsViewUtils.setTextOrHide(headTips, dataResult.description);

        List<RankBean> list = new ArrayList<RankBean>();
        List<RoomRichInfo> t = dataResult.user_list;
        // Expects user_list to be non-null. Rows keep the server's order, and index is the
        // zero-based position, so the third entry gets 2.
        for (int i = 0; i < t.size(); i++) {
            RoomRichInfo rich = t.get(i);
            // The flag is true only when showVal equals 1; any other value passes false.
            RankBean rank = rich.convertRankV2(dataResult.showVal == 1);
            rank.index = i;
            list.add(rank);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void isSpecialFragment() {
        // Uses the presenter created in onViewCreated and the room id read there.
        presenter.loadRoomRich(getCallback(), roomId);
    }

}
