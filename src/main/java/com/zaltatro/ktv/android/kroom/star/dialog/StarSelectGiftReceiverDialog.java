/*
 * Shows a paged list of room audience members so the user can pick who receives a gift. Showing
 * the dialog resets to page 0 and loads. Pulling down reloads page 0, and pulling up requests the
 * next page. Every load goes through requestReceivers, whose callback either replaces or appends
 * adapter data depending on pageIndex. The shown and loading flags are shared between the
 * lifecycle methods and the request callbacks, so that only one request runs at a time and no
 * results are applied after detach. Choosing a row posts a SendGiftEvent and closes the dialog.
 */
package com.zaltatro.ktv.android.kroom.star.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.star.adapter.GiftReceiverAdapter;
import com.zaltatro.ktv.android.kroom.star.request.RoomAudienceRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.event.SendGiftEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

public class StarSelectGiftReceiverDialog
        extends BaseKtvDialog
{
    private long roomId;

    private KtvPullToRefreshListView refreshListView;
    private KtvEmptyView emptyView;
    private GiftReceiverAdapter adapter;

    /**
     * Zero-based page that the next request asks for; it is reset to 0 for a full reload and
     * advanced only after a non-empty page arrives.
     */
    private int pageIndex;
    /**
     * True while a request is in flight; it blocks overlapping requests and is cleared in both
     * callbacks before the shown check.
     */
    private boolean loading;

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.ktv_star_chat_room_select_gift_receiver_dialog,null);
    }

    public StarSelectGiftReceiverDialog(Context context) {
        super(context);

        initViews();
    }

    /**
     * Set in onShow and cleared on detach; requestReceivers and both callbacks check it, so a
     * response arriving after the dialog leaves the window changes no views.
     */
    private boolean shown = true;

    @Override
    protected void onShow()
    {
        shown = true;
        super.onShow();
        // The load uses the current roomId, so setRoomId must be called before the dialog is
        // shown.
        showLoadingAndLoad();
    }

    @Override
    public void onDetachedFromWindow() {
        shown = false;
        super.onDetachedFromWindow();
    }

    /**
     * The adapter is given roomId 0 during construction, because initViews runs before any caller
     * can set it; this call replaces that value.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
        if (adapter != null) {
            adapter.setRoomId(roomId);
        }
    }

    private void initViews()
    {
        adapter = new GiftReceiverAdapter(mContext);
        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        refreshListView = (KtvPullToRefreshListView) findViewById(R.id.ktv_recyclerview);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, "似乎没有网络哦");
                    // Clears the footer spinner that the pull-up already showed, since no request
                    // will come back to hide it.
                    refreshListView.hiddenFootLoading();
                    return;
                }
                loadNextPage();
            }
        });

        emptyView.setCustomTextColor(Color.WHITE);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void retry(View v) {
                showLoadingAndLoad();
            }

            @Override
            public void onClick(View v) {
                // Any Throwable from click tracking is swallowed so that the retry still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                retry(v);
            }
        });

        adapter.setListener(new GiftReceiverAdapter.SelectListener() {
            @Override
            public void onReceiverSelected(PlayerBase receiver) {
                EventBus.getDefault().post(new SendGiftEvent(2,receiver));
                dismiss();
            }
        });

        adapter.setRoomId(roomId);
    }

    private void showLoadingAndLoad() {
        refreshListView.setVisibility(View.GONE);
        emptyView.showLoading();
        pageIndex = 0;
        requestReceivers();
    }

    private void reloadFirstPage() {
        // Ends the pull-down spinner right away; otherwise it would wait on a refresh that
        // requestReceivers would drop because of the loading guard.
        if (loading) {
            refreshListView.onRefreshComplete();
            return;
        }
        pageIndex = 0;
        requestReceivers();
    }

    /**
     * Keeps the current pageIndex, which the last successful page has already advanced.
     */
    private void loadNextPage() {
        requestReceivers();
    }

    private void requestReceivers() {
        if (!shown) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;

        RoomAudienceRequest request = new RoomAudienceRequest(mContext);
        // Asks for 30 rows per page; the same 30 is compared below to decide whether more pages
        // exist.
        request.requestRoomAudience(roomId, pageIndex, 30,0, 0,new RoomAudienceRequest.RoomAudienceCallback() {
            @Override
            public void onSuccess(RoomAudienceResult result) {
                loading = false;
                if (!shown) {
                    return;
                }
                refreshListView.onRefreshComplete();
                refreshListView.hiddenFootLoading();
                // A null result or an empty user_list shows the empty view and turns off
                // load-more.
                if (result == null || CollectionUtils.isEmpty((Collection<?>) result.user_list)) {
                    emptyView.showEmpty();
                    refreshListView.loadFinish(true);
                    return;
                }
                refreshListView.setVisibility(View.VISIBLE);

                final List<RoomAudienceInfo> list = result.user_list;

                // Page 0 replaces the list and later pages append to it.
                if (pageIndex == 0) {
                    adapter.setList(list);
                } else {
                    adapter.addData(list);
                }

                // A short page ends paging: 12 rows gives loadFinish(true), while a full 30 leaves
                // load-more on.
                refreshListView.loadFinish(list.size() < 30);

                emptyView.hideAllView();

                pageIndex ++;
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                loading = false;
                if (!shown) {
                    return;
                }
                refreshListView.onRefreshComplete();
                refreshListView.hiddenFootLoading();
                // The error view is shown only when there are no rows, so a failed next-page load
                // leaves the rows already shown in place.
                if (adapter.getCount() == 0) {
                    emptyView.setErrorMessage(msg);
                    emptyView.showError();
                }
            }
        });
    }

}
