/*
 * Shows the user's picked accompaniments as one list, newest first, mixing locally downloaded
 * songs, cloud-side songs not yet downloaded and downloaded chorus works. Loading runs on a
 * private HandlerThread: MSG_LOAD_DATA reads the local database in reloadSongs, buildDisplayList
 * merges and sorts under the fragment's monitor, and MSG_RELOAD_DATA hands a copy to the adapter
 * through dispatchMessage. When the user is logged in, the cloud song list is fetched first and
 * posted as MSG_CHANGE_SONG_INFO. Teaching videos are then queried by song hash, and each answer
 * triggers another rebuild. Swipe-to-delete asks for confirmation, then removes files, database
 * rows and the cloud entry before rebuilding, while a search bar slides in and out with scroll
 * direction.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenu;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuCreator;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuItem;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuListView;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.song.songs.SongInfoList;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.song.SongEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.GiftHelper;
import com.zaltatro.ktv.android.protocol.song.SongInfoRequest;
import com.zaltatro.ktv.android.protocol.video.VideoListProtocol;
import com.zaltatro.ktv.android.record.helper.FeatureFileUtil;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.android.song.SongHelperProvider;
import com.zaltatro.ktv.android.song.adapter.DownloadedSongAdapter;
import com.zaltatro.ktv.android.song.entity.SongListItem;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.service.DownloadSongHelperForTing;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 已点伴奏列表，歌曲与合唱混排
 */
@FragmentId(id=966361376)
public class DownloadSongTitleFragment extends KtvBaseTitleFragment implements View.OnClickListener, DownloadedSongAdapter.OnDeleteListener, SongHelperProvider
{
    private View contentView;
    /** 已点伴奏列表 */
    private SwipeMenuListView songListView;
    /**
     * Receives songInfoList, chorusOpusList and a copied item list in applyAdapterData; each
     * SongListItem index points into one of the first two lists, so all three must come from the
     * same build.
     */
    private DownloadedSongAdapter adapter;
    /** 搜索框 */
    private LinearLayout searchLayout;
    /** 空数据布局 */
    private KtvEmptyView emptyView;
    /** 数据未加载到时用于显示背景 */
    private EmptyLayout emptyLayout;
    /** 标记搜索框是否显示 */
    private boolean searchVisible = true;
    /**
     * Last state reported by the scroll listener; onScroll records a starting row only while this
     * is not idle (0).
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Row that was first visible when the current scroll began, or -1 when none is recorded; it is
     * reset to -1 after each show or hide, so the next movement starts a new measurement.
     */
    private int firstScrollPosition = -1;
    /**
     * Merged display rows, cleared and refilled in place by buildDisplayList; every read and write
     * happens under the fragment's monitor because both the worker thread and delete handlers
     * rebuild it.
     */
    private List<SongListItem> listItems;
    /**
     * True while the cloud song list request is in flight; sendLoadMessage does nothing meanwhile,
     * because the request's own callbacks post the next load.
     */
    private boolean isLoadingCloud;
    
    /**
     * Local songs from the database; buildDisplayList appends unmatched cloud songs after them, so
     * cloud rows can use indexes past the local ones. reloadSongs replaces the whole list.
     */
    protected List<SongInfo> downloadedSongs;
    /**
     * Downloaded chorus works; each chorus row stores an index into this list.
     */
    protected List<ChorusOpus> chorusOpuses;
    private KtvAppGuideHelper songHelper;
    private VideoTeachDelegate downloadHelper;
    protected HandlerThread handlerThread;
    /**
     * Worker handler bound to handlerThread; getHandler2 creates it lazily, and onDestroyView
     * drops it together with the thread.
     */
    private FragmentHandler handler4;
    /**
     * Teaching videos from the last successful queryVideos; findVideoInfo matches them to songs by
     * lower-case hash.
     */
    private List<VideoInfo> videoInfos;
    /**
     * Created by onStatusChanged and reused by deleteSongFromCloud when it is already set.
     */
    private SongInfoRequest cloudRequest;
    /**
     * Cloud-side song list. It is copy-on-write so that reloadSongs and deleteSong can iterate it
     * while the worker clears and refills it in updateCloudSongs; each iteration sees a fixed
     * snapshot.
     */
    private List<SongInfo> cloudSongs = new CopyOnWriteArrayList<SongInfo>();

    /**
     * 是否可以显示视频教程
     */
    private boolean teachInfoEnabled = true;
    
    /**
     * Latest request for the search bar, set by showSearchBar and hideSearchBar. The hide
     * animation reads it when it ends, so a show requested during a hide leaves the bar visible.
     */
    private volatile boolean searchShouldShow = true;
    /**
     * Prevents a second in-animation from starting while one runs; hidingSearch does the same for
     * the out-animation.
     */
    private boolean showingSearch = false;
    private boolean hidingSearch = false;
    
    /**
     * MSG_LOAD_DATA and MSG_CHANGE_SONG_INFO go to the worker FragmentHandler; MSG_RELOAD_DATA
     * goes to the base class handler and is handled in dispatchMessage.
     */
    private static final int MSG_LOAD_DATA = 3841;
    private static final int MSG_RELOAD_DATA = 3842;
    private static final int MSG_DELETE_DONE = 3843;
    private static final int MSG_CHANGE_SONG_INFO = 3844;


    /** 是否是第一个含有有效视频教程信息的歌 */
    private boolean firstVideoPending=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ktv_selected_song_title_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The app guide helper exists only when shouldShowAppGuide holds, so songHelper can be
        // null; it is still passed to the adapter as its play helper.
        if(KtvNetworkUtil.shouldShowAppGuide()){
            songHelper = new KtvAppGuideHelper(this,1);
            addDelegate(songHelper);
        }
        downloadHelper = new VideoTeachDelegate(this);
        addDelegate(downloadHelper);
        // Must exist before the first load message is posted below, because buildDisplayList
        // clears and refills it.
        this.listItems = new ArrayList<SongListItem>();
        initViews(view);
        // Logged-in users start with the cloud request, whose callbacks post the load. Others load
        // local data at once with the cloud flag set, which still queries teaching videos.
        if (GlobalUser.isLoggedIn())
        {
            onStatusChanged(true);
        }
        else
        {
            sendLoadMessage(1);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (adapter != null){
            adapter.dismissMoreDialog();
        }
        // Quitting ends the worker loop. Both references are cleared so that a later getHandler2
        // starts a fresh thread instead of posting to a dead looper.
        if (handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
            handler4 = null;
        }
    }

    @Override
    public void onFragmentResume()
    {
        super.onFragmentResume();
        // Reloads local data with the cloud flag off, so coming back to the fragment does not
        // query teaching videos again; the adapter check skips calls that arrive before initViews.
        if (adapter != null){
            sendLoadMessage(0);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Whenever the list has rows, scrolls back to the top and reveals the search bar.
        if (isAlive() && adapter!=null && adapter.getCount() > 0){
            showSearchBar();
            songListView.setSelection(0);
        }
    }

    /**
     * Redraws every row so it picks up the new skin.
     */
    @Override
    protected void onSkinAllChanged()
    {
        super.onSkinAllChanged();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void sendLoadMessage(int reloadCloud)
    {
        // Skipped while the cloud request runs; that request's callbacks reload anyway, on success
        // with the video query on.
        if(isLoadingCloud){
            return;
        }
        // Removing any pending MSG_LOAD_DATA first collapses a burst of calls into one reload;
        // arg1 carries the flag, where 1 also queries teaching videos.
        getHandler2().removeMessages(MSG_LOAD_DATA);
        Message msg = getHandler2().obtainMessage(MSG_LOAD_DATA,reloadCloud,0);
        getHandler2().sendMessage(msg);
    }

    /**
     * 初始化View
     */
    private void initViews(View view)
    {
        initTitleDelegate();
        getTitleBar().setTitle("已点伴奏");
        getTitleBar().setRightMenuVisible(false);
        contentView = view.findViewById(R.id.ktv_selected_download_song_content);
        searchLayout = (LinearLayout) view.findViewById(R.id.ktv_selected_search_layout);
        songListView = (SwipeMenuListView) view.findViewById(R.id.ktv_lv_selected_song);
        // A blank, non-selectable header 56.5dp tall pushes the first row down. Because the header
        // takes list position 0, item clicks subtract getHeaderViewsCount.
        LinearLayout header = new LinearLayout(activity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(activity, 56.5f)));
        songListView.addHeaderView(header,null,false);
        initListListeners(songListView);
        adapter = new DownloadedSongAdapter(this, songListView);
        songListView.setAdapter(adapter);
        adapter.setPlayHelper(songHelper);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // The empty-state button opens MainFragmentContainer and posts an ActionInfo event.
        emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any Throwable from click tracking is swallowed, so the navigation below still
                // happens.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                //跳到选歌页
                FragmentLauncher.showFragment(MainFragmentContainer.class, null);
                EventBus.getDefault().post(new ActionInfo(2));
            }
        });
        emptyView.getEmptyButton().setVisibility(View.VISIBLE);
        emptyView.getEmptyButton().setText(getString(R.string.ktv_go_selectsong));
        emptyView.setEmptyMessage(getString(R.string.ktv_mysong_empty));
        searchLayout.setOnClickListener(this);
        // Each adapter change switches between the list and the empty view, and both paths also
        // hide the loading background started at the end of initViews.
        adapter.registerDataSetObserver(new DataSetObserver(){
            @Override
            public void onChanged()
            {
                super.onChanged();
                if(adapter.getCount() > 0){
                    showListState();
                }else{
                    showEmptyState();
                }
            }
        });

        // Reports download clicks by state: a stopped or failed download logs one event, a
        // succeeded or none state logs another with the song's statistics value, and any other
        // state logs nothing.
        adapter.setClickListener(new SongDownloadAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(View view, SongInfo song, DownloadState downloadState, int progress) {
                //按下载状态上报统计
                if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_STOP
                        || downloadState == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    UmsAgent.trackEvent(activity, "ktv_sing_download_song_continue");
                } else if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                        || downloadState == DownloadState.FILE_DOWNLOAD_STATE_NONE) {
                    UmsAgent.trackEventWithValue(activity, "ktv_sing_download_song", song.getStatistics());
                }
            }
        });
        adapter.setClickListener(this);
        songListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                DownloadSongTitleFragment.this.scrollState = scrollState;
                // Coming to rest with the header as the first visible row always brings the search
                // bar back.
                if ((DownloadSongTitleFragment.this.scrollState == SCROLL_STATE_IDLE && songListView.getFirstVisiblePosition() == 0))
                {
                    showSearchBar();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                // The first callback after a scroll starts records the start row, and later
                // callbacks act only on a move of more than one row. With a start of 3, reaching 5
                // hides the bar and reaching 1 shows it, while 4 or 2 change nothing.
                if(DownloadSongTitleFragment.this.scrollState != 0 && firstScrollPosition == -1)
                {
                    firstScrollPosition = firstVisibleItem;
                }
                else if(firstScrollPosition != -1 && Math.abs(firstVisibleItem - firstScrollPosition) > 1)
                {
                    if(firstVisibleItem - firstScrollPosition > 0)
                    {
                        hideSearchBar();
                        firstScrollPosition = -1;
                    }
                    else if(firstVisibleItem - firstScrollPosition < 0)
                    {
                        showSearchBar();
                        firstScrollPosition = -1;
                    }
                }
            }
        });
        // The loading background stays until the first adapter change, when the observer hides it.
        emptyLayout = new EmptyLayout(activity, songListView);
        emptyLayout.showLoading();
    }

    /**
     * 点击搜索框进入搜索页面
     */
    public void handleSearchClick(View v)
    {
        // Only the search layout reacts; any other view routed here through onClick is ignored.
        switch (v.getId()){
        case R.id.ktv_selected_search_layout:
            UmsAgent.trackEvent(activity, "ktv_click_ksong_download_search");
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
            startFragment(SearchSongFragment.class, bundle);
            break;
        }

    }

    private void showEmptyState()
    {
        emptyLayout.hideAllView();
        emptyView.showEmpty();
        contentView.setVisibility(View.GONE);
    }

    private void showListState()
    {
        emptyLayout.hideAllView();
        emptyView.hideAllView();
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化列表相关事件监听器
     */
    private void initListListeners(SwipeMenuListView songListView)
    {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                addDeleteItem(menu);
            }
            private void addDeleteItem(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(com.zaltatro.common.R.color.comm_msg_item_delete);
                deleteItem.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteItem.setTitle(" 删除 ");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        songListView.setMenuCreator(creator);
        songListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete button, the only item the creator adds. Type 0 rows are
                // songs whose index points into downloadedSongs; any other type is a chorus work
                // indexed in chorusOpuses.
                switch (index){
                    case 0:
                        SongListItem item = adapter.getItemT(position);
                        if (item != null)
                        {
                            if (item.getType() == 0)
                            {
                                onSongDelete(item.getIndex());
                            }
                            else
                            {
                                onOpusDelete(item.getIndex());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {}
                // Turns a list position into an adapter position by dropping the spacer header, so
                // list position 1 becomes item 0.
                position = position - songListView.getHeaderViewsCount();
                SongListItem item = adapter.getItemT(position);
                if (item != null)
                {
                    UmsAgent.trackEvent(activity, "ktv_click_ksong_download_single");
                    // Song rows open the song's option view through the adapter; chorus rows open
                    // the chorus detail.
                    if (item.getType() == 0)
                    {
                        adapter.toOptionType(item.getIndex());
                    }
                    else
                    {
                        adapter.openChorusDetail(item.getIndex());
                    }
                }
            }
            
        });
    }

    /**
     * 显示搜索框
     */
    private void showSearchBar()
    {
        // The request is recorded before the checks so that a running hide animation can honour it
        // when it ends.
        searchShouldShow = true;
        // Animates only from the hidden state and never twice at once; searchVisible becomes true
        // only when the animation finishes.
        if(!searchVisible && !showingSearch)
        {
            Animation animin = AnimationUtils.loadAnimation(activity, R.anim.ktv_selected_song_in_anim);
            animin.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    showingSearch = false;
                    searchVisible = true;
                    searchLayout.clearAnimation();
                    searchLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                    showingSearch = true;                    
                }
            });
            searchLayout.startAnimation(animin);
        }
    }

    /**
     * 隐藏搜索框
     */
    private void hideSearchBar()
    {
        // Recorded first, so it overrides an earlier show request that a running hide animation
        // would otherwise read at its end.
        searchShouldShow = false;
        // Starts only from the visible state and never during another hide; a show requested
        // meanwhile is applied in onAnimationEnd.
        if(searchVisible  && !hidingSearch)
        {
            Animation animout = AnimationUtils.loadAnimation(activity, R.anim.ktv_selected_song_out_anim);
            animout.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    hidingSearch = false;
                    searchVisible = false;
                    searchLayout.clearAnimation();
                    // searchVisible ends false either way. If a show was requested during the
                    // hide, the bar stays visible, and the next showSearchBar animates it in
                    // again.
                    if(searchShouldShow){
                        searchLayout.setVisibility(View.VISIBLE);
                    }else{
                        searchLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                    hidingSearch = true;
                }
            });
            searchLayout.startAnimation(animout);
        }
    }

    @Override
    protected void onDownloadInfo(KtvDownloadInfo downloadInfo)
    {
        super.onDownloadInfo(downloadInfo);

        // Progress updates can arrive after the view is gone; when they are handled, only the
        // affected row is refreshed, not the whole list.
        if (!isAlive())
        {
            return;
        }

        if (songListView != null)
        {
            adapter.refreshDownloadItem(songListView, downloadInfo);
        }
    }

    @Override
    public void onLazyLoad()
    {
        // The child count includes the spacer header, so this can run even when the list has no
        // songs.
        if (songListView != null && songListView.getChildCount() > 0)
        {
            showSearchBar();
            songListView.setSelection(0);
        }
    }
    
    public void onEventMainThread(SongEvent event)
    {
        if(event.getPayload() == null){
            return;
        }
    }
    
    /**
     * Called only from FragmentHandler, so the database reads run on the worker thread.
     */
    private void reloadSongs(boolean isNeedReloadCloud)
    { 
        // Both lists are replaced and a first display list is sent before any network query, so
        // local rows appear without waiting for teaching info.
        synchronized (this){
            downloadedSongs = LocalDbHelper.getAllSongs();
            chorusOpuses = LocalDbHelper.getDownloadedChorusOpusList();
            sendReloadMessage();
        }
        // Teaching videos are queried for the hashes of all local and cloud songs; the set keeps
        // one copy of a hash shared by a local and a cloud song.
        if(isNeedReloadCloud && !KtvNetworkUtil.isOffline()){
            Set<String> hashKeys = new HashSet<String>();
            synchronized (this){
                for(SongInfo songInfo : downloadedSongs)
                {
                    if(songInfo!=null){
                        hashKeys.add(songInfo.getHashKey());
                    }
                }
            }
            for(SongInfo songInfo : cloudSongs)
            {
                if(songInfo!=null){
                    hashKeys.add(songInfo.getHashKey());
                }
            }
            queryVideos(hashKeys);
        }
    }

    /**
     * Builds on the calling thread, then posts MSG_RELOAD_DATA. Dropping any pending one first
     * means rapid rebuilds reach the adapter once, with the latest list.
     */
    private void sendReloadMessage(){
        buildDisplayList();
        getHandler().removeMessages(MSG_RELOAD_DATA);
        getHandler().sendEmptyMessage(MSG_RELOAD_DATA);
    }

    private void applyAdapterData(){
        // Null lists become empty ones so the adapter never holds null. Otherwise the adapter gets
        // the same list objects that buildDisplayList indexes into.
        adapter.chorusOpusList = this.chorusOpuses == null ? new ArrayList<ChorusOpus>() : this.chorusOpuses;
        adapter.songInfoList = this.downloadedSongs == null ? new ArrayList<SongInfo>() : this.downloadedSongs;
        List<SongListItem> items;
        synchronized (this){
            // The adapter gets its own copy, since buildDisplayList refills listItems on the worker
            // thread while the list may be laying out.
            items = new ArrayList<SongListItem>(this.listItems);
        }
        adapter.setList(items);
    }
    
    /**
     * 构建显示列表:将歌曲跟合唱混排
     */
    private void buildDisplayList()
    {
        synchronized (this){
            // Works on a copy of cloudSongs so matched entries can be removed without touching the
            // shared list.
            List<SongInfo> cloudsongs =new ArrayList<SongInfo>(cloudSongs);
            listItems.clear();
            firstVideoPending = true;
            if (CollectionUtils.isNotEmpty(downloadedSongs)){
                for (int i = 0; i < downloadedSongs.size(); i++){
                    // Each local song removes at most one cloud song with the same song id,
                    // leaving only cloud songs that are not downloaded: with local ids 7 and 9 and
                    // cloud ids 9 and 12, only 12 remains. On a rebuild, cloud songs appended
                    // earlier to downloadedSongs match themselves and are not appended twice.
                    if(CollectionUtils.isNotEmpty(cloudsongs)){
                        for(SongInfo songInfo:cloudsongs){
                            if(songInfo.getSongId() == downloadedSongs.get(i).getSongId()){
                                cloudsongs.remove(songInfo);
                                break;
                            }
                        }
                    }
                    // findVideoInfo runs in list order before sorting, so the first local song
                    // with a teaching video is the one marked to show it. A row hides teaching
                    // info when there is no video or the video is flagged hidden.
                    VideoInfo video  = findVideoInfo(downloadedSongs, i);
                    listItems.add(new SongListItem(0,
                            i, downloadedSongs.get(i).getCreateTime(), video, (video == null || video.isHideVideoTeachInfo())));
                }
            }
            //将未下载的云端歌曲放到列表中
            if(CollectionUtils.isNotEmpty(cloudsongs)){
                // Leftover cloud songs get indexes after the local ones and sort time 0, and are
                // then appended to downloadedSongs so those indexes resolve. With 3 local songs
                // the first cloud song is index 3, and the descending sort places it after rows
                // with positive times.
                int position = (downloadedSongs!=null)?downloadedSongs.size():0;
                for(int i=0;i<cloudsongs.size();i++){
                    VideoInfo video  = findVideoInfo(cloudsongs, i);
                    listItems.add(new SongListItem(0,
                            position + i, 0, video, (video == null || video.isHideVideoTeachInfo())));
                }
                if(downloadedSongs!=null){
                    downloadedSongs.addAll(cloudsongs);
                }
            }
            if (CollectionUtils.isNotEmpty(chorusOpuses))
            {
                for (int i = 0; i < chorusOpuses.size(); i++)
                {

                    // Chorus rows are type 1, carrying an index into chorusOpuses and the work's
                    // create time.
                    listItems.add(new SongListItem(1,
                                    i, chorusOpuses.get(i).getCreateTime()));
                }
            }
            // Sorts newest first: a positive second-minus-first returns 1, so a row timed 100
            // follows one timed 200, and null rows go to the front. Comparing the long difference
            // by sign avoids the overflow a cast to int could cause on large gaps.
            Collections.sort(listItems, new Comparator<SongListItem>() {
                
                @Override
                public int compare(SongListItem first, SongListItem second) {
                    if ( first == null && second == null )
                        return 0;
                    if (first == null)
                        return -1;
                    if (second == null)
                        return 1;
                    long diff = second.getSortTime() - first.getSortTime();
                    if ( diff > 0 ){
                        return 1;
                    }else if ( diff < 0 ){
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Returns the video whose lower-case song hash equals the hash key at position in the given
     * list, which may be the local list or the cloud copy. It returns null when there are no
     * videos, no songs or the position is out of range. While teachInfoEnabled holds, the first
     * match in a build is marked to show and every later match is marked hidden; once disabled,
     * flags set earlier stay as they are.
     */
    private VideoInfo findVideoInfo(List<SongInfo> downloadedSongs, int position)
    {
        if (CollectionUtils.isEmpty(videoInfos)
                ||
                CollectionUtils.isEmpty(downloadedSongs)
                || position >= downloadedSongs.size()
                ){
            return null;
        }
        for(VideoInfo videoInfo:videoInfos){
            if(videoInfo.getLowerCaseSongHash().equals(downloadedSongs.get(position).getHashKey())){
                if (teachInfoEnabled){
                    if (firstVideoPending){
                        firstVideoPending = false;
                        videoInfo.setHideVideoTeachInfo(false);
                    } else{
                        videoInfo.setHideVideoTeachInfo(true);
                    }
                }
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * Only asks for confirmation; deleteChorus runs after the positive button, using the index
     * captured when the delete was pressed.
     */
    @Override
    public void onOpusDelete(final int chorusIndex)
    {
        DialogHelper.showConfirmDialog(getActivity(), "确定删除？",
                getString(R.string.ktv_delete), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        deleteChorus(chorusIndex);
                    }

                }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                    
                });
    }

    /**
     * Only asks for confirmation; deleteSong runs after the positive button, using the index
     * captured when the delete was pressed.
     */
    @Override
    public void onSongDelete(final int songIndex)
    {
        DialogHelper.showConfirmDialog(getActivity(), "确定删除？",
                getString(R.string.ktv_delete), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        deleteSong(songIndex);
                    }

                }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                    
                });
    }

    /**
     * Does nothing unless the index lies within chorusOpuses. The accompaniment behind the chorus
     * is removed too only when its song is missing from the local song table and no more than one
     * chorus work uses that song id.
     */
    private void deleteChorus(int position)
    {
        //进行删除操作
        if (position >= 0 && position < chorusOpuses.size())
        {
            ChorusOpus deletingChorus = chorusOpuses.get(position);
            //本地无该歌曲且伴奏不被其他合唱使用时，才删除伴奏
            SongInfo song = LocalDbHelper.getSongById(deletingChorus.getSongId());
            List<ChorusOpus> chorusOpusList = LocalDbHelper.getChorusOpusListBySongId(deletingChorus.getSongId());
            boolean needDeleteSong = false;
            if(song==null||song.getSongId()<=0){ //本地已点伴奏中没有该伴奏时需要删除
                needDeleteSong = true;
            }
            if(chorusOpusList != null && chorusOpusList.size() > 1){
                needDeleteSong = false;
            }else if(chorusOpusList != null && deletingChorus.getId() == chorusOpusList.get(0).getId()){
                needDeleteSong &= true;
            }
            if(needDeleteSong)
            {
                KtvDownloadManager.getInstance(getActivity()).deleteSong(deletingChorus.getSongHash(), 1);
                SongInfoConverter.deleteCachedSong(deletingChorus.getSongHash(), deletingChorus.getSongId());
            }
            // The vocal file, list entry and pitch cache are removed only when the database row
            // was deleted; on failure only a toast is shown.
            if (LocalDbHelper.deleteDownloadedChorusByOpusId(deletingChorus.getOpusId())){
                //删除本地合成音频
                KtvDownloadManager.getInstance(getActivity()).deleteSong(deletingChorus.getVocalOpusHash(), 1);
                // Removal and rebuild share one lock, so the worker never builds from a list that
                // still holds the old entry; later chorus rows move down one index.
                synchronized (this) {
                    chorusOpuses.remove(position);
                    buildDisplayList();
                }
                applyAdapterData();
                ToastUtils.show(getActivity(), "伴奏删除成功");
                SongScoreHelper.deletePitchCacheFile(activity, deletingChorus.getSongId());
            }else{
                ToastUtils.show(getActivity(), "伴奏删除失败");
            }
            // The selection reset and the search-bar check run after both success and failure.
            adapter.resetSelection();
            //删除完成后，如果数据不足10条，则显示搜索框
            loadMoreIfNeeded();
        }
    }

    /**
     * Does nothing unless the index lies within downloadedSongs, which includes appended cloud
     * songs. The cloud removal is attempted first, and a song with create time 0 stops right after
     * it, because deleteSongFromCloud already dropped such songs from the lists.
     */
    private void deleteSong(int position)
    {
        //确认删除
        if (position >= 0 && position < downloadedSongs.size())
        {
            SongInfo song = downloadedSongs.get(position);
            deleteSongFromCloud(song);
            if (song.getCreateTime() == 0) {
                return;
            }
            // Any running download job is cancelled before its files are deleted.
            if (song.getJobId() > 0) {
                KtvDownloadManager.getInstance(getActivity()).cancelTask(song.getJobId());
            }
            KtvDownloadManager.getInstance(getActivity()).deleteSong(song.getBestHash(), 1);
            // Files and list entries are cleaned only when the database reports at least one
            // deleted row.
            if (LocalDbHelper.deleteSong(song.getSongId()) > 0)
            {
                deleteLocalFiles(song);
                //删除缓存中的数据
                for (SongInfo cloudSong : cloudSongs) {
                    // Removing inside this loop works because the copy-on-write iterator walks a
                    // snapshot; only the first entry with the same song id is removed.
                    if (cloudSong != null && cloudSong.getSongId() == song.getSongId()) {
                        cloudSongs.remove(cloudSong);
                        break;
                    }
                }
                // Removal and rebuild share the lock with the worker's builds, and the rebuild
                // renumbers every row.
                synchronized (this) {
                    downloadedSongs.remove(song);
                    buildDisplayList();
                }
                applyAdapterData();
                ToastUtils.show(getActivity(), "伴奏删除成功");
                // Tells the download helper that the song's hash is gone once the list is updated.
                DownloadSongHelperForTing.getInstance(getActivity()).onSongDeleted(song.getHashKey());
                SongScoreHelper.deletePitchCacheFile(activity, song.getSongId());
            }else{
                ToastUtils.show(getActivity(), "伴奏删除失败");
            }
            adapter.resetSelection();
            //删除完成后，如果数据不足10条，则显示搜索框
            loadMoreIfNeeded();
        }
    }

    /**
     * Does nothing without a positive user id. Otherwise it sends a GiftHelper request with the
     * song's id, name and singer, and removes a create-time-0 song from the lists at once. It then
     * fetches the cloud list again, takes the song out of that answer, caches the trimmed list and
     * posts it as MSG_CHANGE_SONG_INFO so the worker rebuilds cloudSongs.
     */
    private void deleteSongFromCloud(final SongInfo songInfo) {
        if (songInfo == null || GlobalUser.getUserId() <= 0) {
            return;
        }
        GiftHelper giftHelper = new GiftHelper(activity);
        giftHelper.send(GlobalUser.getUserId(), songInfo.getSongId(), songInfo.getSongName(),
                songInfo.getSingerName(), 2, null);
        // A song with create time 0 is removed here from files, cloudSongs and downloadedSongs
        // directly; deleteSong returns right after this call under the same condition.
        if (songInfo.getCreateTime() == 0) {
            deleteLocalFiles(songInfo);
            //删除缓存中的数据
            if (CollectionUtils.isNotEmpty(cloudSongs)) {
                cloudSongs.remove(songInfo);
            }
            synchronized (this) {
                downloadedSongs.remove(songInfo);
                buildDisplayList();
            }
            applyAdapterData();
        }
        if (cloudRequest == null) {
            cloudRequest = new SongInfoRequest(activity);
        }
        cloudRequest.requestSongInfo(true, new SongInfoRequest.SongInfoCallback() {
            @Override
            public void onSuccess(SongInfoList songInfoList) {
                if (songInfoList == null) {
                    return;
                }
                List<com.zaltatro.dto.sing.song.songs.SongInfo> songList = songInfoList.getSongList();
                if (!CollectionUtils.isEmpty(songList)) {
                    for (com.zaltatro.dto.sing.song.songs.SongInfo cloudSong : songList) {
                        // The loop breaks right after the removal, so the iterator is not used
                        // again; caching the trimmed list keeps the cached copy in line with the
                        // deletion.
                        if (cloudSong != null && cloudSong.getId() == songInfo.getSongId()) {
                            songList.remove(cloudSong);
                            break;
                        }
                    }
                    songInfoList.setSongList(songList);
                    cloudRequest.cacheSongInfo(songInfoList);
                    // Posted to the worker, which rebuilds cloudSongs from this list and reloads
                    // with the video query on.
                    Message msg = getHandler2().obtainMessage();
                    msg.what = MSG_CHANGE_SONG_INFO;
                    msg.obj = songInfoList;
                    getHandler2().removeMessages(MSG_CHANGE_SONG_INFO);
                    getHandler2().sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {

            }
        });
    }

    private void loadMoreIfNeeded(){
        if (adapter.getCount() < 10){
            showSearchBar();
        }
    }
    
    /**
     * Removes the song file, its encrypted file and the partial ".download" file by name, then the
     * cached song and feature files keyed by hash and id.
     */
    private void deleteLocalFiles(SongInfo song){
        FileUtils.deleteFile(FontLoader.getFilePath(song.getFileName()), 1);
        FileUtils.deleteFile(FontLoader.getFilePath(song.getEncryptFileName()), 1);
        FileUtils.deleteFile(FontLoader.getFilePath(song.getFileName() + ".download"), 1);
        SongInfoConverter.deleteCachedSong(song.getHashKey(), song.getSongId());
        FeatureFileUtil.deleteFeatureFiles(song.getHashKey(), song.getSongId());
    }

    /**
     * Acts only for a logged-in user, and isLoadingCloud blocks sendLoadMessage until either
     * callback clears it. Success posts the list to the worker only while the fragment is alive;
     * failure falls back to a local load with the video query on.
     */
    private void onStatusChanged(boolean reuseLocalSong)
    {
        if (GlobalUser.isLoggedIn())
        {
            isLoadingCloud = true;
            cloudRequest = new SongInfoRequest(activity);
            cloudRequest.requestSongInfo(reuseLocalSong, new SongInfoRequest.SongInfoCallback() {
            	
                @Override
                public void onSuccess(SongInfoList songInfoList) {
                	isLoadingCloud = false;
                    if(songInfoList != null && isAlive())
                    {
                        Message msg = getHandler2().obtainMessage();
                        msg.what = MSG_CHANGE_SONG_INFO;
                        msg.obj = songInfoList;
                        getHandler2().removeMessages(MSG_CHANGE_SONG_INFO);
                        getHandler2().sendMessage(msg);
                    }
                }
            
                @Override
                public void onFailure(int errorCode, String errorMessage,
                        ProtocolError protocolError) {
                	isLoadingCloud = false;
                    LogUtils.error("GET_SONG_LIST_FROM_CLOUD", errorMessage);
                    //没得到云端歌曲列表也要显示本地歌
                    sendLoadMessage(1);
                }
            });
        }
    }

    /**
     * Runs on the worker thread. A null song list leaves cloudSongs unchanged; otherwise the list
     * is cleared and refilled with converted songs, skipping null entries and id 0.
     */
    private void updateCloudSongs(SongInfoList songInfoList) {
        List<com.zaltatro.dto.sing.song.songs.SongInfo> songList = songInfoList.getSongList();
        if (songList == null) {
            return;
        }
        if (cloudSongs == null) {
            cloudSongs = new ArrayList<SongInfo>();
        }
        cloudSongs.clear();
        for (com.zaltatro.dto.sing.song.songs.SongInfo song : songList) {
            if (song == null || song.getId() == 0) {
                continue;
            }
            SongInfo songInfo = SongInfoConverter.convert(song);
            cloudSongs.add(songInfo);
        }
    }

    /**
     * 查询歌曲的视频教程信息
     */
    private void queryVideos(Set<String> songHashes)
    {
        // Each early return leaves videoInfos as it was and posts no reload; reloadSongs has
        // already sent the rows built without fresh videos.
        if (KtvNetworkUtil.isOffline()){
            return;
        }
        if (CollectionUtils.isEmpty(songHashes)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        List<String> hashKeys = new ArrayList<String>(songHashes);

        VideoListProtocol listener = new VideoListProtocol(activity);
        listener.query(hashKeys,
                new VideoListProtocol.Callback() {
                    @Override
                    public void onSuccess(VideoList videoList) {
                        // Success rebuilds so rows pick up the new teaching videos; failure or a
                        // null list still rebuilds, using whatever videoInfos held before.
                        if (videoList != null) {
                            videoInfos = videoList.getVideoList();
                        }
                        sendReloadMessage();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError protocolError) {
                        sendReloadMessage();
                    }
                });
        
    }

    /**
     * Lazily creates the worker handler on getLooper's thread; after onDestroyView has cleared it,
     * the next call starts a new thread.
     */
    private Handler getHandler2()
    {
        if (handler4 == null){
            handler4 = new FragmentHandler(getLooper(), this);
        }
        return handler4;
    }

    /**
     * Starts the background-priority HandlerThread on first use; HandlerThread.getLooper waits
     * until the started thread has created its looper.
     */
    public Looper getLooper()
    {
        if (handlerThread == null){
            handlerThread = new HandlerThread("DownloadSongTitleFragment", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
        }
        return handlerThread.getLooper();
    }

    @Override
    protected void dispatchMessage(Message msg)
    {
        // Base handling runs first; only MSG_RELOAD_DATA is handled here.
        super.dispatchMessage(msg);
        switch (msg.what){
            case MSG_RELOAD_DATA:
                if(adapter == null){
                    return;
                }
                // Pushes the latest build to the adapter and clears any selection.
                applyAdapterData();
                adapter.resetSelection();
                // Once any video list has arrived, teachInfoEnabled turns false. Later builds then
                // keep the show or hide flags already set on the VideoInfo objects instead of
                // picking a new first song.
                if (CollectionUtils.isNotEmpty(videoInfos)){
                    teachInfoEnabled = false;
                }
                break;
        }
    }

    /**
     * Handles worker messages through a weak reference, so queued messages do not keep a destroyed
     * fragment reachable; messages for a collected or no-longer-alive fragment are dropped.
     */
    static class FragmentHandler extends Handler {

        private final WeakReference<DownloadSongTitleFragment> fragmentRef;

        public FragmentHandler(Looper looper, DownloadSongTitleFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<DownloadSongTitleFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadSongTitleFragment outer = fragmentRef.get();
            if (outer == null || !outer.isAlive())
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_LOAD_DATA:
                    // A nonzero arg1 also queries teaching videos, as set by sendLoadMessage.
                    outer.reloadSongs(msg.arg1 != 0);
                    break;
                case MSG_CHANGE_SONG_INFO:
                    if(msg.obj instanceof SongInfoList)
                    {
                        // A message without a SongInfoList still reloads, using the current
                        // cloudSongs.
                        outer.updateCloudSongs((SongInfoList) msg.obj);
                    }
                    outer.reloadSongs(true);
                    break;
                case MSG_DELETE_DONE:
                    if (msg.obj instanceof SongInfo) {
                    }
                    break;
            }
        }
    }

    /**
     * Returns the delegate created in onViewCreated; null before that.
     */
    @Override
    public VideoTeachDelegate getVideoTeachDelegate() {
        return downloadHelper;
    }

    /**
     * Null when the app guide was not enabled in onViewCreated.
     */
    @Override
    public KtvAppGuideHelper getAppGuideHelper() {
        return songHelper;
    }

    @Override
    public boolean canSlide(){
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        // Every clicked view goes to handleSearchClick after tracking, and any tracking failure is
        // swallowed first.
        switch (v.getId()){
            default:
                handleSearchClick(v);
                break;
        }

    }
}
