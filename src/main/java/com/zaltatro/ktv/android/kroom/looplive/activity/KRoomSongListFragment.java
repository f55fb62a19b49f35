/*
 * Shows a paged list of songs, 50 per request, and lets the user pick one to queue in a room. The
 * arguments set the list type, room type and singer. loadData uses them to choose one of several
 * request paths. Most results flow into onSongListLoaded or onLoadFailed; the rising-songs path
 * has its own handlers. These handlers update the adapter, the page counter, the empty view and
 * the load-more footer. The isLoading flag keeps requests from overlapping. Tapping a song
 * resolves a SongInfo from finished downloads or the local database. After the record-audio
 * permission is confirmed, it posts a download event tagged with the song source.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.RespSongSinger;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ClickableItemAdapter;
import com.zaltatro.ktv.android.kroom.request.SingerSongsRequest;
import com.zaltatro.ktv.android.kroom.request.TopHotSongRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.TopHotSongProtocol;
import com.zaltatro.ktv.android.protocol.song.RootFragmentMarker;
import com.zaltatro.ktv.android.protocol.song.ProtectCardHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 311084191)
public class KRoomSongListFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer {
    private int roomType;
    private int singerId;
    long roomId;
    int recordId;
    private KtvPullToRefreshListView listView;
    private ClickableItemAdapter adapter;
    private KtvEmptyView emptyView;
    private boolean isRefreshing;
    private int micType;
    /**
     * Stays 0 for list types 2, 4 and any type other than 0, 1 or 3; it is sent with every
     * requested song and handed to the adapter.
     */
    private int songListType = 0;
    private int songSource = 0;
    /**
     * Counts pages already shown; most requests ask for page pageIndex + 1, so the first request
     * asks for page 1.
     */
    private int pageIndex = 0;
    private boolean isFirstLoad = true;
    /**
     * True until the first load succeeds or fails; while true, the default branch of loadData goes
     * through loadSongsForUser and a failure triggers one retry.
     */
    private boolean isInitialLoad = true;
    /**
     * Set by loadData and cleared by every result handler; while set, loadData and the pull
     * listeners do nothing.
     */
    private boolean isLoading = false;
    private int songForSinger = 0;
    protected List<SongInfo> songs;
    /**
     * Built only by loadSongsForUser and sent with each loadSongsFromServer request.
     */
    protected List<Integer> singerIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_song_list_fragment, (ViewGroup) null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These values are read before readArguments because its switch depends on songListType.
        this.songListType = this.getArguments().getInt("songListType", 0);
        this.songForSinger = this.getArguments().getInt("songForSinger", 0);
        this.roomType = this.getArguments().getInt("_k_room_type_", 0);
        this.singerId = this.getArguments().getInt("_song_singer_id_", 0);
        this.readArguments();
        // Views must exist before listeners are attached and data is loaded; initViews also needs
        // roomId, recordId, micType and songSource, which readArguments sets.
        this.initViews(view);
        this.setListeners();
        this.loadData();
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            this.finish();
        } else {
            this.roomId = bundle.getLong("room_id", 0L);
            this.recordId = bundle.getInt("record_id", 0);
            this.micType = bundle.getInt("mic_type", 0);
            // Map the list type to the source reported with a requested song
            switch (this.songListType) {
                case 0:
                    this.songSource = 1;
                    break;
                case 1:
                    this.songSource = 2;
                    break;
                case 2:
                case 4:
                default:
                    break;
                case 3:
                    this.songSource = 3;
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Redraws existing rows on resume so per-row state shown by the adapter is current.
        if (this.adapter != null && this.adapter.getCount() > 0) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDownloadInfo(KtvDownloadInfo downloadInfo) {
        super.onDownloadInfo(downloadInfo);
        // Lets the adapter update the row that matches this download in the inner ListView.
        this.adapter.refreshDownloadItem(this.listView.getRefreshableView(), downloadInfo);
    }

    private void initViews(View view) {
        this.listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_lv_hot_song);
        // Pull gestures are switched off while load-more stays on.
        this.listView.setMode(com.zaltatro.common.widget.listview.extra.PullToRefreshBase.Mode.DISABLED);
        this.listView.setLoadMoreEnable(true);
        this.adapter = new ClickableItemAdapter(this);
        this.adapter.setSession(this.roomId, this.recordId);
        this.adapter.setSource("ktv_sing_hot_song");
        this.adapter.setMode(this.micType);
        // The song source value is what the adapter receives as its user role.
        this.adapter.setUserRole(this.songSource);
        this.listView.setAdapter(this.adapter);
        this.emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_kroom_content_empty_view);
        this.emptyView.showLoading();
    }

    @Override
    public View getScrollableView() {
        return this.listView != null ? this.listView.getRefreshableView() : null;
    }

    private void setListeners() {
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!KRoomSongListFragment.this.isLoading) {
                    // Resetting to page 0 and marking a refresh makes onSongListLoaded clear the
                    // adapter and replace it with the new first page.
                    isRefreshing = true;
                    pageIndex = 0;
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!KRoomSongListFragment.this.isLoading) {
                    // Pulling up loads the next page, because pageIndex already counts the pages
                    // shown.
                    loadData();
                }
            }
        });
        this.emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The retry reloads the same page, since pageIndex was not advanced on failure.
                KRoomSongListFragment.this.emptyView.showLoading();
                KRoomSongListFragment.this.loadData();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                this.handleClick(v);
            }
        });
        this.adapter.setActionListener(new ClickableItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, as they map to no song item.
                if(position<0){
                    return;
                }
                Song item= (Song) adapter.getItem(position);
                if(item==null){
                    return;
                }
                // Prefer the already downloaded song, else fall back to the local database
                KtvDownloadInfo info = KtvDownloadManager.getInstance(activity).getKtvDownloadInfo(item.getBestHash());
                // A finished download supplies the SongInfo by best hash; otherwise the local
                // database is queried by song id, and if it has no entry the tap does nothing.
                if (info != null && info.isFinished()) {
                    SongInfo songInfo = KtvDownloadManager.getInstance(activity).getSongInfo(item.getBestHash());
                    requestSong(songInfo);
                } else {
                    SongInfo songInfo = LocalDbHelper.getSongById(item.getSongId());
                    if (songInfo != null) {
                        requestSong(songInfo);
                    }
                }

            }
        });
    }

    private void requestSong(SongInfo songInfo) {
        // Without record-audio permission the request is made first: the first runnable posts the
        // song event on grant, the second shows a toast on denial.
        if (!KGPermission.hasPermissions(this.getActivity(), "android.permission.RECORD_AUDIO")) {
            RecordPermissionUtil.requestRecordAudioPermission(this.getActivity(), new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(songInfo, songSource));
                }
            }, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(KRoomSongListFragment.this.getActivity(), "您沒有录音权限，不能排麦");
                }
            });
        } else {
            // The event carries this list's songSource so the receiver knows which list the song
            // came from.
            EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(songInfo, songSource));
        }

    }

    /**
     * Chooses the source: for list type 1 in room type 1, a singer id above 0 with songForSinger 1
     * calls loadSingerSongsById, and anything else calls loadSingerSongs. For list type 1 in other
     * rooms it uses the protect-card request. List type 3 loads rising songs. Every other type
     * goes through loadSongsForUser on the first load and loadSongsFromServer after that.
     */
    public void loadData() {
        // Returns silently when a request is already running, so repeated pulls or retries cannot
        // start a second one.
        if (!this.isLoading) {
            this.isLoading = true;
            if (this.songListType == 1) {
                if (this.roomType == 1) {
                    if (this.songForSinger == 1 && this.singerId > 0) {
                        this.loadSingerSongsById(this.singerId);
                    } else {
                        this.loadSingerSongs(this.singerId);
                    }
                } else {
                    ProtectCardHelper protocol = new ProtectCardHelper(this.activity);
                    ProtectCardHelper.ResultCallback callback = new ProtectCardHelper.ResultCallback() {
                        @Override
                        public void onSuccess(TopHotSongList topHotSongList) {
                            KRoomSongListFragment.this.onSongListLoaded(topHotSongList);
                        }

                        @Override
                        public void onFail(int code, String errMsg, ProtocolError protocolError) {
                            KRoomSongListFragment.this.onLoadFailed(errMsg);
                        }
                    };
                    // Asks for page pageIndex with 50 songs per page.
                    protocol.request(this.pageIndex, 50, callback);
                }
            } else if (this.songListType == 3) {
                this.loadRisingSongs();
            } else if (this.isInitialLoad) {
                this.loadSongsForUser();
            } else {
                this.loadSongsFromServer();
            }
        }

    }

    private void loadSingerSongs(int singerId) {
        TopHotSongRequest request = new TopHotSongRequest(this.activity);
        TopHotSongRequest.TopHotSongCallback callback = new TopHotSongRequest.TopHotSongCallback() {
            @Override
            public void onSuccess(TopHotSongList responseData) {
                KRoomSongListFragment.this.onSongListLoaded(responseData);
            }

            @Override
            public void onFailure(int code, String errMsg, ProtocolError protocolError) {
                KRoomSongListFragment.this.onLoadFailed(errMsg);
            }
        };
        // Argument order here is page size, page, singer id, unlike fetchSingerSongs which takes
        // singer id, page, page size.
        request.loadTopHotSongs(50, this.pageIndex + 1, singerId, callback);
    }

    private void loadSingerSongsById(int singerId) {
        SingerSongsRequest request = new SingerSongsRequest(this.activity);
        SingerSongsRequest.SingerSongsCallback callback = new SingerSongsRequest.SingerSongsCallback() {
            @Override
            public void onSuccess(RespSongSinger responseData) {
                // Wraps the singer response in a TopHotSongList so the shared onSongListLoaded can
                // handle it; when the response holds no songs the list is passed without
                // setSongList.
                TopHotSongList list = new TopHotSongList();
                if (responseData != null && responseData.getSongPager() != null && !CollectionUtils.isEmpty(responseData.getSongPager().getSong())) {
                    list.setSongList(responseData.getSongPager().getSong());
                }

                KRoomSongListFragment.this.onSongListLoaded(list);
            }

            @Override
            public void onFailure(int code, String errMsg, ProtocolError protocolError) {
                KRoomSongListFragment.this.onLoadFailed(errMsg);
            }
        };
        request.fetchSingerSongs(singerId, this.pageIndex + 1, 50, callback);
    }

    private void loadRisingSongs() {
        TopHotSongProtocol protocol = new TopHotSongProtocol(this.activity);
        TopHotSongProtocol.OnResultListener callback = new TopHotSongProtocol.OnResultListener() {
            @Override
            public void onSuccess(TopHotSongList topHotSongList) {
                // This path clears isLoading itself and never calls onSongListLoaded, so
                // isInitialLoad and isRefreshing are left unchanged.
                isLoading = false;
                if (topHotSongList != null) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("SongsRiseUpFragment", " " + topHotSongList);
                    }

                    KRoomSongListFragment.this.onRisingSongsLoaded(topHotSongList);
                }
            }

            @Override
            public void onError(int code, String errMsg, ProtocolError protocolError) {
                KRoomSongListFragment.this.isLoading = false;
                if (KRoomSongListFragment.this.listView != null && KRoomSongListFragment.this.emptyView != null) {
                    KRoomSongListFragment.this.listView.onRefreshComplete();
                    KRoomSongListFragment.this.listView.hiddenFootLoading();
                    // With no rows yet the failure fills the empty view as an error page; with
                    // rows already shown it only shows a toast. In both cases an offline device
                    // gets a no-network message in place of the server's text.
                    if (KRoomSongListFragment.this.adapter != null && KRoomSongListFragment.this.adapter.getCount() == 0) {
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            errMsg = getString(R.string.ktv_service_error_no_net);
                        }

                        KRoomSongListFragment.this.emptyView.setErrorMessage(errMsg);
                        KRoomSongListFragment.this.emptyView.showError();
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            errMsg = getString(R.string.ktv_no_network);
                        }

                        ToastUtils.show(activity, errMsg);
                    }

                }
            }
        };
        protocol.request(this.pageIndex + 1, 50, callback);
    }

    @Override
    public void onLazyLoad() {
        // On lazy load, jumps back to the top when the list has any children.
        if (this.listView != null && this.listView.getChildCount() > 0) {
            this.listView.setSelection(0);
        }

    }

    public void onStatusChanged(boolean willBeVisible) {
        // Stores visibility in the inherited hidden flag, then redraws rows when the page becomes
        // visible.
        this.hidden = !willBeVisible;
        if (willBeVisible && this.activity != null && this.listView != null) {
            if (this.isFirstLoad) {
                this.isFirstLoad = false;
            }

            if (this.adapter != null && this.adapter.getCount() > 0) {
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    // Collects up to 30 distinct singer ids from the first 200 local songs
    private void collectSingerIds() {
        // Example: singer ids 5, 5, 9 in the first songs give the list 5, 9; at most 200 songs are
        // scanned and additions stop at 30 ids.
        this.singerIds.clear();
        if (!CollectionUtils.isEmpty(this.songs)) {
            for (int i = 0; i < this.songs.size() && i < 200; i++) {
                if (this.singerIds.size() < 30) {
                    int singerId = ((SongInfo) this.songs.get(i)).getSingerId();
                    if (!this.singerIds.contains(singerId)) {
                        this.singerIds.add(singerId);
                    }
                }
            }
        }

    }

    private void loadLocalSongs() {
        // Reads every local song, keeps their singer ids as a hint for the server and then
        // requests the first page.
        this.songs = LocalDbHelper.getAllSongs();
        this.collectSingerIds();
        this.loadSongsFromServer();
    }

    private void loadSongsForUser() {
        this.singerIds = new ArrayList<>();
        // A logged-in user (id above 0) is served with an empty singer list; a guest's request
        // carries singer ids taken from local songs.
        if (GlobalUser.getUserId() > 0L) {
            this.loadSongsFromServer();
        } else {
            this.loadLocalSongs();
        }

    }

    private void loadSongsFromServer() {
        RootFragmentMarker protocol = new RootFragmentMarker(this.activity);
        RootFragmentMarker.ResultCallback callback = new RootFragmentMarker.ResultCallback() {
            @Override
            public void onSuccess(TopHotSongList songList) {
                KRoomSongListFragment.this.onSongListLoaded(songList);
            }

            @Override
            public void onFail(int code, String errMsg, ProtocolError protocolError) {
                KRoomSongListFragment.this.onLoadFailed(errMsg);
            }

            @Override
            public void onCacheState(boolean state) {
            }
        };
        // Requests page pageIndex + 1 with 50 songs, passing the collected singer ids.
        protocol.request(this.pageIndex + 1, 50, this.singerIds, callback);
    }

    private void onRisingSongsLoaded(TopHotSongList data) {
        this.listView.onRefreshComplete();
        this.emptyView.hideAllView();
        // A full page of 50 leaves load-more on and advances pageIndex, for example from 0 to 1;
        // 12 songs mark the last page. Pages after the first are appended, and the first replaces
        // the list.
        if (data != null && !CollectionUtils.isEmpty(data.getSongList())) {
            int count = data.getSongList().size();
            this.listView.loadFinish(count < 50);
            if (this.pageIndex >= 1) {
                this.adapter.addData(data.getSongList());
            } else {
                this.adapter.setList(data.getSongList());
            }

            ++this.pageIndex;
        } else {
            // An empty result shows the empty view only when nothing is listed yet, and load-more
            // is always finished.
            if (this.adapter != null && this.adapter.isEmpty()) {
                this.emptyView.showEmpty();
            }

            this.listView.loadFinish(true);
        }
    }

    private void onSongListLoaded(TopHotSongList data) {
        // Results arriving after the fragment is gone are dropped.
        if (this.isAlive()) {
            this.isInitialLoad = false;
            this.isLoading = false;
            this.listView.onRefreshComplete();
            this.emptyView.hideAllView();
            // A pull-down refresh clears the old rows before the new first page is set.
            if (this.isRefreshing) {
                this.adapter.clear();
                this.isRefreshing = false;
            }

            // A missing song list ends paging without advancing pageIndex, and shows the empty
            // view only on the first page.
            if (data.getSongList() == null) {
                if (this.pageIndex == 0) {
                    this.emptyView.showEmpty();
                }

                this.listView.loadFinish(true);
            } else {
                int count = data.getSongList().size();
                // Fewer than 50 songs means there is no further page, so the footer stops offering
                // load-more.
                this.listView.loadFinish(count < 50);
                if (this.pageIndex > 0) {
                    this.adapter.addData(data.getSongList());
                } else {
                    this.adapter.setList(data.getSongList());
                }

                ++this.pageIndex;
            }
        }

    }

    private void onLoadFailed(String errMsg) {
        if (this.isAlive()) {
            this.listView.onRefreshComplete();
            this.isLoading = false;
            // After the first load, a failure shows an error page when no rows exist, or a toast
            // when rows are already listed.
            if (!this.isInitialLoad) {
                this.listView.hiddenFootLoading();
                if (this.adapter != null && this.adapter.getCount() == 0) {
                    this.emptyView.setErrorMessage(errMsg);
                    this.emptyView.showError();
                } else if (this.isAlive()) {
                    ToastUtils.show(this.activity, errMsg);
                }
            } else {
                // A failed first load retries once from the first page
                this.isInitialLoad = false;
                // isLoading was cleared above so this retry can run; since isInitialLoad is now
                // false, a second failure takes the error path instead of retrying again.
                this.pageIndex = 0;
                this.loadData();
            }

        }
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        try {
            // A failure in page tracking is swallowed so the selection change still reaches
            // onStatusChanged.
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(isSelected);
    }
}
