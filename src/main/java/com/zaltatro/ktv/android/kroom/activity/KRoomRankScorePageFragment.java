/*
 * Shows one room's rank list from RoomScoreRequest results. onViewCreated takes the rank type and
 * room id from the arguments, binds a KRoomRankAdapter and starts the request through the base
 * list fragment. isSpecialFragment issues the load, and parseList converts each RoomScore in
 * rank_list into a RankBean row. Unlike the two rich rank pages, the load also passes
 * getPosition7() and getPageSize().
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
import com.zaltatro.ktv.android.kroom.request.RoomScoreRequest;
import com.zaltatro.ktv.android.kroom.support.TipsViewUtils;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.entity.RoomScore;
import com.zaltatro.ktv.android.kroom.entity.RoomScoreResult;

import java.util.ArrayList;
import java.util.List;

@PageId(id = 525110116)
public class KRoomRankScorePageFragment extends KTVBaseListFragment<RankBean, RoomScoreResult, KtvPullToRefreshListView> implements AdapterView.OnItemClickListener {

    private TextView headTips;

    private int rankType;
    private long roomId;

    private RoomScoreRequest presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be present; a missing key gives 0 for the rank type and 0L for the
        // room id.
        rankType = getArguments().getInt("_rank_type_");
        roomId = getArguments().getLong("room_id");

        headTips = (TextView) view.findViewById(R.id.ktv_kroom_head_tips);
        onStatusChanged(false);

        bindAdapter(new KRoomRankAdapter(this, rankType, roomId));

        presenter = new RoomScoreRequest(getActivity());
        startRequest(presenter);
    }

    @Override
    protected List<RankBean> parseList(RoomScoreResult dataResult) {

        // The header description is set from each result before the rows are converted.
        TipsViewUtils.setTextOrHide(headTips, dataResult.description);

        List<RankBean> list = new ArrayList<RankBean>();
        List<RoomScore> t = dataResult.rank_list;
        // rank_list must be non-null. Rows keep the server's order, with index as the zero-based
        // position, so the second entry gets 1.
        for (int i = 0; i < t.size(); i++) {
            RoomScore rich = t.get(i);
            // Unlike the rich rank pages, the conversion here takes no display flag.
            RankBean rank = rich.convertRank();
            rank.index = i;
            list.add(rank);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    protected void isSpecialFragment() {
        // Uses the presenter and room id set in onViewCreated, plus the base class values
        // getPosition7() and getPageSize().
        presenter.loadRoomScores(getCallback(), roomId, getPosition7(), getPageSize());
    }

}
