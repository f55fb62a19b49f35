package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.adapter.RoomHistoryAdapter;
import com.zaltatro.ktv.android.kroom.support.RoomHistory;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;

import java.util.ArrayList;
import java.util.List;

@PageInfo(id = 109364535)
public class RoomHistoryListFragment extends KtvBaseTitleFragment {
    RoomHistoryAdapter adapter;
    private KtvPullToRefreshListView listView;
    List<RoomInfo> roomList = new ArrayList<>();
    KtvEmptyView emptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_ktv_room_historylist_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        isSpecialFragment();
    }

    private void isSpecialFragment() {
        enableTitleDelegate();
        getTitleBar().setTitle((""));
        getTitleBar().setRightText("");
        getTitleBar().showRightText();

        getTitleBar().getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                showClearConfirm(v);
            }

            public void showClearConfirm(View v) {
                SizeBottomDialog clearConfirmDialog = new SizeBottomDialog(mActivity);
                clearConfirmDialog.setOnDialogClickListener(new OnOptionClickListener() {
                    @Override
                    public void onOptionClick(OptionRow optionRow) {
                        if (optionRow.getPosition() == 0) {
                            if (roomList != null && roomList.size() > 0) {
                                RoomHistory.clearHistory();
                                roomList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if(emptyView != null){
                                    emptyView.showEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                // 添加选项
                clearConfirmDialog.addOptionRow("");
                clearConfirmDialog.show();
            }
        });
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.ktv_room_history_list);
        listView.setLoadMoreEnable(false);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        roomList = RoomHistory.getHistory();
        adapter = new RoomHistoryAdapter(this, roomList);
        adapter.setListener(new RoomHistoryAdapter.RoomItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RoomInfo room = adapter.getRoomInfo(position);
                if (room != null) {
                    RoomLauncher.openLoopLiveRoomDefault(RoomHistoryListFragment.this, room.room_id, "",room.image, room.biz_type, "");
                }
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        emptyView = view.findViewById(R.id.ktv_empty_view);
        if (roomList.isEmpty()) {
            emptyView.showEmpty();
        }
    }

    @Override
    public void onDestroyView() {
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        adapter = null;
        getTitleBar().getRightText().setOnClickListener(null);
        super.onDestroyView();
    }

}
