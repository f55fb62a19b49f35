package com.zaltatro.ktv.android.dynamic.delegate;

import android.view.View;
import android.widget.ListView;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.OpusConverter;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.event.PlayInfoEvent;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 动态列表里带播放的一类行（作品、推荐的人）：持有列表、KTV 模块和全局播放器，
 * 能找到某一行当前显示的 ViewHolder、重画可见的行、从某一行起取出要连续播放的作品。
 * 列表的 adapter 在页面可见、不可见、释放、列表变化时转给这里的回调；全局播放器的播放状态（PlayInfoEvent）转给 onPlayStatusChanged。
 */
public abstract class DynamicRecyclerDelegate extends DynamicBaseDelegate {
    protected KtvPullToRefreshListView listView;
    protected KtvComponentProvider ktvHost;
    protected GlobalPlayDelegate playDelegate;
    protected SongHelper songHelper;
    private int playStatus;

    public DynamicRecyclerDelegate(KtvBaseFragment fragment, BaseListAdapter2 adapter, int itemType) {
        super(fragment, adapter, itemType);
        ktvHost = KtvModuleRouter.getModule("DynamicRecyclerDelegate");
        if (ktvHost != null && fragment.getActivity() != null) {
            playDelegate = ktvHost.getGlobalPlayDelegate(fragment.getActivity());
        }
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(PlayInfoEvent event) {
        onPlayStatusChanged(playStatus, event.extra);
        playStatus = event.extra;
    }

    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }

    /** 离线时返回 true；showTip 时提示离线（和 OnlineCheckClickListener 一样） */
    protected boolean checkOffline(boolean showTip) {
        if (EnvManager.isOnline()) {
            return false;
        }
        if (showTip && context != null) {
            DeviceUtils.showOfflineModeDialog(context);
        }
        return true;
    }

    /** 重画可见的行（播放状态、关注状态变了） */
    protected void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** position 这一行正显示在列表里时它的 ViewHolder，否则 null */
    protected ViewHolder findViewHolder(int position) {
        if (listView == null) {
            return null;
        }
        ListView list = listView.getRefreshableView();
        int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        int index = position - first;
        if (index < 0 || index >= list.getChildCount()) {
            return null;
        }
        Object tag = list.getChildAt(index).getTag();
        return tag instanceof ViewHolder ? (ViewHolder) tag : null;
    }

    protected ViewHolder getViewHolder(int position) {
        return findViewHolder(position);
    }

    /** 从 position 这一行起，列表里各行的作品，依次播放 */
    protected List<KtvGenericOpus> getOpusList(int position) {
        List<KtvGenericOpus> list = new ArrayList<>();
        List<EventInfo> events = adapter != null ? adapter.getItems() : null;
        if (events == null) {
            return list;
        }
        for (int i = Math.max(position, 0); i < events.size(); i++) {
            EventInfo event = events.get(i);
            OpusBaseInfo opus = event != null ? event.getOpusBaseInfo() : null;
            if (opus != null && opus.getOpusId() > 0) {
                list.add(OpusConverter.convert(opus));
            }
        }
        return list;
    }

    protected void onCommentClick(View view, CommentData commentData, int position) {
    }

    protected void onPortraitClick(long playerId, int position) {
    }

    protected void updatePlayCheckbox(int position, ViewHolder holder, EventInfo event) {
    }

    protected void onPlayStatusChanged(int prePlayStatus, int newPlayStatus) {
    }

    protected void onPlayStopped(int position) {
    }

    /** 页面可见、不可见 */
    protected void onPageShow() {
        onResume();
    }

    protected void onPageHide() {
        onPause();
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    /** 列表的数据变了（刷新、加载更多、删除） */
    protected void onListChanged(int notifyType) {
    }

    /** 页面销毁 */
    public void release() {
        EventBus.getDefault().unregister(this);
        onRelease();
        songHelper = null;
    }
}
