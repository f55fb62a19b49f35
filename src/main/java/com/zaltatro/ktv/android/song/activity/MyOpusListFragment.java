package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.events.ContainerEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusListProtocol;
import com.zaltatro.ktv.android.song.entity.KtvOpusEntity;
import com.zaltatro.ktv.android.zone.adapter.ZoneHomeOpusAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选一个我的作品发到私聊里：私聊的“分享作品”打开它（参数 ChatFragmentID 是那个聊天页的容器 id），
 * 列出当前用户的作品（每页 30 个，上拉加载下一页）；点一个作品，把它（作品页地址、演唱者头像、说明、标题）
 * 交给那个聊天页发出去（ContainerEvent），回到聊天。
 */
public class MyOpusListFragment extends KtvBaseTitleFragment {

    private ZoneHomeOpusAdapter adapter;
    private KtvPTRGridListView listView;
    private KtvEmptyView emptyView;
    private int pageIndex = 1;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_my_opus_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("我的作品");
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_zone_opus_emptyview);
        listView = (KtvPTRGridListView) view.findViewById(R.id.ktv_zone_home_opus_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        adapter = new ZoneHomeOpusAdapter(activity);
        listView.setAdapterByDisPlayMode(adapter, 1);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                loadOpusList();
            }
        });
        listView.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ZoneHomeOpusInfo opus = (ZoneHomeOpusInfo) adapter.getItem(position);
                if (opus != null && opus.getBaseInfo() != null) {
                    sendToChat(opus.getBaseInfo());
                }
            }
        });
        emptyView.showLoading();
        loadOpusList();
    }

    private void loadOpusList() {
        if (loading) {
            return;
        }
        loading = true;
        new OpusListProtocol(activity).request(GlobalUser.getPlayerId(), pageIndex, 30, new OpusListProtocol.OpusListCallback() {
            @Override
            public void onSuccess(SGetOpusList_V2 result) {
                loading = false;
                if (!isAlive()) {
                    return;
                }
                List<ZoneHomeOpusInfo> opuses = result == null ? null : result.getOpusInfo();
                if (!CollectionUtils.isEmpty(opuses)) {
                    if (pageIndex == 1) {
                        adapter.setList(opuses);
                    } else {
                        adapter.addData(opuses);
                    }
                    pageIndex++;
                }
                listView.loadFinish(opuses == null || opuses.size() < 30);
                if (adapter.isEmpty()) {
                    emptyView.setEmptyMessage(getString(R.string.ktv_my_opus_empty_txt));
                    emptyView.showEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, ProtocolError error) {
                loading = false;
                if (isAlive()) {
                    listView.hiddenFootLoading();
                    emptyView.showError(msg);
                }
            }
        });
    }

    private void sendToChat(OpusBaseInfo opus) {
        ContainerEvent event = new ContainerEvent();
        event.containerId = getArguments() == null ? 0 : getArguments().getInt("ChatFragmentID");
        event.data = new KtvOpusEntity(KtvConfig.webUrl + "/web/cdn/opus/listen?opusId=" + opus.getOpusId(),
                opus.getKtvOpusAuthorHeadUrl(), "我唱了一首《" + opus.getOpusName() + "》，快来听听吧", opus.getOpusName());
        EventBus.getDefault().post(event);
        finish();
    }
}
