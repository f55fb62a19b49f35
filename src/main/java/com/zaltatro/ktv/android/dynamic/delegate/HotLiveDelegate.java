/*
 * Renders a feed row that holds a horizontal strip of video cards, and handles taps on it. Each
 * time a row is bound again, bindView keeps the RecyclerView setup and adapter that row already
 * has, and replaces only the data. It also keeps one scroll listener for the whole delegate, which
 * feeds scroll state into a VideoExposureTrace; refresh and onRelease use that same trace, which
 * is built on first use. Header taps open the video discovery page and are tracked by sourceType,
 * while card taps open the video container at the tapped index with the adapter's whole list.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.SpaceItemDecoration;
import com.zaltatro.ktv.android.dynamic.adapter.VideoCardAdapter;
import com.zaltatro.ktv.android.dynamic.feed.VideoExposureTrace;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotLiveDelegate extends DynamicBaseDelegate implements PartyService {
    /**
     * Created on first use by getPlayerController and released in onRelease; read it through
     * getPlayerController, since the field itself may still be null.
     */
    private VideoExposureTrace playerController;
    private int sourceType;
    /**
     * One listener per delegate, built on the first full bind and then shared by every row this
     * delegate binds.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public HotLiveDelegate(KtvBaseFragment fragment, BaseListAdapter2 adapter, int sourceType) {
        super(fragment, adapter, sourceType);
        this.sourceType = sourceType;
    }

    public void refresh() {
        // Builds the exposure trace first if needed, so refresh works even before any row has been
        // bound.
        getPlayerController().refresh(true);
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo t) {
        return inflater.inflate(R.layout.ktv_main_hot_live_layout, null);
    }

    @Override
    public int[] getViewIds() {
        return new int[]{
                R.id.ktv_dynamic_hot_live,
                R.id.ktv_dynamic_hot_live_more,
                R.id.ktv_dynamic_hot_live_tips,
                R.id.ktv_dyanmic_recommend_list_view,
                R.id.ktv_dynamic_hot_live_line,
                R.id.ktv_dynamic_hot_live_title,
                R.id.ktv_dynamic_hot_live_icon
        };
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo t, int pos) {
        // A row without card videos returns here untouched, so no titles, adapter or listeners are
        // set on it.
        if (t == null || t.getExtra() == null
                || CollectionUtils.isEmpty(t.getExtra().getCardVideoInfo())) {
            return;
        }
        View dynamicKRoomLayout = holder.getView(R.id.ktv_dynamic_hot_live);
        TextView hotLiveMore = holder.getView(R.id.ktv_dynamic_hot_live_more);
        TextView dynamicKRoomTitle = holder.getView(R.id.ktv_dynamic_hot_live_title);
        ImageView dynamic_hot_live_icon = holder.getView(R.id.ktv_dynamic_hot_live_icon);
        dynamicKRoomTitle.setText(R.string.ktv_hot_video);
        hotLiveMore.setText(R.string.ktv_hot_kroom_all);
        dynamic_hot_live_icon.setImageResource(R.drawable.ktv_ic_main_hot_video_icon);
        View dynamic_hot_live_line = holder.getView(R.id.ktv_dynamic_hot_live_line);
        HScrollFixRecyclerView recyclerView = holder.getView(R.id.ktv_dyanmic_recommend_list_view);
        // Rows are recycled, so the spacing decoration is added only once per RecyclerView; adding
        // it on every bind would stack the offsets.
        if (recyclerView.getItemDecorationCount() == 0) { // the library's getItemDecorationAt(0) throws when there is none
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, DeviceUtils.dip2px(5f), 0, 0);
            itemDecoration.setFirstItemLeft((int) (context.getResources().getDimension(R.dimen.ktv_common_page_content_horizontal_margins)));
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setDisallowIntercept(true);
        //////////横向item
        if (recyclerView.getLayoutManager() == null) {
            // Set only once per RecyclerView, so a rebind keeps the existing horizontal manager.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        if (pos == 0) {
            dynamic_hot_live_line.setVisibility(View.GONE);
        } else {
            dynamic_hot_live_line.setVisibility(View.GONE);
        }
        List<VideoInfo> mVideoList = t.getExtra().getCardVideoInfo();
        if (CollectionUtils.isNotEmpty(mVideoList)) {
            dynamicKRoomLayout.setVisibility(View.VISIBLE);
            final VideoCardAdapter videoAdapter;
            // A recycled row keeps its adapter, which is reused here and only given new data; the
            // cast assumes this RecyclerView only ever holds a VideoCardAdapter.
            if (recyclerView.getAdapter() != null) {
                videoAdapter = (VideoCardAdapter) recyclerView.getAdapter();
            } else {
                videoAdapter = new VideoCardAdapter(this.fragment.getContext(),
                        R.layout.ktv_dynamic_hot_video_item, mVideoList);
                recyclerView.setAdapter(videoAdapter);
            }
            // Also runs on a freshly built adapter, which already received the same list through
            // its constructor.
            videoAdapter.setData(mVideoList);
            if (DeviceUtils.getSdkInt() >= 24) {
                recyclerView.requestLayout();
            }
            // Rebound on every bind, so the click handler reads the adapter that now holds this
            // row's list.
            bindVideoListener(videoAdapter);
            // Both targets carry the row position; onItemClick below reacts only to these two view
            // ids.
            hotLiveMore.setOnClickListener(new OnlineCheckClickListener(this, pos));
            dynamicKRoomLayout.setOnClickListener(new OnlineCheckClickListener(this, pos));
        } else {
            dynamicKRoomLayout.setVisibility(View.GONE);
        }
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Each scroll state change is forwarded to the shared exposure trace, which is
                    // created on demand.
                    getPlayerController().onScrollStateChanged(recyclerView, newState, true);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }
        // Removing before adding keeps a rebound RecyclerView from holding the shared listener
        // twice, which would forward each state change twice.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onItemClick(View v, int position) {
        int id = v.getId();
        if (id == R.id.ktv_dynamic_hot_live_more
                || id == R.id.ktv_dynamic_hot_live) {
            // sourceType 1, 5 and 6 are tracked as values "1", "2" and "3"; any other source opens
            // the page without tracking.
            if (sourceType == 1) {
                UmsAgent.trackEventWithValue(context, "ktv_click_card", "1");
            } else if (sourceType == 5) {
                UmsAgent.trackEventWithValue(context, "ktv_click_card", "2");
            } else if (sourceType == 6) {
                UmsAgent.trackEventWithValue(context, "ktv_click_card", "3");
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("noTitleNavView", false);
            FragmentStartHelper.startFragment2("DiscoverVideoFragment", bundle);
        }
    }

    private void bindVideoListener(final VideoCardAdapter videoAdapter) {
        videoAdapter.setOnVideoItemClickListener(new VideoCardAdapter.VideoItemClickListener() {
            @Override
            public void onVideoItemClick(int position) {
                // Without a network, the tap is dropped and no message is shown.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return;
                }

                // The whole current list goes along with the tapped index; the cast requires
                // getDatas to return an ArrayList.
                ArrayList<VideoInfo> videoList = (ArrayList<VideoInfo>) videoAdapter.getDatas();
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 15);
                bundle.putInt("videoIndex", position);
                bundle.putParcelableArrayList("videoList", videoList);
                FragmentStartHelper.startFragment2("VideoContainerFragment", bundle);
            }
        });
    }

    public VideoExposureTrace getPlayerController() {
        // Builds the trace once and sets exposure source 1; setWorkLooper is called only when the
        // host activity is an AbsFrameworkActivity.
        if (playerController == null) {
            playerController = new VideoExposureTrace();
            if (fragment.getActivity() instanceof AbsFrameworkActivity) {
                playerController.setWorkLooper((((AbsFrameworkActivity) fragment.getActivity()).getWorkLooper()));
            }
            playerController.setExposureSource(1);
        }
        return playerController;
    }

    @Override
    public void onRelease() {
        // Null when neither a bind nor refresh ever requested the trace, so in that case there is
        // nothing to release.
        if (playerController != null) {
            playerController.release();
        }
        super.onRelease();
    }
}
