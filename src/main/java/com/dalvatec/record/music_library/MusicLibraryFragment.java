package com.dalvatec.record.music_library;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.callback.ListCallback;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.linfaxin.recyclerview.headfoot.LoadMoreView;
import com.dalvatec.linfaxin.recyclerview.headfoot.RefreshView;
import com.dalvatec.record.music_library.download.DownloadCallback;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.music_library.entity.TeachVideoRet;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.dalvatec.utils.ClickStatUtils;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.MusicPickerLauncher;
import com.dalvatec.utils.TextSpanBuilder;
import com.dalvatec.utils.ToastUtil;
import com.dalvatec.utils.UiHelper;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class MusicLibraryFragment extends BasePageFragment implements
        View.OnClickListener,
        PullRefreshLoadRecyclerViewFor5sing.OnLoadRefreshListener {

    private KtvEmptyView emptyView;
    private PullRefreshLoadRecyclerViewFor5sing pullRefreshView;
    private MusicLibraryAdapter adapter;
    private List<SongInfoForRecord> songList = new ArrayList<>();

    private int pageIndex;
    private boolean loading;
    private ListCallback<SongInfoForRecord> loadCallback;
    private int listType = R.id.dalvatec_song_hot;

    private SongInfoForRecord songInfo;

    private LoadingDialog progressDialog;

    private SongPlayer songPlayer;
    private int comeFrom;
    private String songName;

    @Override
    public void onBaseViewCreate(View view, Bundle savedInstanceState) {
        super.onBaseViewCreate(view, savedInstanceState);
        getBarHelper().setBarStyle(-1);
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dalvatec_fragment_music_library_main, null);
    }

    @Override
    protected boolean handleArguments(Bundle args) {
        songInfo = args.getParcelable("songInfo");
        int myopus = args.getInt("_myopus",-1);
        if(myopus>0){
            listType = myopus;
        }
       if(comeFrom==0){
           comeFrom = args.getInt("comeFrom", 0);
        }

        songName = args.getString("songname", "");

        return super.handleArguments(args);
    }

    @Override
    public void initViewOnAnimEnd(View inflateView) {

        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);

        pullRefreshView = (PullRefreshLoadRecyclerViewFor5sing) findViewById(R.id.dalvatec_recyclerview);

        adapter = new MusicLibraryAdapter(songList);

        bindListeners();

        setupRecycler();

        adapter.setListType(listType);
        // Mended: nothing asked for the first page, so the list stayed empty until pulled.
        loadSongs(false);

        if(!StringUtils.isEmpty(songName)){
            MusicLibrarySearchFragment fragment = new MusicLibrarySearchFragment();

            Bundle bundle = new Bundle();
            bundle.putString("songname",songName);
            fragment.setArguments(bundle);
            getPageFragmentHelper().startFragment(fragment);
        }

    }

    private void setupRecycler() {
        RecyclerView recyclerView = pullRefreshView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getPageContext()));
        recyclerView.setAdapter(adapter);
        pullRefreshView.setNoMoreHideWhenNoMoreData(true);
        pullRefreshView.setCanOverBottom(true);
        pullRefreshView.setCanOverTop(true);

        if(MusicLibraryHelper.getMode() == 1){
            findViewById(R.id.dalvatec_goto_record).setVisibility(View.GONE);
        }else{
            findViewById(R.id.dalvatec_goto_record).setVisibility(View.VISIBLE);
        }

        if (songInfo != null) {
            if (!TextUtils.isEmpty(songInfo.opusHash)) {
                SongInfo song = songInfo.detailedSong;
                song.setHashKey(songInfo.opusHash);
                song.setComposeHash(null);
                song.setSongId(Integer.valueOf(songInfo.opusId));
            }

            showProgress();

            AppContextProvider.getMusicLibraryManager().downloadAccompaniment(songInfo, new DownloadCallback() {
                @Override
                public void onSuccess(String songPath) {
                    onProgress(100);
                    if (songInfo != null) {
                        songInfo.mAccSongPath = songPath;

                        MusicPickerLauncher.launchRecord(getActivity(), songInfo,
                                MusicLibraryHelper.getLaunchParam(), MusicLibraryHelper.getLaunchExtra(),comeFrom);
                    }

                    getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    }, 300);
                }

                @Override
                public void onStart(boolean canceled) {

                }

                @Override
                public void onProgress(int per) {
                    if (progressDialog != null) {
                        progressDialog.setProgress(per);
                    }
                }

                @Override
                public void onFailed(String error) {
                    dismissProgress();
                    if (songInfo != null) {
                        ToastUtil.show(songInfo.audio_name + "下载失败，请重新选取一首伴奏");
                    }
                }
            });
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = UiHelper.createLoadingDialog(getActivity());
            progressDialog.setCancelable(true);
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setProgress(0);

        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && isAdded()) {
            progressDialog.dismiss();
        }
    }

    private void loadSongs(final boolean isRefresh) {
        final int oldPageIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        }
        loading = true;
        if (songList.isEmpty()) {
            pullRefreshView.getLoadMoreView().setState(LoadMoreView.State.FIRST_LOAD);
            emptyView.showLoading();
        }
        loadCallback = new ListCallback<SongInfoForRecord>() {
            @Override
            public void onSuccess(List<SongInfoForRecord> returnData) {
                if (loadCallback == this && !isDetached()) {
                    loading = false;
                    if (isRefresh) {
                        songList.clear();
                    }
                    pullRefreshView.getRefreshView().setState(RefreshView.State.NORMAL);
                    pullRefreshView.getLoadMoreView().setState(returnData.isEmpty() ? LoadMoreView.State.NO_MORE
                            : LoadMoreView.State.NORMAL);
                    pageIndex++;
                    songList.addAll(returnData);
                    adapter.notifyDataSetChanged();
                    if (songList.isEmpty()) {
                        pullRefreshView.setCanOverTop(false);

                        Resources resources = getResourcesNotThrowErr();

                        if (listType == R.id.dalvatec_song_used) {
                            CharSequence message = TextSpanBuilder.with(resources.getString(R.string.dalvatec_song_used_empty1))
                                    .append(resources.getString(R.string.dalvatec_song_used_empty2))
                                    .setForegroundColor(resources.getColor(R.color.dalvatec_textColorHint))
                                    .setTextSize((int) (resources.getDisplayMetrics().density * 12)).build();
                            emptyView.setEmptyMessage(message);
                        } else if (listType == R.id.dalvatec_song_work) {
                            CharSequence message = TextSpanBuilder.with(resources.getString(R.string.dalvatec_song_used_empty3))
                                    .append(resources.getString(R.string.dalvatec_song_used_empty4))
                                    .setForegroundColor(resources.getColor(R.color.dalvatec_textColorHint))
                                    .setTextSize((int) (resources.getDisplayMetrics().density * 12)).build();
                            emptyView.setEmptyMessage(message);
                        } else {
                            emptyView.setEmptyMessage(resources.getString(R.string.ktv_common_empty));
                        }
                        emptyView.showEmpty();
                    } else {
                        pullRefreshView.setCanOverTop(true);

                        emptyView.hideAllView();
                    }
                }
            }

            @Override
            public void onError(String error) {
                loading = false;
                pageIndex = oldPageIndex;
                pullRefreshView.getRefreshView().setState(RefreshView.State.NORMAL);
                pullRefreshView.getLoadMoreView().setState(songList.isEmpty() ? LoadMoreView.State.NO_MORE
                        : LoadMoreView.State.NORMAL);
                if (songList.isEmpty()) {
                    pullRefreshView.setCanOverTop(false);

                    emptyView.setErrorMessage(error);
                    emptyView.showError();
                } else {
                    emptyView.hideAllView();
                }
            }
        };
        if (listType == R.id.dalvatec_song_hot) {
            AppContextProvider.getMusicLibraryManager().loadHotSongs(
                    pageIndex, 20, loadCallback);
        } else if (listType == R.id.dalvatec_song_used) {
            AppContextProvider.getMusicLibraryManager().loadUsedSongs(
                    pageIndex, 20, loadCallback);
        } else {
            AppContextProvider.getMusicLibraryManager().loadWorkSongs(
                    pageIndex, 20, loadCallback);
        }
    }

    private void bindListeners() {
        findViewById(R.id.dalvatec_page_back).setOnClickListener(this);
        findViewById(R.id.dalvatec_song_search).setOnClickListener(this);
        findViewById(R.id.dalvatec_goto_record).setOnClickListener(this);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onRetryClick(View v) {
                loadSongs(true);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onRetryClick(v);
            }
        });

        pullRefreshView.setLoadRefreshListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter.ViewHolder holder, View item, int position) {
                if (position != 0) {
                    if (!ClickFilter.isFastClick(800)) {
                        stopSongPlayer();
                        SongInfoForRecord song = songList.get(position - 1);
                        if (song != null) {
                            if (listType == R.id.dalvatec_song_hot) {
                                KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_record", "1#" + song.audio_id);
                            } else if (listType == R.id.dalvatec_song_used) {
                                KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_record", "3#" + song.audio_id);
                            } else {
                                KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_record", "2#" + song.audio_id);
                            }

                            SongDownloadTask task = adapter.getTask(song);

                            if (task != null) //当前已有任务
                            {
                                //重置其他item 的状态
                                adapter.resetItemStates();
                                //重新Attach UI
                                task.reattachHolder(holder);
                                LogUtils.debug("wqYuan", song.hash_128 + " downloading");
                            } else //当前没有任务
                            {
                                SongDownloadCallback callback = new SongDownloadCallback(song, holder, false);
                                adapter.putTask(song, callback);
                                Log.d("", "attachCallback");
                                AppContextProvider.getMusicLibraryManager().downloadAccompaniment(song, callback);
                            }
                        }
                    }
                }
            }
        });
        adapter.setOnChildClickListener(R.id.dalvatec_song_loading, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter.ViewHolder holder, View item, int position) {
                if (position != 0 && !ClickFilter.isFastClick(300)) {
                    SongInfoForRecord song = songList.get(position - 1);
                    if (song != null) {
                        if (listType == R.id.dalvatec_song_hot) {
                            KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_play", "1#" + song.audio_id);
                        } else if (listType == R.id.dalvatec_song_used) {
                            KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_play", "3#" + song.audio_id);
                        } else {
                            KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_play", "2#" + song.audio_id);
                        }

                        SongDownloadTask task = adapter.getTask(song);
                        if (task != null) //当前有任务,重置UI,并且挂载当前的item 的UI holder
                        {
                            //重置其他item 的状态
                            adapter.resetItemStates();
                            //重新Attach UI
                            task.reattachHolder(holder);
                            LogUtils.debug("wqYuan", song.hash_128 + " downloading");
                        } else //当前没有任务
                        {
                            if (songPlayer != null) {

                                //停止当前播放
                                if (adapter.getKey(songPlayer.getSong()).equals(adapter.getKey(song))) {
                                    songPlayer.togglePlay();
                                    return;
                                } else {
                                    stopSongPlayer();
                                }
                            }

                            //开始新的播放
                            songPlayer = new SongPlayer(song,
                                    getModelHandler().getForegroundHandler(), null);
                            songPlayer.attachHolder(holder);
                            adapter.setPlayer(songPlayer);
                            SongDownloadCallback callback = new SongDownloadCallback(song, holder, true);
                            adapter.putTask(song, callback);
                            AppContextProvider.getMusicLibraryManager().downloadAccompaniment(song, callback);
                        }
                    }
                }
            }
        });
        BaseRecyclerAdapter.OnItemClickListener tabListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter.ViewHolder holder, View item, int position) {
                int id = item.getId();
                if (listType == id || ClickFilter.isFastClick(300)) {
                    return;
                }

                holder.getView(R.id.song_no_data_hint).setVisibility(View.GONE);

                listType = id;
                pageIndex = 0;
                adapter.setListType(listType);
                songList.clear();
                adapter.notifyDataSetChanged();
                loadSongs(false);
                resetTabs(holder);
                item.setSelected(true);
            }

            private void resetTabs(BaseRecyclerAdapter.ViewHolder holder) {
                holder.getView(R.id.dalvatec_song_work).setSelected(false);
                holder.getView(R.id.dalvatec_song_used).setSelected(false);
                holder.getView(R.id.dalvatec_song_hot).setSelected(false);
            }
        };
        adapter.setOnChildClickListener(R.id.dalvatec_song_hot, tabListener);
        adapter.setOnChildClickListener(R.id.dalvatec_song_used, tabListener);
        adapter.setOnChildClickListener(R.id.dalvatec_song_work, tabListener);

        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter.ViewHolder holder, View item, final int position) {
                if (listType != R.id.dalvatec_song_used) {
                    return;
                }
                AppContextProvider.getDialogHelper().showConfirmDialog(
                        getActivity(), null, null, "是否删除这个音乐？",
                        null, false, new Runnable() {
                            public void run() {
                                if (position == 0 || ClickFilter.isFastClick(300)) {
                                    return;
                                }

                                SongInfoForRecord song = songList.remove(position - 1);
                                if (songPlayer != null && adapter.getKey(songPlayer.getSong())
                                        .equals(adapter.getKey(song))) {
                                    stopSongPlayer();
                                }

                                AppContextProvider.getMusicLibraryManager().deleteUsedSong(song);
                                adapter.notifyItemRemoved(position);

                                if (songList.isEmpty()) {
                                    Resources resources = getResourcesNotThrowErr();
                                    CharSequence message = TextSpanBuilder.with(resources.getString(R.string.dalvatec_song_used_empty1))
                                            .append(resources.getString(R.string.dalvatec_song_used_empty2))
                                            .setForegroundColor(resources.getColor(R.color.dalvatec_textColorHint))
                                            .setTextSize((int) (resources.getDisplayMetrics().density * 12)).build();
                                    emptyView.setEmptyMessage(message);
                                    emptyView.showEmpty();
                                }
                            }
                        }, null
                );
            }
        });
    }

    public void handleClick(View v) {
        int id = v.getId();

        ClickFilter.report(getPageContext(), "", "");

        if (id == R.id.dalvatec_page_back) {
            finish();
        } else if (id == R.id.dalvatec_song_search) {
            MusicLibrarySearchFragment fragment = new MusicLibrarySearchFragment();

            Bundle bundle = new Bundle();
            MediaObject object = getArguments().getParcelable("media_object");
            bundle.putParcelable("media_object", object);

            fragment.setArguments(bundle);

            getPageFragmentHelper().startFragment(fragment);

            KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_search", "1");
        } else if (id == R.id.dalvatec_goto_record) {
            MusicPickerLauncher.launch(getActivity(), 2, null, comeFrom);
            String param = "1";
            if(AppContextProvider.getUserHelper().isLoggedIn(getActivity())){
                param = param + "#" + AppContextProvider.getUserHelper().getUserId();
            }
            KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_singing", param);
        }
    }

    @Override
    public void onRefresh(PullRefreshLoadRecyclerViewFor5sing pullRefreshLayout, RefreshView refreshView) {
        if (!loading) {
            loadSongs(true);
        }
    }

    @Override
    public void onLoadMore(PullRefreshLoadRecyclerViewFor5sing pullRefreshLayout, LoadMoreView loadMoreView) {
        if (!loading) {
            loadSongs(false);
        }
    }

    private class SongDownloadCallback extends SongDownloadTask {
        private final boolean preload;

        public SongDownloadCallback(SongInfoForRecord songInfo,
                                    BaseRecyclerAdapter.ViewHolder holder,
                                    boolean preload) {
            super(songInfo);
            this.attachHolder(holder);
            this.preload = preload;
        }

        @Override
        public void onFailed(String error) {
            super.onFailed(error);
            if (getActivity() != null) {
                ToastUtil.show("<" + getSong().audio_name + "");
            }
        }

        @Override
        public void onStart(boolean clear) {
            super.onStart(clear);
            if (clear) {
                getPageHelper().showLoading(true, false);
            }
        }

        @Override
        public void onSuccess(String songPath) {
            super.onSuccess(songPath);

            getPageHelper().hideLoading();

            final SongInfoForRecord song = getSong();

            Log.d("", "isClear === " + isCleared());
            song.mAccSongPath = songPath;

            if (!isCleared()) {
                if (preload) {
                    if (songPlayer != null) {
                        songPlayer.togglePlay();
                    }
                } else {
                    int cameType = MusicLibraryHelper.getMode();
                    if (cameType == 0) {

                        if (song.teach_video == 1) {
                            // 先获取教学视频的信息
                            startRecording(song);
                            return;
                        }

                        MusicPickerLauncher.launchRecord(getActivity(), song,
                                MusicLibraryHelper.getLaunchParam(),MusicLibraryHelper.getLaunchExtra(),comeFrom);
                    } else if (cameType == 1) {
                        MediaObject mediaObject = getArguments().getParcelable("media_object");
                        MusicPickerLauncher.launchEdit(getActivity(), song,
                                MusicLibraryHelper.getLaunchParam(),MusicLibraryHelper.getLaunchExtra(),mediaObject);
                    } else {
                        MusicPickerLauncher.launchRecord(getActivity(), song,
                                MusicLibraryHelper.getLaunchParam(),MusicLibraryHelper.getLaunchExtra(),comeFrom);
                    }

                    ClickStatUtils.onEvent(R.string.cr_musics_record_click);
                }
            }
        }
    }

    private void startRecording(final SongInfoForRecord song) {
        getPageHelper().showLoading(true, true);
        ListCallback callback = new ListCallback<TeachVideoRet.VideoInfo>() {

            @Override
            public void onSuccess(List<TeachVideoRet.VideoInfo> returnData) {
                if (returnData != null && returnData.size() > 0) {
                    song.mVideoInfo = returnData.get(0);
                }
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MusicPickerLauncher.launchRecord(activity, song,
                                    MusicLibraryHelper.getLaunchParam(),MusicLibraryHelper.getLaunchExtra(),comeFrom);
                            getPageHelper().hideLoading();
                            ClickStatUtils.onEvent(R.string.cr_musics_record_click);
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                this.onSuccess(null);
            }
        };

        AppContextProvider.getMusicLibraryManager().loadTeachVideos(song.audio_id, callback);
    }

    private void stopSongPlayer() {
        if (songPlayer != null) {
            songPlayer.stop();

            adapter.setPlayer((SongPlayer) null);

            songPlayer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (songPlayer != null) {
            songPlayer.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (songPlayer != null) {
            songPlayer.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (songPlayer != null) {
            songPlayer.release();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        handleClick(v);
    }
}
