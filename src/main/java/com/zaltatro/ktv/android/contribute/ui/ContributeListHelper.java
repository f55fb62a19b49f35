package com.zaltatro.ktv.android.contribute.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpusList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.contribute.adapter.RecommendOpusAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.contribute.ContributeOpusListProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 我推广中的作品列表：默认是推广到动态区的作品（我的推荐），评论区的用另一个地址和列表项。第一次显示时取第一页，
 * 下拉重新取，上拉取下一页；没有作品时显示空页面；点一行打开它的作品
 */
public class ContributeListHelper extends KtvBaseDelegate {

    private static final int PAGE_SIZE = 20;

    private final KtvPTRGridListView listView;
    private final ConfigKey urlKey;
    private final BaseListAdapter2<ContributeRecommendOpus> adapter;
    private KtvEmptyView emptyView;
    private ContributeOpusListProtocol protocol;
    private int page = 1;
    private boolean loading;

    public ContributeListHelper(KtvBaseFragment fragment, KtvPTRGridListView listView) {
        this(fragment, listView, KtvUrlConfigKeys.adsMyRecommendOpusUrl, null);
    }

    /** adapter 为 null 时用动态区的列表项 */
    public ContributeListHelper(KtvBaseFragment fragment, KtvPTRGridListView listView, ConfigKey urlKey,
                                BaseListAdapter2<ContributeRecommendOpus> adapter) {
        super(fragment);
        this.listView = listView;
        this.urlKey = urlKey;
        this.adapter = adapter != null ? adapter : new RecommendOpusAdapter(activity);
        listView.setAdapter(this.adapter);
        listView.setLoadMoreEnable(true);
        // 点一行打开它的作品
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object opus = parent.getItemAtPosition(position);
                if (opus instanceof ContributeRecommendOpus && ((ContributeRecommendOpus) opus).getOpusBaseInfo() != null) {
                    PageLauncher.openPlayOpus(((ContributeRecommendOpus) opus).getOpusBaseInfo());
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                load(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                load(page + 1);
            }
        });
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_content_empty_view);
        if (emptyView != null) {
            emptyView.showLoading();
            emptyView.setErrorViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.showLoading();
                    load(1);
                }
            });
        }
        load(1);
    }

    private void load(final int requestPage) {
        long userId = GlobalUser.getUserId();
        if (loading || userId <= 0) {
            listView.onRefreshComplete();
            return;
        }
        if (protocol == null) {
            protocol = new ContributeOpusListProtocol(activity);
        }
        loading = true;
        protocol.requestPage(urlKey, userId, requestPage, PAGE_SIZE,
                new ContributeOpusListProtocol.Callback() {
                    @Override
                    public void onSuccess(ContributeRecommendOpusList opusList) {
                        loading = false;
                        if (!alive) {
                            return;
                        }
                        listView.onRefreshComplete();
                        boolean hasData = opusList != null && !CollectionUtils.isEmpty(opusList.getOpusList());
                        if (requestPage == 1) {
                            adapter.setList(hasData ? opusList.getOpusList() : new ArrayList<ContributeRecommendOpus>());
                        } else if (hasData) {
                            adapter.addData(opusList.getOpusList());
                        }
                        if (hasData) {
                            page = requestPage;
                        }
                        listView.loadFinish(!hasData || opusList.getOpusList().size() < PAGE_SIZE);
                        if (emptyView != null) {
                            if (adapter.isEmpty()) {
                                emptyView.showEmpty();
                            } else {
                                emptyView.hideAllView();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, ProtocolError error) {
                        loading = false;
                        if (!alive) {
                            return;
                        }
                        listView.onRefreshComplete();
                        if (emptyView != null && adapter.isEmpty()) {
                            emptyView.showError(msg);
                        }
                    }
                });
    }
}
