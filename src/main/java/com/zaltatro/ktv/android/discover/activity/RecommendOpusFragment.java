/*
 * Shows recommended works in a grid, fetched through RecOpusProtocol, with a shared empty view
 * that switches between loading, empty and error states. Several triggers all call loadData(1):
 * the first fragment start, the first time the tab is selected, a retry tap on the empty or error
 * view, a list pull-down, and startRefresh from the hosting page. The loading flag lets only one
 * request run at a time. A first-page result is shuffled and replaces the list, while a later page
 * is appended. Each finished request, successful or failed, signals loadListener so the host can
 * close its refresh header.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.ktv.android.common.activity.KtvHomePageTitleFragment;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.discover.adapter.OpusAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.RecOpusProtocol;
import com.zaltatro.ktv.android.common.callback.RefreshCompleteCallback;
import com.zaltatro.ktv.android.common.callback.RefreshableChild;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Collections;

/**
 * @ClassName: RecommendOpusFragment
 * @Description: 推荐作品列表
 */
@FragmentId(id = 492777849)
public class RecommendOpusFragment extends KtvHomePageTitleFragment implements View.OnClickListener,
        ScrollableHelper.ScrollableContainer, RefreshableChild {
    /**
     * Created in initTitleBar. Whether it is empty decides how a failure is shown: an empty list
     * gets the full-page error state, a non-empty one only gets a toast.
     */
    private OpusAdapter adapter;
    private KtvPTRGridListView gridList;
    /**
     * Set from the page argument after each successful load.
     */
    private int page = 1;
    /**
     * Set when a request starts and cleared in onSuccess and onFail. Any loadData call made while
     * a request is running returns at once without doing anything.
     */
    private boolean loading = false;
    /**
     * Sent to RecOpusProtocol as the number of works to request per page.
     */
    private final int pageSize = 50;
    private KtvEmptyView emptyView;
    /**
     * The first loadData call clears this, whatever triggered it, so later tab selections do not
     * reload.
     */
    private boolean firstLoad = true;
    /**
     * Read from the arguments in onViewCreated. When true, the title bar view is hidden instead of
     * being set up.
     */
    private boolean hideTitleBar = false;
    /**
     * Stored by startRefresh and never cleared. Every request that finishes afterwards, from any
     * trigger, calls onLoadComplete on it.
     */
    private LoadingIndicator loadListener;

    /**
     * Scrolls the grid back to the first item. The title bar double tap also calls this. The null
     * check covers calls made before onViewCreated has found the grid.
     */
    @Override
    public void onLazyLoad() {
        if (gridList != null) {
            gridList.getRefreshableView().setSelection(0);
        }


    }

    /** 发现页的下拉刷新：重载第一页，加载结束时经 loadListener 收起发现页的刷新头 */
    @Override
    public void startRefresh(RefreshCompleteCallback callback) {
        // If a request is already running, loadData(1) is skipped. The stored callback is still
        // signalled when that running request finishes.
        loadListener = callback;
        loadData(1);
    }

    /**
     * Called from reportPageSelected. A load starts only on a selection that happens before any
     * other load. The tracking event is sent on every selection.
     */
    public void onStatusChanged(boolean selected) {
        if (selected) {
            //Fragment 首次显示
            if (firstLoad) {
                loadData(1);
            }
            UmsAgent.trackEvent(activity, "ktv_find_recommandsong_tab");
        }
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view group, so no parent layout parameters are applied here.
        return inflater.inflate(R.layout.ktv_recommend_list_fragment, null);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        if (getArguments() != null) {
            // Arguments can ask for the title bar to be hidden, using the key defined by
            // SingLineFragment.
            hideTitleBar = getArguments().getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        }
        // 添加toolbar
        // 设置自定义控件的样式、监听器
        if (!hideTitleBar) {
            setupTitleBar();
            getTitleBar().setTitleBarClickListener(new KtvTitleBar.OnTitleBarClickListener() {
                @Override
                public void onTitleBarDoubleTap() {
                    onLazyLoad();
                }
            });
            getTitleBar().setTitle("推荐作品");
        } else {
            contentView.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
        }
        // Despite its name, this call sets up the grid, adapter, empty view and their listeners.
        initTitleBar(contentView);
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    /**
     * Finds the grid and empty view and attaches a new OpusAdapter. It turns off the grid's own
     * load-more and pull modes, shows the loading state, and then installs the listeners through
     * getArguments2.
     */
    private void initTitleBar(View view) {
        gridList = (KtvPTRGridListView) view.findViewById(R.id.ktv_recommend_grid);
        adapter = new OpusAdapter(activity);
        gridList.setLoadMoreEnable(false);
        // With the pull mode disabled, the grid offers no pull gesture of its own. Refreshing is
        // driven by the host through startRefresh.
        gridList.setMode(PullToRefreshBase.Mode.DISABLED);
        gridList.setAdapterByDisPlayMode(adapter, 1);
        gridList.getRefreshableView().setSelection(0);
        gridList.setScrollingWhileRefreshingEnabled(true);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // The loading state stays visible until the first response hides it or replaces it.
        emptyView.showLoading();
        getArguments2();
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    /**
     * Starts loading the first page. This also clears firstLoad, so a later tab selection does not
     * request the page again.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadData(1);
    }

    /**
     * One listener serves both the empty state and the error state, so tapping either one reloads
     * page one. Only a pull-down callback is wired on the grid, and pulling up does nothing.
     */
    private void getArguments2() {

        View.OnClickListener emptyClickListener = new View.OnClickListener() {
            public void onRetryClick(View v) {
                // When the network check fails, no request is made.
                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
                loadData(1);
            }

            @Override
            public void onClick(View v) {
                // Any Throwable thrown by click tracking is swallowed, so a tracking failure never
                // blocks the retry.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onRetryClick(v);
            }
        };
        emptyView.setEmptyViewClickListener(emptyClickListener);
        emptyView.setErrorViewClickListener(emptyClickListener);
        gridList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                if (!NetworkUtils.checkNetwork(getContext())) {
                    // No request will run to end the pull, so the refresh indicator is closed
                    // here. Otherwise it would stay on screen.
                    gridList.onRefreshComplete();
                    return;
                }
                loadData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
            }

        });
    }

    /**
     * Shows the loading state only when the list is empty. A refresh therefore leaves the current
     * works visible until new data arrives. The page argument becomes both the request page and
     * the recorded page.
     */
    private void loadData(final int page) {
        if (loading == true)
            return;
        loading = true;
        firstLoad = false;
        if (adapter != null && adapter.isEmpty()) {
            emptyView.showLoading();
        }
        new RecOpusProtocol(activity).load(pageSize, page, new RecOpusProtocol.RecOpusCallback() {

            @Override
            public void onSuccess(RecOpusList result) {
                // The callback runs asynchronously. It stops here if the grid was never created.
                if (gridList == null) {
                    return;
                }
                RecommendOpusFragment.this.page = page;
                gridList.hiddenFootLoading();
                loading = false;
                if (loadListener != null) {
                    loadListener.onLoadComplete();
                }
                if (null != result && !CollectionUtils.isEmpty(result.getOpusList())) {
                    // For page one, the works are shuffled before they replace the list. For
                    // example, 50 returned works appear in a new random order on each refresh, and
                    // the grid jumps to the top.
                    if (page == 1) {
                        //第一页进行打乱顺序
                        Collections.shuffle(result.getOpusList());
                        adapter.setList(result.getOpusList());
                        gridList.getRefreshableView().setSelection(0);
                    } else {
                        adapter.addData(result.getOpusList());
                    }

                    emptyView.hideAllView();
                } else {
                    // An empty or null result marks loading as finished. The empty state appears
                    // only when nothing is already shown, so a refresh that returns nothing keeps
                    // the old works.
                    gridList.loadFinish(true);
                    if (adapter != null && adapter.isEmpty()) {
                        emptyView.showEmpty();
                    }
                }

            }

            @Override
            public void onFail(int what, String msg, ProtocolError error) {
                // Ignores results that arrive after the fragment is no longer alive.
                if (!isAlive()) {
                    return;
                }

                if (null == emptyView) {
                    return;
                }
                emptyView.hideAllView();
                gridList.hiddenFootLoading();
                loading = false;
                if (loadListener != null) {
                    loadListener.onLoadComplete();
                }

                // When no network is available, the server message is replaced by the device's
                // network error text.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    msg = DeviceUtils.getNetworkErrorMessage(getContext());
                }
                // With nothing shown, the message goes into the error state, which retries on tap.
                // With works already shown, only a toast appears and the list stays as it is.
                if (adapter != null && adapter.isEmpty()) {
                    if (!TextUtils.isEmpty(msg)) {
                        emptyView.setErrorMessage(msg);
                    }
                    emptyView.showError();
                } else {
                    ToastUtils.show(activity, msg);
                }
            }
        });

    }


    /**
     * Supplies the grid's inner list to ScrollableHelper. Returns null until initTitleBar has
     * found the grid.
     */
    @Override
    public View getScrollableView() {
        if (null != gridList)
            return gridList.getRefreshableView();
        else
            return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks the grid as having had a configuration change, then notifies the adapter so that
        // every cell binds again under the new configuration.
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView) getScrollableView()).setConfigChange(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Page selection from the host: sends a tracking event (any Throwable is swallowed), then
     * applies the first-load and selection logic in onStatusChanged.
     */
    @Override
    public void reportPageSelected(boolean selected) {
        try {
            DataCollector.getInstance().trackEvent((Object) this);
        } catch (Throwable e) {
        }
        onStatusChanged(selected);
    }
}
