/*
 * Shows a paged list of the audience currently in one room. The rank type and room id are read
 * from the arguments, a KRoomRankAdapter is bound, and the first request starts. isSpecialFragment
 * loads a page using the base class's position and page size, and parseList turns each
 * RoomAudienceResult into RankBeans while updating the online-count header. Mic on and off events
 * for the same room update the matching listed user in place.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.adapter.KRoomRankAdapter;
import com.zaltatro.ktv.android.kroom.request.RoomAudienceRequest;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 498110313)
public class KRoomRankAudiencePageFragment extends KTVBaseListFragment<RankBean, RoomAudienceResult, KtvPullToRefreshListView> implements AdapterView.OnItemClickListener {

    private KRoomRankAdapter adapter2;
    private TextView countText;
    private long roomId;
    private RoomAudienceRequest dataSource;
    private int rankType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be present, since getArguments is dereferenced without a check.
        rankType = getArguments().getInt("_rank_type_");
        roomId = getArguments().getLong("room_id");

        countText = (TextView) view.findViewById(R.id.ktv_kroom_head_tips);
        adapter2 = new KRoomRankAdapter(this, rankType, roomId);
        bindAdapter(adapter2);
        dataSource = new RoomAudienceRequest(getActivity());
        this.startRequest(dataSource);
    }

    @Override
    protected List<RankBean> parseList(RoomAudienceResult jsonString) {
        // The header shows the server total, for example total 25 gives "当前房间在线人数  25人".
        countText.setText(String.format("当前房间在线人数  %d人", jsonString.total));
        List<RoomAudienceInfo> list = jsonString.user_list;
        List<RankBean> rankBeanList = new ArrayList<RankBean>();
        for (int i = 0; i < list.size(); i++) {
            RankBean bean = list.get(i).convertRank();
            // The index is the position within this result and starts at 0 for each result parsed.
            bean.index = i;
            rankBeanList.add(bean);
        }
        if (roomId != 0) {
        }
        return rankBeanList;
    }

    @Override
    protected void isSpecialFragment() {
        // Results come back through the base class callback and are then handled by parseList.
        dataSource.loadAudiences(this.getCallback(), roomId, getPosition7(), getPageSize());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    public void onEventMainThread(KtvKRoomEvent event) {
        // Events arriving after the fragment is no longer alive, or belonging to another room, are
        // ignored.
        if (!isAlive()) return;
        if (event.getRoomId() != roomId) return;
        switch (event.event) {
            case 872: // 某个麦位有人上麦、下麦
                // objs[0] must be a Long user id and objs[1] a Boolean telling whether the user is
                // now on mic.
                updateMicState((Long) event.objs[0], (Boolean) event.objs[1]);
                return;
        }
    }

    private void updateMicState(long userId, boolean isPlayer) {
        List<RankBean> items = adapter2.getItems();
        // With no items loaded yet, the event is dropped.
        if (items == null) return;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RankBean bean = items.get(i);
            // user_id must be a decimal number within long range, or parseLong throws.
            if (Long.parseLong(bean.user_id) == userId) {
                if (bean.mic_info != null) {
                    // On mic sets is_player to 2, off mic sets it to 3. A matched bean without
                    // mic_info is left unchanged and not redrawn.
                    bean.mic_info.is_player = isPlayer ? 2 : 3;
                    adapter2.notifyDataSetChanged();
                }
                // Stops at the first matching user.
                return;
            }
        }
    }
}
