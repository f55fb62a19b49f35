/*
 * Lists the locally downloaded songs for a room and lets the user sing or delete them. Each reload
 * is sent as MSG_RELOAD to a worker HandlerThread. The worker reads every song from LocalDbHelper
 * and filters the list in place. It stores the result in songList and sends UPDATE_LIST to the
 * fragment's main handler, and dispatchMessage handles that message by calling showSongs. Reloads
 * are triggered by activity creation, first start, page selection, LocalListRefreshEvent and
 * deletions. Both the sing action and the per-item more button go through requestDownloadSong,
 * which checks the record permission before posting a KtvKRoomDownloadSongEvent.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuListView;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.looplive.adapter.LocalSongAdapter;
import com.zaltatro.ktv.android.kroom.looplive.entity.LocalListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.android.record.helper.FeatureFileUtil;
import com.zaltatro.ktv.android.song.SongCacheHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.DownloadSongHelperForTing;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 本地歌曲
 */
@PageInfo(id = 731109597)
public class KRoomSongLocalFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * UPDATE_LIST is sent to the main-thread handler and MSG_RELOAD to the worker handler3; each
     * handler reacts only to its own code.
     */
    private static final int UPDATE_LIST = 0x201;
    private static final int MSG_RELOAD = 0x101;
    long roomId;
    int recordId;
    int micType;
    LocalSongAdapter adapter;
    protected SwipeMenuListView listView;
    protected KtvEmptyView emptyView;
    /**
     * Stays true until showSongs first displays a non-empty list; while it is true, selecting the
     * page shows loading and reloads again.
     */
    private boolean autoRefresh = true;
    /**
     * Written on the worker thread in loadSongs and read on the main thread when UPDATE_LIST
     * arrives; it holds the last filtered result.
     */
    List<SongInfo> songList;
    protected HandlerThread workerThread;
    protected Handler handler3;
    /**
     * songForSinger, roomType and singerId together enable the singer filter in filterSongs, but
     * only when roomType is 1, songForSinger is 1 and singerId is positive.
     */
    private int songForSinger = 0;
    private int roomType;
    private int singerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_song_local_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (SwipeMenuListView) view.findViewById(R.id.ktv_k_room_song_local_list);
        listView.setDisallowIntercept(false);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_k_room_song_local_empty_view);
        emptyView.showLoading();
        // Arguments must be read before setupAdapter, because setupAdapter passes micType to the
        // adapter as its display mode.
        readArguments();
        setupAdapter(view);

    }

    public void onEventMainThread(LocalListRefreshEvent event){
        // Goes through the same 100 ms coalescing as every other reload, so a burst of events
        // produces a single database read.
        requestReload();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 启动工作线程，从数据库加载歌曲
        workerThread = new HandlerThread("activity worker:" + this.getClass().getSimpleName());
        workerThread.start();
        handler3 = new FragmentHandler(workerThread.getLooper(), this);
        // 请求数据
        requestReload();

    }

    @Override
    public View getScrollableView() {
        return listView == null ? null : listView;
    }

    /**
     * Runs on the worker looper. The weak reference keeps pending messages from holding the
     * fragment, and messages are discarded once the fragment is no longer alive.
     */
    static class FragmentHandler extends Handler {
        private final WeakReference<KRoomSongLocalFragment> fragmentRef;

        public FragmentHandler(Looper looper, KRoomSongLocalFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<KRoomSongLocalFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KRoomSongLocalFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            fragment.handleLoadMessage(msg);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending reloads are cleared before the looper quits, and any queued UPDATE_LIST is
        // removed so showSongs cannot run against a destroyed view.
        if (handler3 != null)
            handler3.removeCallbacksAndMessages(null);
        if (workerThread != null)
            workerThread.quit();
        if (handler != null)
            handler.removeMessages(UPDATE_LIST);
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
        case UPDATE_LIST:
            showSongs(songList);
            break;
        }
    }

    public void setupAdapter(View view) {
        adapter = new LocalSongAdapter(activity, listView);
        adapter.setSingListener(itemCallback);
        adapter.setDeleteListener(deleteCallback);

        adapter.setDisplayMode(micType);
        listView.setAdapter(adapter);
        adapter.setItemMoreClickListener(new LocalSongAdapter.OnItemMoreClickListener() {

            @Override
            public void onItemMore(View view, int position) {
                // A negative position from the adapter is ignored.
                if (position < 0)
                    return;

                SongInfo info = (SongInfo) adapter.getItem(position);
                if (info == null)
                    return;

                // The more button takes the same path as singing the item.
                requestDownloadSong(info);
            }
        });
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments the fragment finishes, and every argument field keeps its default of
        // 0.
        if (args == null) {
            finish();
            return;
        }

        roomId = args.getLong("room_id", 0);
        recordId = args.getInt("record_id", 0);
        micType = args.getInt("mic_type", 0);
        songForSinger = args.getInt("songForSinger", 0);
        roomType = args.getInt("_k_room_type_", 0);
        singerId = args.getInt("_song_singer_id_", 0);
    }

    @Override
    public void onLazyLoad() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public void onStatusChanged(boolean willLoadData) {
        if (willLoadData && autoRefresh) {// 尚未显示过列表时才刷新
            emptyView.showLoading();
            requestReload();
        }
    };

    private LocalSongAdapter.OnSongSingListener itemCallback = new LocalSongAdapter.OnSongSingListener() {

        @Override
        public void onSing(SongInfo info) {
            requestDownloadSong(info);
        }
    };

    // 删除歌曲
    private LocalSongAdapter.OnSongDeleteListener deleteCallback = new LocalSongAdapter.OnSongDeleteListener() {

        @Override
        public void onDelete(SongInfo info) {
            if (info == null) {
                return;
            }
            // A positive job id is cancelled first, then the downloaded entry is removed by its
            // best hash.
            if (info.getJobId() > 0)
                KtvDownloadManager.getInstance(getActivity()).cancelTask(info.getJobId());
            KtvDownloadManager.getInstance(getActivity()).deleteSong(info.getBestHash(),
                    0);

            int cnt = LocalDbHelper.deleteSong(info.getSongId());
            // Files, cache and feature data are deleted only when the database row was actually
            // removed; the reload and MicListRefreshEvent are posted either way.
            if (cnt > 0) {
                deleteSongFiles(info);
                DownloadSongHelperForTing.getInstance(getActivity()).onSongDeleted(info.getHashKey());
            }
            requestReload();
            EventBus.getDefault().post(new MicListRefreshEvent());
        }
    };

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        requestReload();
    }

    private void showSongs(List<SongInfo> songInfos) {
        if (!isAlive())
            return;
        // On an empty result autoRefresh stays true, so the next page selection reloads again.
        if (songInfos == null || CollectionUtils.isEmpty(songInfos)) {
            showEmptyState();
            if (adapter != null)
                adapter.clear();
            return;
        }

        if (emptyView != null)
            emptyView.hideAllView();
        autoRefresh = false;
        if (adapter != null)
            adapter.setList(songInfos);
    }

    // 从数据库加载数据
    private void requestReload() {
        if (handler3 == null)
            return;
        // Coalesces requests: for example, a delete followed 50 ms later by a
        // LocalListRefreshEvent leaves a single load at about 150 ms.
        handler3.removeMessages(MSG_RELOAD);// 先移除尚未处理的同类消息
        handler3.sendEmptyMessageDelayed(MSG_RELOAD, 100);
    }

    protected void handleLoadMessage(Message msg) {
        switch (msg.what) {
        case MSG_RELOAD:
            loadSongs();
            break;
        }
    }

    private void loadSongs() {
        // 获取数据库中的歌曲数据，再通知主线程刷新列表
        List<SongInfo> loaded = LocalDbHelper.getAllSongs();
        filterSongs(loaded);
        songList = loaded;
        handler.sendEmptyMessage(UPDATE_LIST);
    }

    private void filterSongs(List<SongInfo> songList) {
        if (songList == null || songList.size() < 1)
            return;
        // Iterating backwards means remove(i) only shifts indexes that were already visited; for
        // example, in a list of size 3, removing index 2 leaves 0 and 1 untouched.
        for (int i = songList.size() - 1; i >= 0; i--) {
            // An exception on one item is swallowed and that item stays in the list.
            try {
                if (TextUtils.isEmpty(LiveDownloadHelper.getFilePath(songList.get(i)))) {
                    songList.remove(i);
                } else if (roomType == 1 && songForSinger == 1 && singerId > 0) {
                    if (songList.get(i) != null)
                        if (songList.get(i).getSingerId() != singerId)
                            songList.remove(i);
                }
            } catch (Exception e) {

            }
        }
    }

    private void showEmptyState() {
        if (emptyView != null) {
            emptyView.setEmptyMessage("空空哒，就等你来唱啦~");
            emptyView.showEmpty();
        }
    }

    /**
     * 请求处理唱单
     */
    private void requestDownloadSong(final SongInfo info) {
        // Without RECORD_AUDIO a permission request is made; the grant callback posts the same
        // event as the direct path, and the deny callback only shows a toast.
        if (!KGPermission.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            RecordPermissionUtil.requestRecordAudioPermission(getActivity(), new Runnable() {
                
                @Override
                public void run() {
                    EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(info, 4));
                }
            },new Runnable() {
                
                @Override
                public void run() {
                    ToastUtils.show(getActivity(), "您沒有录音权限，不能排麦");
                }
            });
        }else{
            EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(info, 4));
        }
    }

    private void deleteSongFiles(SongInfo info) {
        // 删除文件
        FileUtils.deleteFile(FontLoader.getFilePath(info.getFileName()));
        FileUtils.deleteFile(FontLoader.getFilePath(info.getEncryptFileName()));
        SongCacheHelper.deleteCache(info.getHashKey(), info.getSongId());
        FeatureFileUtil.deleteFeatureFiles(info.getHashKey(), info.getSongId());
    }

    @Override
    public void reportPageSelected(boolean selected) {
        // Tracking failures are ignored so that onStatusChanged still runs.
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e1) {
        }
        onStatusChanged(selected);
    }
}
