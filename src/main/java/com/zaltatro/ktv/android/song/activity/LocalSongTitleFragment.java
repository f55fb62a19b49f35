/*
 * Shows the user's saved recordings in a swipe-to-delete list and sends each one to playback,
 * re-recording, deletion, upload or sharing. Loading runs from loadLocalSongs: it posts to the
 * main handler, queries the DAO on an IO thread, and hands the result to showSongs, which switches
 * between the list and the empty view. Upload and share requests pass a login gate and, for match
 * or audition recordings, a score check. They then go through uploadSong's invite checks before
 * reaching the share manager's startUpload or a share dialog. EventBus handlers push upload
 * progress and state into the adapter and are ignored while the loadingData flag is set. The views
 * must exist (onViewCreated) before onActivityCreated builds the DAO, handler and adapter and
 * starts the first load.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.base.ContinueDialogHelper;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenu;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuCreator;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuItem;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuListView;
import com.zaltatro.dto.sing.invite.SCheckOpusExpire;
import com.zaltatro.dto.sing.invite.SInviteOpusStatus;
import com.zaltatro.dto.sing.match.ClueKcard;
import com.zaltatro.dto.sing.match.MatchState;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.LocalSongBundles;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.common.upload.KtvUploadUpdateInfo;
import com.zaltatro.ktv.android.common.upload.UploadManager;
import com.zaltatro.ktv.android.common.upload.image.UploadProgressEvent;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.LocalSongEvent;
import com.zaltatro.ktv.android.main.home.ConfigStore;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.InviteOpusStatus;
import com.zaltatro.ktv.android.protocol.invite.OpusExpireCheck;
import com.zaltatro.ktv.android.protocol.kugou.entity.ChorusLyricSegmentEntity;
import com.zaltatro.ktv.android.protocol.match.MatchStateProtocol;
import com.zaltatro.ktv.android.record.activity.RecordPlayFragment;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;
import com.zaltatro.ktv.android.record.event.RecordBaseEntity;
import com.zaltatro.ktv.android.record.helper.RecordCacheHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.record.converter.ChorusOpusConverter;
import com.zaltatro.ktv.android.share.KtvShareManager;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;
import com.zaltatro.ktv.android.song.adapter.LocalSongAdapter;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本地录音界面
 */
public class LocalSongTitleFragment extends KtvBaseTitleFragment implements
        LocalSongAdapter.ActionListener {
    /**
     * Built on the main looper in onActivityCreated; loadLocalSongs posts its query setup through
     * it.
     */
    protected Handler mainHandler;
    private KtvEmptyView emptyView;
    private SwipeMenuListView songListView;
    private SkinTextWithDrawable headHintText;
    private View hintParent;
    private LocalSongAdapter adapter;
    private LocalSongDao localSongDao;
    /**
     * Last list produced by queryLocalSongs, written from the IO thread; deleteSong removes rows
     * from this same list and hands it back to the adapter.
     */
    private List<LocalSongInfo> localSongs;
    /**
     * waitTime, matchTimeout and clueKcard are filled from the arguments bundle in readArguments;
     * clueKcard is also replaced by each ClueUpdate event.
     */
    private String waitTime;
    private int matchTimeout;
    private ClueKcard clueKcard;
    /**
     * Set when a recording event arrives while the page is paused, so that onFragmentResume
     * reloads the list once instead of loading in the background.
     */
    private boolean pendingReload = false;
    private boolean dataDirty = false;
    /**
     * True from the start of a load until showSongs runs or the view is destroyed; loadLocalSongs
     * and the upload and refresh event handlers return early while it is set.
     */
    private boolean loadingData = false;
    /**
     * Latest UploadProgressEvent value; the upload-state handler adds it to each per-file progress
     * before passing the sum to the adapter.
     */
    private int uploadedCount;
    private int uploadProgress;
    /**
     * Created by initShareManager in onActivityCreated; uploadSong stores the share bundle in it,
     * and the dialogs and uploadWithCheck read that bundle back or start uploads through it.
     */
    private KtvShareManager shareManager;
    /**
     * Kept so showPermissionDialog can tell whether one is already on screen and avoid opening a
     * second.
     */
    private WifiOnlyDialog permissionDialog;
    /**
     * Created in onViewCreated and released in onDestroy; each loaded list is given to it, and it
     * answers the share-blocked, availability and auditing checks.
     */
    private SongHelper localSongHelper;
    /**
     * Read from the IS_STANDALONE argument (default false); it disables sliding and changes where
     * the back action goes.
     */
    private boolean standalone;
    /**
     * Current load pipeline, kept so that a new load or onDestroyView can unsubscribe it before
     * its result reaches the views.
     */
    private Subscription songLoadSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached to the container here; the
        // hosting framework adds the returned view.
        return inflater.inflate(R.layout.ktv_local_song_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSong onViewCreated()");
        }
        UmsAgent.trackEvent(activity, "ktv_localrecording_enter");
        // readArguments calls containsKey on getArguments() directly, so this fragment must always
        // be started with an arguments bundle.
        readArguments();
        initViews(view);
        // 每次进入本地录音清掉K房版存本地的缓存
        KtvPreferences.putBoolean("keyKroomSaveLocalOpus", false);
        // Created here, before onActivityCreated starts the first load, so the load's onNext
        // already finds a helper to update.
        localSongHelper = new SongHelper(activity);
    }

    /**
     * Keys that are missing leave the fields at their defaults (null, 0, false); only the
     * standalone flag uses an explicit default.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("waitTime")) {
            waitTime = bundle.getString("waitTime");
        }

        if (bundle.containsKey("matchTimeout")) {
            matchTimeout = bundle.getInt("matchTimeout");
        }

        if (bundle.containsKey("clueKcard")) {
            clueKcard = bundle.getParcelable("clueKcard");
        }
        standalone = bundle.getBoolean(KtvIntent.IS_STANDALONE, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The DAO must exist before the first load, because queryLocalSongs returns an empty list
        // when localSongDao is null.
        localSongDao = LocalSongDao.getInstance(getActivity());
        mainHandler = new Handler(getActivity().getMainLooper());
        // The adapter is created before loadLocalSongs, because showSongs calls adapter.reset and
        // setData with no null check.
        adapter = new LocalSongAdapter(getActivity(), songListView, this, mainHandler);
        adapter.setActionListener(this);
        songListView.setAdapter(adapter);
        loadLocalSongs();
        initShareManager();
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSong onNewBundle...");
        }
        loadLocalSongs();
    }
    

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from onViewCreated, so songListView and emptyView already exist when
     * onActivityCreated attaches the adapter and starts loading.
     */
    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().applyDefaultSkin();
        getTitleBar().setTitle("本地录音");

        headHintText = (SkinTextWithDrawable) view.findViewById(R.id.ktv_local_head_hint);
        headHintText.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        hintParent = view.findViewById(R.id.ktv_local_hint_parent);

        songListView = (SwipeMenuListView) view.findViewById(R.id.ktv_list_view);
        setupListView(songListView);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // The empty-state button leaves for the main container and posts ActionInfo(2) so other
        // listeners can react to the song-picking entry.
        emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking is wrapped in a catch-all, so any Throwable from the collector is
                // dropped and the navigation below still runs; the other listeners here use the
                // same pattern.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                FragmentLauncher.startFragment(MainFragmentContainer.class, null);
                EventBus.getDefault().post(new ActionInfo(2));
            }
        });
        emptyView.getEmptyButton().setVisibility(View.VISIBLE);
        emptyView.getEmptyButton().setText(getString(R.string.ktv_go_selectsong));
        emptyView.setEmptyMessage(getString(R.string.ktv_mysong_empty));

        // The on-screen back arrow shares handleBack with the hardware back key, so both follow
        // the same standalone rule.
        view.findViewById(R.id.ktv_common_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleBack();
            }
        });

        // Tapping the header hint opens an explanation dialog with only a confirm button: the
        // second button is given empty text and a null listener.
        headHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}

                UmsAgent.trackEvent(activity, "ktv_localrecording_modal_show");

                DialogHelper.create(activity, activity.getString(R.string.ktv_local_dialog_head_title),
                        activity.getString(R.string.ktv_local_dialog_head_msg),
                        activity.getString(R.string.ktv_live_i_know_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UmsAgent.trackEvent(activity, "ktv_localrecording_modal_hide");

                                dialog.dismiss();
                            }
                        }, "", null);
            }
        });
    }

    /**
     * Every row gets the same swipe menu with a single delete item, which is why the click
     * listener below only acts on index 0.
     */
    private void setupListView(SwipeMenuListView listView) {
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                addDeleteItem(menu);
            }

            private void addDeleteItem(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(com.zaltatro.common.R.color.comm_msg_item_delete);
                deleteItem.setWidth(-2);
                deleteItem.setTitle(" 删除 ");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    // getItem can return null for a position that no longer has data, so delete
                    // runs only for a real song.
                    LocalSongInfo song = (LocalSongInfo) adapter.getItem(position);
                    if (song != null) {
                        deleteSong(song);
                    }
                }
            }
        });

        // Tapping a row opens playback; a null item from the adapter is skipped after the
        // analytics event has been sent.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    DataCollector.getInstance().trackItemClick(adapterView, view, i, l);
                } catch (Throwable e) {}
                LocalSongInfo item = (LocalSongInfo) adapter.getItem(i);
                UmsAgent.trackEvent(activity,"ktv_click_kpage_localworks_toning");
                if(item != null){
                    openRecordPlay(item);
                }
            }
        });

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if(LogUtils.isDebug){
            LogUtils.info("LocalSong onFragmentResume()");
        }
        if (pendingReload) {
            loadLocalSongs();
            pendingReload = false;
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSong onFragmentPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(LogUtils.isDebug){
            LogUtils.info("LocalSong onResume()");
        }
        // The status bar is reapplied on every resume, because other pages may have changed it.
        modifySystemStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSong onPause()");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.release();
        }
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSong onDestroyView()");
        }
        if (songLoadSubscription != null && !songLoadSubscription.isUnsubscribed()) {
            songLoadSubscription.unsubscribe();
        }
        // Reset here because an unsubscribed load never reaches showSongs, and a recreated view
        // must be able to start a new load.
        loadingData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localSongHelper != null) {
            localSongHelper.release();
        }
    }

    /**
     * 异步获取本地录音数据
     */
    public void loadLocalSongs() {
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSong getLocalSongData");
        }
        // Calls made while a load is in flight are dropped, not queued. loadingData is cleared
        // in showSongs, which runs on both success and error, and when the view is destroyed.
        if (loadingData) {
            return;
        }
        // The flag is set before posting, so any further call made before the posted block runs is
        // also dropped.
        loadingData = true;
        if (mainHandler != null) {
            // The subscription is built in a posted runnable, so it always starts on the main
            // thread, in the next turn of its loop.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any earlier pipeline is cancelled before the field is overwritten, so only
                    // the newest query can deliver to showSongs.
                    if (songLoadSubscription != null && !songLoadSubscription.isUnsubscribed()) {
                        songLoadSubscription.unsubscribe();
                    }
                    songLoadSubscription = Observable.create(new Observable.OnSubscribe<List<LocalSongInfo>>() {
                        @Override
                        public void call(Subscriber<? super List<LocalSongInfo>> subscriber) {
                            // This runs on the IO scheduler, so the DAO read never blocks the UI.
                            // An exception thrown here goes to onError, which shows the empty view
                            // through showSongs(null).
                            subscriber.onNext(queryLocalSongs());
                            subscriber.onCompleted();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<LocalSongInfo>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error still goes through showSongs, so loadingData is cleared and
                            // the page falls back to the empty view.
                            showSongs(null);
                        }

                        @Override
                        public void onNext(List<LocalSongInfo> songInfos) {
                            // The helper receives the list before the rows are bound, so
                            // share-blocked and availability checks made from row actions see the
                            // same data.
                            if (localSongHelper != null) {
                                localSongHelper.updateData(songInfos);
                            }
                            showSongs(songInfos);
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on the IO thread. It returns an empty list when there is no DAO or when the read runs
     * out of memory, and in every case it also stores the result in localSongs for deleteSong.
     */
    private List<LocalSongInfo> queryLocalSongs() {
        List<LocalSongInfo> array = new ArrayList<LocalSongInfo>();
        if (localSongDao != null) {
            try {
                array = localSongDao.getAllLocalSongList();
            } catch (OutOfMemoryError e) {
                ToastUtils.show(activity, "获取数据失败");
                LogUtils.error(e);
            }
        }
        localSongs = array;
        return localSongs;
    }

    /**
     * loadingData is cleared before the view checks, so a load that finishes after the views are
     * gone still unblocks the next load.
     */
    private void showSongs(List<LocalSongInfo> array) {
        loadingData = false;
        if (songListView == null || emptyView == null) {
            return;
        }
        // A null list (error path) and an empty list look the same to the user: the list and hint
        // are hidden and the empty view is shown, and the tips event is sent with value "2".
        if (array == null || array.size() == 0) {
            songListView.setVisibility(View.GONE);
            emptyView.showEmpty();
            if (hintParent != null) {
                hintParent.setVisibility(View.GONE);
                UmsAgent.trackEventWithValue(activity, "ktv_localrecording_texttips_show", "2");
            }
            if (LogUtils.isDebug) {
                LogUtils.info("local song no data");
            }
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("LocalSong data size:" + array.size());
            }
            songListView.setVisibility(View.VISIBLE);
            emptyView.hideAllView();
            // The adapter is reset before the new data goes in; a non-empty result shows the hint
            // and sends the tips event with value "1".
            adapter.reset();
            adapter.setData(array);
            adapter.notifyDataSetChanged();
            if (hintParent != null) {
                hintParent.setVisibility(View.VISIBLE);
                UmsAgent.trackEventWithValue(activity, "ktv_localrecording_texttips_show", "1");
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (LogUtils.isDebug) {
            LogUtils.info("userLoginSuccess:" + GlobalUser.getPlayerId());
        }
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (LogUtils.isDebug) {
            LogUtils.info("userLogoutSuccess:" + GlobalUser.getPlayerId());
        }
    }

    @Override
    public void onLazyLoad() {
        if (songListView != null && songListView.getChildCount() > 0) {
            songListView.setSelection(0);
        }
    }

    /**
     * A successful share reloads the list so the rows show the new upload state; failure and
     * cancel leave the list unchanged.
     */
    public void initShareManager() {
        shareManager = new KtvShareManager(getActivity(), this, new KtvShareManager.ShareCallback() {

            @Override
            public void onSuccess(SShareOpus shareOpus) {
                loadLocalSongs();
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        });
        shareManager.setCompact(true);
    }

    @Override
    public void upload(final LocalSongInfo song) {
        LoginLauncher.runAfterLogin(activity, "LocalSongTitleFragment.upload",
                new Runnable() {
                    @Override
                    public void run() {
                        int type = song.getType();
                        String averageScore = "";
                        boolean hadInviteSong = false;
                        if (type == OpusType.MATCH.getValue() || type == OpusType.AUDITIONS.getValue()) {
                            averageScore = decryptAverageScore(song.getAverageScore());
                            // A non-empty feature hash is passed on as the hasFeature flag for the
                            // later upload calls.
                            hadInviteSong = !TextUtils.isEmpty(song.getFeatureHash());
                        } else {
                            uploadSong(song, true);
                            return;
                        }

                        if (!TextUtils.isEmpty(averageScore) &&
                                !averageScore.equalsIgnoreCase("C") &&
                                !averageScore.equalsIgnoreCase("B")) {
                            if (type == OpusType.MATCH.getValue()) {
                                checkMatchAndUpload(song, song.getOpusId(), hadInviteSong, 1, true);
                            } else {
                                uploadSong(song, true);
                            }
                        } else {
                            showContinueUploadDialog(song, song.getOpusId(), hadInviteSong, 1, true);
                        }
                    }
                });
    }

    /**
     * Asks the server whether the current player has already entered the match. If so, the repeat
     * dialog decides what happens. Otherwise the song is uploaded, either through the full
     * uploadSong path when uploadNow is set, or straight through the share manager with the given
     * opus id, feature flag and channel. On failure only a toast appears and nothing is uploaded.
     */
    private void checkMatchAndUpload(final LocalSongInfo songInfo,
            final long opusId, final boolean hasFeature, final int type, final boolean uploadNow) {
        MatchStateProtocol protocol = new MatchStateProtocol(activity);
        protocol.requestMatchState(GlobalUser.getPlayerId(), new MatchStateProtocol.MatchStateCallback() {

            @Override
            public void onSuccess(MatchState data) {
                if (data.getIsCompetitioning() == 1) { // 已经报过名
                    showRepeatUploadDialog(songInfo, opusId, hasFeature, type, uploadNow);
                } else {
                    if (uploadNow) {
                        uploadSong(songInfo, true);
                    } else {
                        shareManager.startUpload(activity, songInfo.getHash(), opusId, hasFeature, type, null);
                    }
                }
            }

            @Override
            public void onFailure(int requestType, String errorMsg, ProtocolError error) {
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    @Override
    public void shareSong(final LocalSongInfo song) {
        if (song != null && song.getOpusId() > 0 && song.getSongId() > 0
                && localSongHelper != null && localSongHelper.isShareBlocked(song.getSongId())) {
            return;
        }
        LoginLauncher.runAfterLogin(activity, "LocalSongTitleFragment.share", new Runnable() {

            @Override
            public void run() {
                uploadSong(song, false);
            }
        });
    }

    /**
     * Shared upload and share path. It builds the share bundle, which may rewrite the record path,
     * and stops with a toast if the file is neither uploaded nor on disk, or if there is no token
     * or login. It then branches on the invite state: a pending invite is checked for expiry, an
     * invite with another status asks for confirmation first, and a recording with no invite
     * uploads or opens the share dialog at once.
     */
    private void uploadSong(final LocalSongInfo song, final boolean uploadNow) {
        Bundle bundle = buildPlayBundle(song);
        if (!bundle.getBoolean("hasUploaded") && !FileUtils.isFileExist(bundle.getString("recordFile"))) {
            ToastUtils.show(activity, getString(R.string.ktv_localsong_file_not_exist));
            return;
        }
        if (!TextUtils.isEmpty(UserEnvironment.getToken()) && GlobalUser.isLoggedIn()) {
            shareManager.setShareInfo(bundle);
            final String hash = song.getHash();
            final long opusId = song.getOpusId();
            final boolean hasUploaded = bundle.getBoolean("hasUploaded");
            final long inviteId = bundle.getLong("inviteId");
            final int inviteStatus = bundle.getInt("inviteStatus");
            // These keys are added after setShareInfo has already been called with this bundle;
            // the branches below pass it to setShareInfo again wherever they change it.
            bundle.putString("song_averageScore", song.getAverageScore());
            bundle.putInt("uploadFromType", 1);
            // Pending invite (id set, status 0). When the server reports it as not expired,
            // startUpload runs even when uploadNow is false. When it has expired, the invite and
            // opus type are cleared in the bundle and database before the expired dialog. When the
            // check fails, the upload goes ahead.
            if (inviteId > 0 && inviteStatus == 0) {
                OpusExpireCheck protocol = new OpusExpireCheck(activity);
                protocol.checkOpusExpire(inviteId,
                        GlobalUser.getPlayerId(), new OpusExpireCheck.OpusExpireCheckCallback() {

                            @Override
                            public void onSuccess(SCheckOpusExpire json) {
                                if (json.getStatus() == 0) { // 未过期
                                    shareManager.startUpload(activity, hash, opusId, hasUploaded, 1, null);
                                } else { // 约歌过期
                                    bundle.putInt("inviteStatus", 0);
                                    bundle.putLong("inviteId", 0);
                                    bundle.putInt(KtvIntent.OPUS_TYPE, 0);
                                    shareManager.setShareInfo(bundle);
                                    LocalDbHelper.updateUploadInviteId(song.getLocalId(), song.getInviteId(), 0);
                                    showExpiredDialog("约歌已过期，继续分享将作为普通作品上传", song, hasUploaded, uploadNow);
                                }
                            }

                            @Override
                            public void onFailure(int requestType, String errorMsg, ProtocolError error) {
                                if (LogUtils.isDebug) {
                                    LogUtils.warn("LocalSong CheckInviteOpusExpireProtocol fail "
                                            + errorMsg);
                                }
                                shareManager.startUpload(activity, hash, opusId, hasUploaded, 1, null);
                            }

                        });

            } else if (inviteId > 0) {
                DialogHelper.showDialog(activity, "约歌作品已上传，继续分享将作为普通作品上传", "继续分享",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (inviteId > 0
                                        && inviteStatus != 2002 && inviteStatus != 2008
                                        && inviteStatus != 2009 && inviteStatus != 2010
                                        && inviteStatus != 2004 && inviteStatus != 2100) {
                                    InviteOpusStatus protocol = new InviteOpusStatus(activity);
                                    protocol.getInviteOpusStatus(GlobalUser.getPlayerId(),
                                            inviteId, new InviteOpusStatus.InviteOpusStatusCallback() {

                                                @Override
                                                public void onSuccess(SInviteOpusStatus json) {
                                                    // The server status is stored first. When the server
                                                    // already has an opus id, that id is saved locally,
                                                    // the invite is cleared and the song becomes type 0
                                                    // before uploading or opening the share dialog on
                                                    // channel 2 with the new id. An immediate upload
                                                    // still receives the opus id captured before this
                                                    // query.
                                                    LocalDbHelper.updateInviteStatus(song.getLocalId(), json.getStatus());
                                                    if (json.getOpusId() > 0) {
                                                        // 已上传完成
                                                        LocalDbHelper.insertOpusId(song.getLocalId(), json.getOpusId());
                                                        LocalDbHelper.updateUploadInviteId(song.getLocalId(), song.getInviteId(), 0);
                                                        bundle.putInt("inviteStatus", 0);
                                                        bundle.putLong("inviteId", 0);
                                                        bundle.putLong("opusid", json.getOpusId());
                                                        song.setInviteId(0);
                                                        song.setInviteStatus(0);
                                                        song.setType(0);
                                                        adapter.notifyDataSetChanged();
                                                        shareManager.setShareInfo(bundle);
                                                        if (uploadNow) {
                                                            shareManager.startUpload(activity, hash, opusId, hasUploaded, 1, null);
                                                        } else {
                                                            showShareDialog(2, song, json.getOpusId(), hasUploaded);
                                                        }
                                                    } else {
                                                        // The server has no opus yet, so only the invite id
                                                        // is dropped from the bundle and the share dialog
                                                        // opens on channel 3.
                                                        bundle.putLong("inviteId", 0);
                                                        shareManager.setShareInfo(bundle);
                                                        if (uploadNow) {
                                                            shareManager.startUpload(activity, hash, opusId, hasUploaded, 1, null);
                                                        } else {
                                                            showShareDialog(3, song, opusId, hasUploaded);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int requestType, String errorMsg, ProtocolError error) {
                                                    if (LogUtils.isDebug) {
                                                        LogUtils.warn("LocalSong GetInviteOpusStatusProtocol fail " +
                                                                errorMsg);
                                                    }
                                                    // If the status lookup fails, the invite id is
                                                    // dropped from the bundle and the flow continues as
                                                    // a plain channel 2 upload or share.
                                                    bundle.putLong("inviteId", 0);
                                                    shareManager.setShareInfo(bundle);
                                                    if (uploadNow) {
                                                        shareManager.startUpload(activity, hash, opusId, hasUploaded, 1, null);
                                                    } else {
                                                        showShareDialog(2, song, opusId, hasUploaded);
                                                    }
                                                }
                                            });
                                } else {
                                    // The status is in the listed set: the invite is cleared in
                                    // the bundle, the database and the in-memory song without
                                    // asking the server, and the row is redrawn as a plain
                                    // recording.
                                    bundle.putInt("inviteStatus", 0);
                                    bundle.putLong("inviteId", 0);
                                    shareManager.setShareInfo(bundle);
                                    LocalDbHelper.updateUploadInviteId(song.getLocalId(),
                                            song.getInviteId(), 0);
                                    song.setInviteId(0);
                                    song.setInviteStatus(0);
                                    song.setType(0);
                                    adapter.notifyDataSetChanged();
                                    if (uploadNow) {
                                        shareManager.startUpload(activity,
                                                song.getHash(),
                                                song.getOpusId(),
                                                hasUploaded, 1, null);
                                    } else {
                                        showShareDialog(2, song, song.getOpusId(), hasUploaded);
                                    }
                                }
                            }
                        }, "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                // No invite is attached: upload now or offer sharing on channel 2 with the current
                // opus id.
                if (uploadNow) {
                    shareManager.startUpload(activity, hash, opusId, hasUploaded, 1, null);
                } else {
                    showShareDialog(2, song, opusId, hasUploaded);
                }
            }
        } else {
            ToastUtils.show(activity, getString(R.string.ktv_token_invalid));
        }
    }

    /**
     * Score gate for the share-dialog path. It returns false only for a null song and otherwise
     * true, after starting an upload, asking about the match, or showing the continue dialog.
     * Types other than match and audition upload at once with the caller's opus id, feature flag
     * and channel, and the same goes for auditions with a passing score.
     */
    public boolean uploadWithCheck(LocalSongInfo song, long opusId, boolean hadInviteSong, int channelId) {
        if (song == null) {
            return false;
        }
        int type = song.getType();
        String averageScore = "";
        if (type == OpusType.MATCH.getValue() || type == OpusType.AUDITIONS.getValue()) {
            averageScore = decryptAverageScore(song.getAverageScore());
        } else {
            shareManager.startUpload(activity, song.getHash(), opusId, hadInviteSong, channelId, null);
            return true;
        }

        if (!TextUtils.isEmpty(averageScore) &&
                !averageScore.equalsIgnoreCase("C") &&
                !averageScore.equalsIgnoreCase("B")) {
            if (type == OpusType.MATCH.getValue()) {
                checkMatchAndUpload(song, opusId, hadInviteSong,
                        channelId, false);
            } else {
                shareManager.startUpload(activity, song.getHash(), opusId, hadInviteSong, channelId, null);
            }
        } else {
            showContinueUploadDialog(song, opusId, hadInviteSong,
                    channelId, false);
        }
        return true;
    }

    /**
     * When the song has no opus id yet and the helper reports it available, the dialog is skipped
     * and the song uploads on channel 1. Otherwise a share sheet built with this channel and 21 is
     * shown. The chosen item's type becomes the channel for uploadWithCheck, whose result becomes
     * the delegate's return value.
     */
    private void showShareDialog(final int channelId, final LocalSongInfo songInfo,
            final long opusId, final boolean flag) {
        if (songInfo != null && opusId <= 0 && localSongHelper != null && localSongHelper.isSongAvailable(songInfo.getSongId(), false)) {
            uploadWithCheck(songInfo, opusId, flag, 1);
            return;
        }

        // This local delegate is separate from the shareManager field; uploadWithCheck and the
        // dialogs still start uploads through the field.
        KtvShareDelegate shareManager = new KtvShareDelegate(getActivity(),
                channelId, 21, null) {
            @Override
            public boolean handleItemClick(ShareItem item) {
                dismissShareDialog();
                int channel = item.getType();
                if (channel == 1) {
                    // Only item type 1 sends the extra analytics event, tagged with the same 21
                    // given to the delegate.
                    UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_kugou", String.valueOf(21));
                }
                return uploadWithCheck(songInfo, opusId, flag, channel);
            }
        };
        shareManager.setNoTip(true);
        Initiator initiator = Initiator.fromPageKey(getPageKey());
        shareManager.show(getActivity(), initiator);
    }

    /**
     * Both buttons reset the in-memory invite id, invite status and type to 0 so the row redraws
     * as a plain recording; the caller has already cleared the invite in the bundle and the
     * database. Only the continue button goes on to upload or to the channel 2 share dialog.
     */
    private void showExpiredDialog(String content, final LocalSongInfo songInfo,
            final boolean hasUploaded, final boolean uploadNow) {
        DialogHelper.showDialog(activity,
                content,
                "继续分享",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        songInfo.setInviteId(0);
                        songInfo.setInviteStatus(0);
                        songInfo.setType(0);
                        adapter.notifyDataSetChanged();
                        if (uploadNow) {
                            shareManager
                                    .startUpload(activity, songInfo.getHash(),
                                            songInfo.getOpusId(), hasUploaded, 1, null);
                        } else {
                            showShareDialog(2, songInfo, songInfo.getOpusId(), hasUploaded);
                        }
                    }

                },
                "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        songInfo.setInviteId(0);
                        songInfo.setInviteStatus(0);
                        songInfo.setType(0);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    private Bundle buildPlayBundle(LocalSongInfo song) {
        // The path is resolved first, because resolveRecordPath may move the song's record path to
        // the record directory, and LocalSongBundles must see the final path.
        resolveRecordPath(song);

        Bundle bundle = LocalSongBundles.toBundle(song, 1);
        // 无作品的不涵ChorusOpusInfo和ChorusLyricEntity
        if (song.getType() == OpusType.CHORUS.getValue() && song.getChorusOpusId() > 0) {
            ChorusOpusInfo chorusOpusInfo = ChorusOpusConverter.
                    toChorusOpusInfo(LocalDbHelper.getChorusOpusByOpusId(song.getChorusOpusId()));

            if (chorusOpusInfo != null) {
                bundle.putParcelable(KtvIntent.recordChorusSongInfo, chorusOpusInfo);
                ChorusLyricSegmentEntity chorusLyricEntity = new Gson().
                        fromJson(song.getChorusLyric(), ChorusLyricSegmentEntity.class);
                bundle.putParcelable(KtvIntent.recordChorusLyricSection, chorusLyricEntity);
            }
        }
        return bundle;
    }

    /**
     * Copies the invite fields from the local row; the invite song id is taken from the
     * recording's own song id.
     */
    private InviteMsgSongInfo buildInviteSongInfo(LocalSongInfo song) {
        InviteMsgSongInfo inviteInfo = new InviteMsgSongInfo();
        inviteInfo.setInviteId(song.getInviteId());
        inviteInfo.setAwardKCoin(song.getAwardKCoin());
        inviteInfo.setGiftName(song.getGiftName());
        inviteInfo.setInvitePlayerId(song.getInvitePlayerId());
        inviteInfo.setInviteSongId(song.getSongId());
        inviteInfo.setNickName(song.getNickName());
        inviteInfo.setSex(song.getSex());
        return inviteInfo;
    }

    /**
     * Needs a non-empty record path; otherwise it shows the error toast. A song id of -1 gets no
     * SongInfo in the bundle, the same value openRecordEdit sends to the a cappella recorder.
     * Snippet bounds are added only for snippets, and chorus data only when both the chorus info
     * and the lyric text exist.
     */
    public void openRecordPlay(LocalSongInfo song) {
        if (song != null && !TextUtils.isEmpty(song.getRecordPath())) {
            String recordPath = resolveRecordPath(song);

            Bundle b = new Bundle();
            if(song.getSongId() != -1) {
                SongInfo songInfo = SongInfoConverter.convert(song);
                b.putParcelable(KtvIntent.songInfoExtra, songInfo);
            }

            b.putString(KtvIntent.recordPath, recordPath);
            b.putFloat(KtvIntent.recordVolumeRate, song.getVolumeRate());
            b.putFloat(KtvIntent.recordPlayVolumeRate, song.getPlayVolumeRate());
            b.putParcelable(KtvIntent.localSongInfo, song);
            b.putInt("come_from", 2);
            b.putInt(KtvIntent.channelIdExtra, song.getChannelId());
            b.putLong(KtvIntent.LYRIC_ADJUST, song.getLyricAdjust());
            if (song.isSnippet()) {
                b.putLong("record_start", song.getRecordStart());
                b.putLong("record_end", song.getRecordEnd());
                b.putInt("isSnippet", song.getSnippetType());
            }

            if (song.getType() == OpusType.CHORUS.getValue() && song.getChorusOpusId() > 0) {
                ChorusOpusInfo chorusOpusInfo = ChorusOpusConverter.
                        toChorusOpusInfo(LocalDbHelper.getChorusOpusByOpusId(song.getChorusOpusId()));
                String chorusLyric = song.getChorusLyric();
                if (chorusOpusInfo != null && !TextUtils.isEmpty(chorusLyric)) {
                    b.putParcelable(KtvIntent.recordChorusSongInfo, chorusOpusInfo);
                    ChorusLyricSegmentEntity chorusLyricEntity = new Gson().
                            fromJson(chorusLyric, ChorusLyricSegmentEntity.class);
                    b.putParcelable(KtvIntent.recordChorusLyricSection, chorusLyricEntity);
                }
            }

            b.putInt(KtvIntent.OPUS_TYPE, song.getType());
            String recordSong = song.getSongScoreJson();
            if (!StringUtils.isEmpty(recordSong)) {
                SongScoreCollectEntity entity = SongScoreHelper.toSongScoreCollectFromJson(recordSong);
                b.putParcelable(KtvIntent.SONG_SCORE_COLLECT, entity);
            }
            // Stored as an int, so only a value of exactly 1 counts as a complete recording.
            b.putBoolean("is_record_complete", song.getRecordComplete() == 1);
            b.putInt("isPartlyRecord", song.getPartlyRecord());

            b.putString("lyricID", song.getLyricId());
            startFragment(RecordPlayFragment.class, b);
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("recordFilePath error");
            }
            ToastUtils.show(activity, "歌曲信息错误");
        }
    }

    @Override
    public void openRecordEdit(LocalSongInfo song) {
        if (song == null) {
            ToastUtils.show(activity, "歌曲信息错误");
        } else {
            Bundle bundle = new Bundle();
            if (song.getInviteId() > 0 && song.getInviteStatus() == 0) {
                InviteMsgSongInfo inviteInfo = buildInviteSongInfo(song);
                bundle.putParcelable(KtvIntent.INVITE_SONG_INFO, inviteInfo);
            }
            if (song.getSongId() == -1) {
                RecordLauncher.startCappella();
            } else {
                SongInfo songInfo = SongInfoConverter.convert(song);
                bundle.putParcelable(KtvIntent.songInfoExtra, songInfo);
                bundle.putInt(KtvIntent.recordAccompanyTone, song.getAccompanyTone());
                bundle.putInt("come_from", 3);
                if (song.isSnippet()) {
                    bundle.putLong("record_start", song.getRecordStart());
                    bundle.putLong("record_end", song.getRecordEnd());
                    bundle.putInt("isSnippet", song.getSnippetType());
                }
                if (song.getType() == OpusType.CHORUS.getValue() && song.getChorusOpusId() > 0) {
                    ChorusOpusInfo chorusOpusInfo = ChorusOpusConverter.
                            toChorusOpusInfo(LocalDbHelper.getChorusOpusByOpusId(song.getChorusOpusId()));
                    String chorusLyric = song.getChorusLyric();
                    if (chorusOpusInfo != null && !TextUtils.isEmpty(chorusLyric)) {
                        ChorusLyricSegmentEntity chorusLyricEntity = new Gson().
                                fromJson(chorusLyric, ChorusLyricSegmentEntity.class);
                        bundle.putParcelable(KtvIntent.recordChorusSongInfo, chorusOpusInfo);
                        bundle.putParcelable(KtvIntent.recordChorusLyricSection, chorusLyricEntity);
                    }
                }
                RecordLauncher.launch(bundle);
            }
        }
    }

    @Override
    public void deleteSong(final LocalSongInfo song) {
        if (song == null || localSongs == null) {
            ToastUtils.show(activity, "歌曲信息错误");
        } else {
            final String title = "确定删除这首作品？";
            DialogHelper.showDialog(getActivity(),
                    title, getString(R.string.ktv_delete),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            localSongs.remove(song);
                            if (localSongs.size() == 0) {
                                songListView.setVisibility(View.GONE);
                                emptyView.showEmpty();
                                if (hintParent != null) {
                                    hintParent.setVisibility(View.GONE);
                                }
                                if (LogUtils.isDebug) {
                                    LogUtils.info("local song no data");
                                }
                            } else {
                                if (LogUtils.isDebug) {
                                    LogUtils.info("LocalSong data size:" + localSongs.size());
                                }
                                songListView.setVisibility(View.VISIBLE);
                                emptyView.hideAllView();
                                adapter.setData(localSongs);
                                adapter.reset();
                                adapter.notifyDataSetChanged();
                                if (hintParent != null) {
                                    hintParent.setVisibility(View.VISIBLE);
                                }
                            }

                            // Resolving first means that song.getRecordPath() below returns the
                            // same possibly rewritten path, so the database delete, the file
                            // delete and the upload-queue removal all use one path.
                            String recordPath = resolveRecordPath(song);
                            localSongDao.deleteLocalSong(recordPath);
                            if(song.getType() == OpusType.CHORUS.getValue() && song.getChorusOpusId() > 0){
                                LocalDbHelper.updateChorusOpusLocalStatus(song.getChorusOpusId(),false);
                            }
                            FileUtils.deleteFile(song.getRecordPath(), 1);
                            FileUtils.deleteFile(song.getVocalPath(), 1);
                            RecordCacheHelper.removeCache(song.getHashKey(), 1);

                            // 删除录音时，从上传队列删除该映射
                            UploadManager.getInstance(getActivity()).removeUpload(
                                    song.getRecordPath(), "LocalSongTitleFragment");
                            //删除本地录音后删除对应上传的图片记录
                            LocalDbHelper.deleteOpusUploadImages(song.getLocalId());
                        }
                    },
                    getString(R.string.ktv_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Only the count is stored; it is applied to the rows by the state-1 branch of the
     * upload-state handler. Events after the fragment is no longer alive are ignored.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (event == null) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        uploadedCount = event.progress;

        if (loadingData) {
            return;
        }
        if (adapter != null) {
            adapter.getCount();
        }
    }

    /**
     * Ignored while a load is in flight or when the adapter has no rows, so the progress never
     * targets rows that are about to be replaced.
     */
    public void onEventMainThread(KtvUploadUpdateInfo info) {
        if (info == null) {
            return;

        }
        if (loadingData) {
            return;
        }
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        int state = info.getState();
        String localPath = info.getLocalPath();
        if (LogUtils.isDebug) {
            LogUtils.info("LocalSongFragment uploadReceiver state:" + state);
        }
        // 1: 上传中, 3: 上传成功, 4: 上传失败
        if (1 == state) {
            long progress = info.getProgress();
            uploadProgress = (int) progress;
            // The shown value is per-file progress plus the stored count. Example: uploadedCount
            // 20 and info progress 30 give updateProgress(path, 50).
            adapter.updateProgress(localPath, uploadProgress + uploadedCount);
            if (LogUtils.isDebug) {
                LogUtils.info("LocalSongFragment uploadReceiver progress:" + progress);
            }
        } else if (3 == state) {
            if (LogUtils.isDebug() && LogUtils.isDebug) {
                LogUtils.info("LocalSongFragment uploadSuccess opusId:" + info.getOpusId());
            }
            // When an opus id came back and the helper reports the song as under audit, the review
            // toast is shown before the row is marked uploaded.
            if (info.getOpusId() > 0) {
                if (localSongHelper != null &&
                        localSongHelper.isAuditing(info.getSongId())) {
                    ToastUtils.show(activity, R.string.ktv_opus_upload_examine_tips);
                }
            }
            adapter.onUploadSuccess(localPath, info.getFileHash(), info.getSongHash(), info.getOpusId());
        } else if (4 == state) {
            // After marking the row failed, a missing token or login gives the token toast, and
            // only a logged-in failure with reason 4 goes on to the network and permission checks.
            adapter.markUploadFailed(localPath);
            //token失效时
            if (TextUtils.isEmpty(UserEnvironment.getToken()) || !GlobalUser.isLoggedIn()) {
                ToastUtils.show(activity, getString(R.string.ktv_token_invalid));
            } else if (info.getReason() == 4) {
                checkUploadOnWifi();
            }
        }
    }

    /**
     * Recomputes upload states on the existing rows, unless a load is running or the list is
     * empty.
     */
    public void onEventMainThread(LocalSongEvent.Refresh refresh) {
        if(loadingData){
            return;
        }
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        adapter.refreshUploadState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the stored clue card with the one carried by the event.
     */
    public void onEventMainThread(LocalSongEvent.ClueUpdate eventClue) {
        String hash = eventClue.hash;
        int inviteState = eventClue.type;
        clueKcard = eventClue.clueKcard;
    }

    /**
     * The message depends on the recording type. Cancel does nothing. Continue demotes the song to
     * NORMAL in memory and to type 0 in the database, then either runs uploadSong, which now skips
     * the score gate, or sets the new type on the stored share bundle and starts the upload, and
     * finally reloads the list.
     */
    private void showContinueUploadDialog(final LocalSongInfo songInfo,
            final long opusId, final boolean hasFeature,
            final int uploadFromType, final boolean uploadNow) {
        String content = getString(R.string.ktv_match_record_upload_tip2);
        if (songInfo.getType() == OpusType.AUDITIONS.getValue()) {
            content = getString(R.string.ktv_auditions_record_upload_tip2);
        }
        DialogHelper.create(activity, null, content,
                getString(R.string.ktv_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.ktv_match_opus_continue_upload),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        songInfo.setType(OpusType.NORMAL.getValue());
                        if (uploadNow) {
                            uploadSong(songInfo, true);
                        } else {
                            Bundle bundle = shareManager.getShareInfo();
                            bundle.putInt(KtvIntent.OPUS_TYPE, songInfo.getType());
                            shareManager.setShareInfo(bundle);
                            shareManager.startUpload(activity, songInfo.getHash(), opusId, hasFeature, uploadFromType, null);
                        }
                        LocalDbHelper.updateRecordType(songInfo.getLocalId(), 0);
                        loadLocalSongs();
                    }

                });
    }

    /**
     * Shown when the match check says the player has already entered; continue follows the same
     * demote-and-upload steps as showContinueUploadDialog.
     */
    private void showRepeatUploadDialog(final LocalSongInfo songInfo,
            final long opusId, final boolean hasFeature,
            final int uploadFromType, final boolean uploadNow) {
        DialogHelper.create(activity,
                getString(R.string.ktv_match_pk_upload_repeat_title),
                getString(R.string.ktv_match_pk_upload_repeat_tip),
                getString(R.string.ktv_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.ktv_match_opus_continue_upload),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        songInfo.setType(OpusType.NORMAL.getValue());
                        if (uploadNow) {
                            uploadSong(songInfo, true);
                        } else {
                            Bundle bundle = shareManager.getShareInfo();
                            bundle.putInt(KtvIntent.OPUS_TYPE, songInfo.getType());
                            shareManager.setShareInfo(bundle);
                            shareManager.startUpload(activity, songInfo.getHash(), opusId, hasFeature, uploadFromType, null);
                        }
                        LocalDbHelper.updateRecordType(songInfo.getLocalId(), 0);
                        loadLocalSongs();
                    }

                });
    }

    /**
     * 上传时判断
     */
    private void checkUploadOnWifi() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        if (!UserEnvironment.isOnlineMode()) {
            showPermissionDialog(new Runnable() {

                @Override
                public void run() {
                    UploadManager.getInstance(activity).startUpload();
                }
            });
            return;
        }
        if (NetworkUtils.isMobileConnected(activity)) {
            showUploadOptionDialog();
        }
    }

    private void showUploadOptionDialog() {
        DeviceUtils.showTrafficDialog(getActivity(), ContinueDialogHelper.uploadOption, 3,
                new OptionClickListener() {

                    @Override
                    public void onOptionClick(int position) {
                        // Option 0 turns off Wi-Fi-only uploading before restarting the queue, so
                        // the queue is allowed to run over mobile data.
                        if (position == 0) {
                            AppPreferences.getInstance().setWifiOnlyUpload(false);
                            UploadManager.getInstance(activity).startUpload();

                        }

                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }, false);
    }

    private void showPermissionDialog(final Runnable action) {
        // A second request while the dialog is showing is dropped along with its action.
        if (permissionDialog != null && permissionDialog.isDialogShowing()) {
            return;
        }
        permissionDialog = new WifiOnlyDialog(activity, ContinueDialogHelper.uploadOption,
                new OptionClickListener() {

                    @Override
                    public void onOptionClick(int position) {
                        if (position == 0 && UserEnvironment.isOnlineMode()
                                && action != null) {
                            action.run();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
        permissionDialog.show();
    }

    /**
     * Returns the first slot filled by the helper, or null for empty input or any exception;
     * callers treat null like an empty score, which leads to the continue dialog.
     */
    private String decryptAverageScore(String averageScore) {
        try {
            if (!TextUtils.isEmpty(averageScore)) {
                String[] stars = new String[1];
                SongScoreHelper.decryptAverageScore(averageScore, stars);
                return stars[0];
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }

    /**
     * A new recording event reloads the list at once when visible; when paused, the reload waits
     * until onFragmentResume.
     */
    public void onEventMainThread(RecordBaseEntity sourceEntity) {
        if (paused) {
            pendingReload = true;
        } else {
            loadLocalSongs();
        }
    }

    @Override
    public int getStatusBarActionType() {
        return 1;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean canSlide() {
        // Sliding the page away is allowed only when it was not opened standalone.
        return !standalone;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so handleBack alone decides where it goes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * A standalone page has no page beneath it to return to, so it opens the zone home when a
     * player id exists and the main home otherwise; a normal page just finishes.
     */
    private void handleBack() {
        if(standalone) {
            if (GlobalUser.hasPlayerId()) {
                PageLauncher.openZoneHome(activity);
            } else {
                PageLauncher.openHome(getMainFragmentContainer());
            }
        } else {
            finish();
        }
    }
    
    /**
     * 录音文件已存在于录音目录时改用该路径，并写回数据库
     * 
     * @param song
     * @return
     */
    private String resolveRecordPath(LocalSongInfo song) {
        String recordPath = song.getRecordPath();
        if (StringUtils.isEmpty(recordPath)) {
            return "";
        }
        if (!ConfigStore.getInstance().isEnabled(1)) {
            return recordPath;
        }
        String relativeDir = "/kugou/douge/record/";
        String sdcardPathString = StoragePaths.getPath(relativeDir);

        // 如果已经转换过或者没有结果，直接返回原来的路径
        if (sdcardPathString == null || recordPath.contains(sdcardPathString)) {
            return recordPath;
        }

        // The substring starts at the last separator, so the file name keeps its leading
        // separator; for example "/a/b/x.m4a" gives "/x.m4a".
        String fileName = recordPath.substring(recordPath.lastIndexOf(File.separator));
        String tmpPath = sdcardPathString + File.separator + fileName;

        if (!FileUtils.isFileExist(tmpPath)) {
            return recordPath;
        }

        recordPath = tmpPath;
        song.setRecordPath(recordPath);
        // 更新数据库
        LocalDbHelper.updateOnlyRecordPath(song.getLocalId(), recordPath);

        return recordPath;
    }
}
