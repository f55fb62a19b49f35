/*
 * Gets a song's accompaniment ready before recording and then hands off to RecordFragment. The
 * arguments Bundle is the shared state: initRecordSource picks a source (invite, listening list,
 * song id, chorus info or a ready SongInfo), and each successful path stores a SongInfo in it and
 * calls prepareSong. prepareSong asks the server for status and feature hash.
 * proceedAfterStatusCheck then either downloads, or, when cached files exist, may offer an updated
 * version before startDownloadAndPlay. prepareToStart enables the buttons and schedules
 * delayClickRunnable, and findApmDelegate starts RecordFragment once with the same Bundle, which
 * by then also carries file paths and status.
 */
package com.zaltatro.ktv.android.record.activity;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import android.graphics.drawable.Drawable;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.song.newsongs.HashRs;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.newsongs.SongHashRealTime;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.app.KtvRecordEntrance;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.ChorusDownloadManager;
import com.zaltatro.ktv.android.common.download.FinishPageEvent;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.download.KtvResourceDownloadManager;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.LocalFileUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.protocol.songstatus.CheckHashProtocol;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.AccompanyDownloadDelegate;
import com.zaltatro.ktv.android.record.helper.CoverImageLoader;
import com.zaltatro.ktv.android.record.helper.DownloadStateHolder;
import com.zaltatro.ktv.android.record.helper.FeatureFileUtil;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.record.helper.RecordSongHelper;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;
import com.zaltatro.ktv.android.record.helper.AccompanyDownloadHelper;
import com.zaltatro.ktv.android.record.helper.RecordErrorHelper;
import com.zaltatro.ktv.android.record.helper.SongLoader;
import com.zaltatro.ktv.android.record.helper.DownloadDialogCallback;
import com.zaltatro.ktv.android.song.SongCacheHelper;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.service.DownloadSongHelperForTing;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.File;
import java.util.List;

/**
 * KTV伴奏准备界面。
 */
@FragmentId(id = 192619799)
public class AccompanyPrepareFragment extends KtvBaseTitleFragment implements View.OnClickListener, DownloadDialogCallback {
    private final String logTag = "AccompanyPrepareFragment";

    /**
     * Set only by onDownloadInfo, and only for a task whose hash matches the song's best hash.
     * onResume reads it to resume or finish a download, and onDestroyView reads it to remove the
     * task.
     */
    protected KtvDownloadInfo downloadInfo;

    //是否是校正模式
    protected boolean correctionMode;
    //是否来自听歌列表
    private boolean fromTing;
    /**
     * Read from the "fromTingCommit" argument; when true the practice tip stays hidden in
     * prepareSong.
     */
    private boolean fromTingCommit;
    //来源
    private int comeFrom;
    /**
     * Read from SOURCE_TYPE with default 0; any value above 0 counts as competition mode in
     * isCompetitionMode, which hides the practice tip and rules out correction mode.
     */
    private int sourceType;
    /**
     * Read from IS_PK; it changes the title format, hides the practice tip, rules out correction
     * mode and enables the file hash check in proceedAfterStatusCheck.
     */
    private boolean pkMode;
    private boolean hasSongInfo;
    //分享请他唱歌
    private boolean hasInviteSong;
    /**
     * The fragment's own arguments Bundle, not a copy: song info, status, file paths and flags are
     * written into it here and the same object is handed to RecordFragment.
     */
    protected Bundle fragmentArgs;

    //状态标记
    private boolean downloadStarted = false;
    /**
     * Set by prepareToStart; the practice tip click and the video button only act once this is
     * true.
     */
    private boolean prepared = false;
    /**
     * One-way launch guard: findApmDelegate, the video-restriction branch and cancelDelayedStart
     * all set it to true, and nothing in this class sets it back, so after that no further launch
     * happens from this page.
     */
    private boolean pendingRunnable = false;

    /**
     * Drives the download area of the page: the downloading view, the correction tip, the start
     * button text and the update check.
     */
    protected AccompanyDownloadDelegate prepareHelper;

    private ImageView backgroundImage;
    private TextView practiceTipView;

    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView titleInverseView;
    protected View titleLineView;

    protected Button accompanyButton;
    protected Button commonButton;
    protected Button videoButton;
    protected FrameLayout contentLayout;
    private View videoBottomLayout;

    protected SongInfo songInfo;
    /**
     * Read from the "recordSourceFile" argument, defaulting to an empty string; when it is
     * non-empty, correction mode is never entered.
     */
    private String recordSourceFile;

    /**
     * Shown in onViewCreated and again in the chorus branch, while the video bottom layout is
     * hidden in both.
     */
    private View chorusBottomLayout;

    /**
     * Path of the cached vocal file found in chorus mode; setPendingRecordKey mirrors it into the
     * arguments.
     */
    protected String pendingRecordKey;
    private String accompanyFilePath; //伴奏文件路径
    /**
     * Taken from the chorus opus info; hasCachedFiles matches file names against it in chorus
     * mode.
     */
    protected String vocalOpusHash;
    protected ChorusOpusInfo chorusOpusInfo;

    /**
     * Both flags are set only to true by hasCachedFiles and are never cleared here; startDownload
     * and onResume pass them on for chorus downloads.
     */
    private boolean hasVocalHashFile;
    private boolean hasBestHashFile;

    /**
     * Performs the actual download requests, for a single song or a chorus pair;
     * resetDownloadHelper resets it.
     */
    protected AccompanyDownloadHelper downloadHelper;

    /**
     * Registered at view creation and unregistered and nulled in onDestroyView, so it lives only
     * as long as the view.
     */
    private FeatureFileUtil.FeatureBroadcastReceiver featureReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timer is started before super.onCreate so the measured span covers the whole page
        // setup; markPause, markResume and markEnd below use the same enum and key -2L.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, -2L);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment framework attaches the view itself.
        return inflater.inflate(R.layout.ktv_accompany_prepare_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initTitleDelegate();

        fragmentArgs = getArguments();
        // Without arguments the page closes before any helper exists, which is why later code
        // checks prepareHelper and fragmentArgs for null.
        if (fragmentArgs == null) {
            finishDelayed();
            return;
        }
        RecordSongHelper.init();
        // Must come before bindViews, because bindViews calls prepareHelper.showDownloading.
        initPresenters(view);
        bindViews(view);

        // Registered here and released in onDestroyView.
        registerFeatureReceiver();
    }

    private void initPresenters(final View view) {
        prepareHelper = new AccompanyDownloadDelegate(activity, this, view);
        downloadHelper = new AccompanyDownloadHelper(activity, this);
    }

    /**
     * Looks up the views, wires click handling to this fragment, shows the downloading state and
     * the skin background. The video button stays disabled until prepareToStart.
     */
    private void bindViews(final View view) {
        titleView = (TextView) view.findViewById(R.id.ktv_common_title_text);
        subTitleView = (TextView) view.findViewById(R.id.ktv_common_second_title_text);

        titleInverseView = (TextView) view.findViewById(R.id.ktv_common_title_pickup_inverse);
        titleLineView = view.findViewById(R.id.ktv_common_title_line);

        contentLayout = (FrameLayout) view.findViewById(R.id.ktv_accompany_layout_content);

        accompanyButton = (Button) view.findViewById(R.id.ktv_btn_accompany);
        backgroundImage = (ImageView) view.findViewById(R.id.ktv_accompany_bg_image);
        practiceTipView = (TextView) view.findViewById(R.id.ktv_accompany_pratice_tip);

        bindCommonButton(view);

        videoButton = (Button) view.findViewById(R.id.ktv_btn_video);
        videoBottomLayout = view.findViewById(R.id.ktv_accompany_bottom_layout_video);
        chorusBottomLayout = view.findViewById(R.id.ktv_accompany_bottom_layout_chorus);

        // Keeps video recording from starting before the accompaniment is ready; prepareToStart
        // enables it.
        videoButton.setEnabled(false);

        videoButton.setOnClickListener(this);
        accompanyButton.setOnClickListener(this);
        titleInverseView.setOnClickListener(this);
        practiceTipView.setOnClickListener(this);
        prepareHelper.showDownloading();

        loadBackgroundImage();
        videoBottomLayout.setVisibility(View.GONE);
        chorusBottomLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Protected so a subclass can bind a different common button; the click still arrives at
     * onClick and is routed by view id.
     */
    protected void bindCommonButton(final View view) {
        commonButton = (Button) view.findViewById(R.id.ktv_btn_accompany_common);
        commonButton.setOnClickListener(this);
    }

    /**
     * Prefers the skin drawable and falls back to the skin bitmap. Any exception or out-of-memory
     * error is swallowed, leaving the layout's default background; prepareSong later replaces it
     * with the song cover when one loads.
     */
    private void loadBackgroundImage() {
        try {
            Drawable skinDrawable = SkinManager2.getInstance().getDrawable(SkinColorType.PLAYER);
            if (skinDrawable != null) {
                backgroundImage.setImageDrawable(skinDrawable);
            } else {
                backgroundImage.setImageBitmap(SkinManager2.getInstance().getBitmap(SkinColorType.PLAYER));
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Song loading starts only after the page first starts, never in onViewCreated, and only
        // after the storage check passes.
        checkStorageThenInit();

        if (GlobalUser.isLoggedIn()) {
            GlobalUser.login(activity, "AccompanyPrepareFragment.onFragmentFirstStart");
        }
    }

    /**
     * Only a value strictly between 0 and 50 shows the warning. For example, 30 shows the dialog
     * and its button closes the page, while 0, a negative value or 50 and above go straight on to
     * initRecordSource.
     */
    private void checkStorageThenInit() {
        long storage = DeviceUtils.getAvailableStorage();
        if (storage > 0 && storage < 50) {
            DialogHelper.showTipDialog(activity, activity.getString(R.string.ktv_full_size_warning_tips),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            initRecordSource();
        }
    }

    private void initRecordSource() {
        // The storage dialog path can end with the page gone, so nothing is read once the fragment
        // is no longer alive.
        if (!this.isAlive()) {
            return;
        }
        // Shared static flag that is set on each entry into source selection.
        DownloadStateHolder.lastPlayingFlag = 1;
        if (fragmentArgs == null) {
            // onViewCreated already returned on null arguments, so this only re-reads them if the
            // field was cleared in between.
            fragmentArgs = getArguments();
        }

        // Sources are tried in a fixed order: invite, then listening list, then song id, then
        // chorus, then a plain SongInfo. An argument bundle holding both an invite and a song id
        // takes the invite branch.
        hasSongInfo = fragmentArgs.containsKey(KtvIntent.songInfoExtra);
        //分享请他唱
        hasInviteSong = fragmentArgs.containsKey(KtvIntent.inviteMsgSongInfo);
        fromTing = fragmentArgs.getBoolean("fromTing", false);
        fromTingCommit = fragmentArgs.getBoolean("fromTingCommit", false);
        comeFrom = fragmentArgs.getInt("come_from", 1);
        sourceType = fragmentArgs.getInt(KtvIntent.SOURCE_TYPE, 0);
        pkMode = fragmentArgs.getBoolean(KtvIntent.IS_PK);
        sourceType = fragmentArgs.getInt(KtvIntent.SOURCE_TYPE, 0);
        recordSourceFile = fragmentArgs.getString("recordSourceFile", "");

        if (hasInviteSong) {
            InviteMsgSongInfo inviteSong = fragmentArgs.getParcelable(KtvIntent.inviteMsgSongInfo);
            // An invite key with no readable value closes the page rather than guessing a song.
            if (inviteSong == null) {
                finishDelayed();
                return;
            }

            if (hasSongInfo) {//如果存在歌曲信息
                prepareSong();
            } else {
                // With no SongInfo, only the invited song id is used and the song is fetched from
                // the server.
                loadSongById(inviteSong.getInviteSongId());
            }
        } else if (fromTing) {
            if (hasSongInfo) {//如果存在歌曲信息
                prepareSong();
            } else {
                // Without a SongInfo, the accompaniment is looked up by name, singer, hash, source
                // path, mix id and language taken from the arguments.
                String songName = fragmentArgs.getString("songName");
                String singer = fragmentArgs.getString("singerName");
                String songHash = fragmentArgs.getString("hash");
                String resource = fragmentArgs.getString("sourcePath");
                long mixId = fragmentArgs.getLong("mixId");
                String lang = fragmentArgs.getString("language");
                loadAccompanyFromSource(songName, singer, songHash, resource, fromTing, mixId, lang);
            }
        } else if (fragmentArgs.getInt(KtvIntent.songIdExtra, 0) > 0) {
            final int songId = fragmentArgs.getInt(KtvIntent.songIdExtra);
            long userChorusId = fragmentArgs.getLong(KtvIntent.USER_CHORUS_ID, 0);
            final int opusType = fragmentArgs.getInt(KtvIntent.OPUS_TYPE, 0);
            SongLoader.loadSong(activity, songId, userChorusId, opusType, null, new SongLoader.SongLoadCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    fragmentArgs.putParcelable(KtvIntent.songInfoExtra, bundle.getParcelable(KtvIntent.songInfoExtra));
                    if (opusType == 1) {
                        fragmentArgs.putParcelable(KtvIntent.recordChorusSongInfo, bundle.getParcelable(KtvIntent.recordChorusSongInfo));
                    }
                    // Removing the id is what keeps the recursive initRecordSource call from
                    // taking this branch again; without it the song would be fetched in a loop.
                    fragmentArgs.remove(KtvIntent.songIdExtra);
                    initRecordSource();
                }

                @Override
                public void onFailure(int errCode, String errMessage) {
                    ToastUtils.show(activity, errMessage);
                    // A failed load shows the server message and closes the page.
                    finishDelayed();
                }
            });
        } else if (isChorus()) {
            chorusOpusInfo = fragmentArgs.getParcelable(KtvIntent.recordChorusSongInfo);
            // Chorus mode cannot go on without chorus opus info, so the page closes.
            if (chorusOpusInfo == null) {
                finishDelayed();
                return;
            }
            vocalOpusHash = chorusOpusInfo.getVocalOpusHash();
            videoBottomLayout.setVisibility(View.GONE);
            chorusBottomLayout.setVisibility(View.VISIBLE);

            if (hasSongInfo) {//如果存在歌曲信息
                prepareSong();
            } else {
                prepareFromChorusInfo(chorusOpusInfo, fromTing);
            }
        } else {
            prepareSong();
        }
    }

    /**
     * A song id of 0 means the chorus info has no catalogue entry, so the accompaniment is looked
     * up by opus name and song hash instead. Any other id is fetched with loadSongById.
     */
    public void prepareFromChorusInfo(ChorusOpusInfo chorusOpusInfo, boolean fromTing) {
        int songId = chorusOpusInfo.getSongId();
        if (songId == 0) {
            loadAccompanyFromSource(chorusOpusInfo.getOpusName(), null, chorusOpusInfo.getSongHash(), "", fromTing, 0,
                    "");
        } else {
            loadSongById(songId);
        }
    }


    /**
     * Fetches the song by id with caching on. In chorus mode a best hash that differs from the
     * chorus song hash switches the song to the chorus hash and checks it in real time. Every
     * other success stores the song and calls prepareSong.
     */
    private void loadSongById(int songId) {
        SongSpecifyProtocol songSpecifyProtocol = new SongSpecifyProtocol(activity);
        songSpecifyProtocol.setCacheEnabled(true);
        songSpecifyProtocol.request(songId, "", new SongSpecifyProtocol.Callback() {
            @Override
            public void onSuccess(RespSongSpecify respSong) {
                // An empty reply, or arguments gone, shows the banned-song toast and leaves the
                // page open without preparing anything.
                if (respSong == null || respSong.getSong() == null || fragmentArgs == null) {
                    ToastUtils.show(activity, activity.getString(com.zaltatro.common.R.string.ktv_song_ban_out));
                    return;
                }
                final SongInfo songInfo = SongInfoConverter.toSongInfo(respSong.getSong());
                if (isChorus() && chorusOpusInfo != null && !TextUtils.equals(songInfo.getBestHash(),
                        chorusOpusInfo.getSongHash())) {
                    // The hashes derived from the old best hash no longer fit the chorus hash, so
                    // they are blanked; the bitrate is taken from the chorus opus instead.
                    songInfo.setHashKey(chorusOpusInfo.getSongHash());
                    songInfo.setComposeHash("");
                    songInfo.setAccOriginHash("");
                    songInfo.setSuitHash("");
                    songInfo.setBitRate(String.valueOf(chorusOpusInfo.getBitRate()));
                    checkHashRealTime(songInfo);
                } else {
                    fragmentArgs.putParcelable(KtvIntent.songInfoExtra, songInfo);
                    prepareSong();
                }
            }

            @Override
            public void onFailure(int error, String msg, ProtocolError protocolError) {
                // Code 2600 shows the not-found dialog with the offline text. Any other code goes
                // to RecordErrorHelper first, and its message is toasted only if that helper did
                // not handle it.
                if (error == 2600) {
                    showSongNotFoundDialog(AccompanyPrepareFragment.this.getString(R.string.ktv_accompany_unline));
                } else {
                    if (!RecordErrorHelper.handleError(activity, error)) {
                        ToastUtils.show(activity, msg);
                    }
                }
            }
        });
    }


    /**
     * Asks the server whether the chosen hash is still valid. Success and failure both store the
     * song and call prepareSong, so this step never blocks the page; it can only adjust the
     * hashes.
     */
    private void checkHashRealTime(final SongInfo songInfo) {
        new CheckHashProtocol(activity).check(songInfo.getSongId(), songInfo.getHashKey(),
                new CheckHashProtocol.Callback() {
                    @Override
                    public void onSuccess(SongHashRealTime result) {
                        // A check value other than 1 leaves the song as is. With 1, a missing or
                        // unmatched result sets forceCloseOrin to 1, while a match replaces the
                        // hash key, origin hash and compose hash with the server's values.
                        if (result.getCheck() == 1) {
                            if (result.getHashRs() == null || result.getFindRs() != 1) {
                                songInfo.setForceCloseOrin(1);
                            } else {
                                HashRs hashRs = result.getHashRs();
                                songInfo.setHashKey(hashRs.getHashKey());
                                songInfo.setAccOriginHash(hashRs.getAccOriginHash());
                                songInfo.setComposeHash(hashRs.getComposeHash());
                            }
                        }
                        fragmentArgs.putParcelable(KtvIntent.songInfoExtra, songInfo);
                        prepareSong();
                    }

                    @Override
                    public void onFailure(int error, String msg, ProtocolError protocolError) {
                        fragmentArgs.putParcelable(KtvIntent.songInfoExtra, songInfo);
                        prepareSong();
                    }
                });
    }

    /**
     * Looks up a song by name, singer and hash through KtvRecordEntrance. A found song goes to
     * prepareSong, while a failure or an empty result leaves the page open with only a toast or
     * dialog.
     */
    public void loadAccompanyFromSource(final String songName, final String name, final String hash,
            final String resource, final boolean fromTing, long songId, String lang) {
        KtvRecordEntrance.getSingAccompany(activity, name, songName, hash, resource, fromTing, songId, lang,
                new KtvRecordEntrance.SingAccompanyCallback() {

                    @Override
                    public void onFailure(ProtocolError errorCode) {
                        // The device network state decides the message: offline shows a toast, a
                        // server error shows the not-found dialog, and any other error shows
                        // nothing.
                        if (!CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
                            ToastUtils.show(activity, R.string.ktv_no_network);
                        } else {
                            if (errorCode == ProtocolError.server) {
                                showSongNotFoundDialog(null);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(SongInfo songInfo) {
                        // No song found: two error reports are sent, the second only for
                        // listening-list entries, and the page stays on screen.
                        if (songInfo == null) {
                            ToastUtils.show(activity, "找不到这个伴奏");
                            ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "07", 5, false);
                            if (fromTing) {
                                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_RECORD_FROM_TING, "02", 5, true);
                            }
                            return;
                        }
                        fragmentArgs.putParcelable(KtvIntent.songInfoExtra, songInfo);
                        prepareSong();
                        // The listening-list timer is flagged as a success and ended only after
                        // prepareSong has run.
                        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_RECORD_FROM_TING, true);
                        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_RECORD_FROM_TING, -2L);
                    }
                });
    }

    /**
     * Central step once a SongInfo is in the arguments. It sets the practice tip and the
     * correction state, sends two status requests (one for the feature hash, one in
     * checkSongStatus that decides the download), and sets the title, report and background. A
     * missing SongInfo closes the page.
     */
    protected void prepareSong() {
        if (fragmentArgs == null) {
            finishDelayed();
            return;
        }

        songInfo = fragmentArgs.getParcelable(KtvIntent.songInfoExtra);
        if (songInfo == null) {
            finish();
            return;
        }
        // The practice tip appears only for a plain solo entry that has lyrics: no competition,
        // invite, chorus, PK or listening-list commit, and a krcId above 0.
        if (sourceType <= 0 && !hasInviteSong && !isChorus() && !pkMode && !fromTingCommit && songInfo.getKrcId() > 0) {
            practiceTipView.setVisibility(View.VISIBLE);
        } else {
            practiceTipView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(songInfo.getFeatureHash())) {
            // A feature hash already on the song turns correction mode on at once, before the
            // server confirms it below.
            updateFeatureHashState(true);
        }
        SongStatusProtocol songStatusProtocol = new SongStatusProtocol(activity);
        songStatusProtocol.request(songInfo.getHashKey(), songInfo.getSongId(), songInfo.getBitRate(), new SongStatusProtocol.SongStatusCallback() {

            @Override
            public void onSuccess(RespSongStatus respSongStatus) {
                // A feature hash stored locally that the server no longer reports, or reports
                // differently, means the local feature files are stale, so they are deleted before
                // the new hash is saved.
                String feature = LocalDbHelper.getFeatureHash(songInfo.getSongId());
                if (!TextUtils.isEmpty(feature) && (respSongStatus == null ||
                        !feature.equals(respSongStatus.getFeatureHash()))) {
                    FeatureFileUtil.deleteFeatureFiles(songInfo.getHashKey(), songInfo.getSongId());
                }
                // The server's answer decides both the song's feature hash and the local record,
                // and it switches correction mode on or off to match.
                if (respSongStatus == null || TextUtils.isEmpty(respSongStatus.getFeatureHash())) {
                    songInfo.setFeatureHash("");
                    LocalDbHelper.updateFeatureHash(songInfo.getSongId(), "");
                    updateFeatureHashState(false);
                } else {
                    songInfo.setFeatureHash(respSongStatus.getFeatureHash());
                    LocalDbHelper.updateFeatureHash(songInfo.getSongId(), respSongStatus.getFeatureHash());
                    updateFeatureHashState(true);
                }
            }

            @Override
            public void onFailure(int error, String msg, ProtocolError protocolError) {
                // A failed feature lookup is only logged in debug builds; the song keeps whatever
                // feature hash it had.
                if (LogUtils.isDebug) {
                    LogUtils.debug("AccompanyPrepareFragment", msg);
                }
            }
        });
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, -2L);
        reportRecordEnter(this.songInfo);
        updateTitle();
        checkSongStatus();
        //加载背景
        CoverImageLoader.getInstance(activity).load(songInfo, new CoverImageLoader.CoverLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                backgroundImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {
                Bitmap bg = SkinManager2.getInstance().getBitmap(SkinColorType.PLAYER);
                if (bg == null) {
                    return;
                }
                backgroundImage.setImageBitmap(bg);
            }
        });
    }



    /**
     * Correction mode needs a feature hash plus a plain solo session: not chorus, not PK, not
     * competition, and no record source file. Entering it happens once; the event, icon and tip
     * are applied only on the switch from off. Leaving it clears the icon and tip and, outside
     * chorus, shows the downloading view again.
     */
    private void updateFeatureHashState(boolean isFeatureHashExist) {
        if (isFeatureHashExist && !isChorus() && !pkMode && !isCompetitionMode() && TextUtils.isEmpty(recordSourceFile)) {
            if (!correctionMode) {
                correctionMode = true;
                UmsAgent.trackEvent(activity, "ktv_correction_accompaniment_download_enter");
                if (titleView != null) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            IconManager.getInstance().getIcon(activity, 196648), null);
                }
                if (prepareHelper != null) {
                    prepareHelper.showCorrectTip();
                }
            }
        } else {
            correctionMode = false;
            if (titleView != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (prepareHelper != null) {
                prepareHelper.hideCorrectTip();
                if (!isChorus()) {
                    prepareHelper.showDownloading();
                }
            }
        }
    }

    /**
     * PK titles are the song name followed by the PK suffix; all others are singer, dash, tagged
     * song name, so singer "A" with song "B" gives "A-B".
     */
    protected void updateTitle() {
        if (pkMode) {
            titleView.setText(String.format("%s%s", songInfo.getSongName(), this.getString(R.string.ktv_record_title_pk_suffix)));
        } else {
            titleView.setText(String.format("%s-%s", songInfo.getSingerName(), songInfo.getSongNameWithTag()));//歌手-歌名
        }
    }

    /**
     * The report string is built from the songInfo field, not from the argument: id, tagged name,
     * singer, hash key and best hash joined by "#". For example, id 12 gives "12#B#A#h1#h2".
     */
    protected void reportRecordEnter(SongInfo info) {
        String metaData = songInfo.getSongId() + "#" + songInfo.getSongNameWithTag() + "#" + songInfo.getSingerName()
                + "#" + songInfo.getHashKey() + "#" + songInfo.getBestHash();
        KtvLog.debug("AccompanyPrepareFragment", metaData);
        UmsAgent.trackEventWithValue(activity, "ktv_record_enter", metaData);
        StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(),
                EasyTraceCodes.KTV_RECORD_ENTER), metaData);
        if (isChorus()) {
            UmsAgent.trackEvent(activity, "ktv_record_enter_chorus");
        }
    }

    /**
     * Marks the timer as a fresh download, drops any saved update record for this song and
     * bitrate, then starts the download.
     */
    private void resetAndDownload() {
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "para", "1");
        ApmManager.getInstance().markPause(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, -2L);
        clearBitrateUpdateRecord();
        startDownload();
    }

    /**
     * Uses the real hash key and, in chorus mode, the opus hash. A null reply or a failure still
     * goes on to proceedAfterStatusCheck, failure with default status values, so only an explicit
     * status of 0 stops the song.
     */
    private void checkSongStatus() {
        if (LogUtils.isDebug) {
            LogUtils.debug("AccompanyPrepareFragment", "checkSongStatus");
        }
        SongStatusProtocol checkProtocol = new SongStatusProtocol(activity);
        String hashKey = songInfo.getRealHashKey();
        int songId = songInfo.getSongId();
        String bitRate = songInfo.getBitRate();
        checkProtocol.request(hashKey, songId, bitRate,
                chorusOpusInfo != null ? chorusOpusInfo.getOpusHash() : "",
                new SongStatusProtocol.SongStatusCallback() {
                    @Override
                    public void onSuccess(RespSongStatus respSongStatus) {

                        // A reply that arrives after the page is gone only shows a toast.
                        if (!isAlive()) {
                            ToastUtils.show(KGCommonApplication.getContext(),
                                    com.zaltatro.common.R.string.ktv_record_status_no_correct);
                            return;
                        }

                        if (respSongStatus == null) {
                            proceedAfterStatusCheck();
                        } else {
                            // Status 0 means the song cannot be sung, so the not-found dialog
                            // shows the server's description. Any other status is kept in the
                            // arguments for RecordFragment and copied onto the song.
                            if (respSongStatus.getStatus() == 0) {
                                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "01", 6, false);
                                showSongNotFoundDialog(respSongStatus.getStatusDesc());
                            } else {
                                fragmentArgs.putParcelable("recordSongStatus", respSongStatus);
                                SongInfoConverter.applyStatus(respSongStatus, songInfo);
                                proceedAfterStatusCheck();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg, ProtocolError protocolError) {
                        RecordErrorHelper.handleError(activity, error);
                        SongStatusProtocol.fillDefaultStatus(songInfo);
                        proceedAfterStatusCheck();
                    }
                });
    }

    /**
     * true downloads again; false starts with the files already on disk.
     */
    public void onSongUpdateChecked(boolean showUpdateFirst) {
        if (showUpdateFirst) {
            startDownload();
        } else {
            startDownloadAndPlay();
        }
    }

    /**
     * No cached files means a fresh download. Chorus with cached files starts at once. Solo with
     * cached files goes through the optional file hash check and then the bitrate update check.
     */
    private void proceedAfterStatusCheck() {
        if (!hasCachedFiles()) {
            resetAndDownload();
        } else {
            if (isChorus()) {
                onSongUpdateChecked(false);
            } else {
                // The hash check runs only when the remote config value is 1, a cached path is
                // known, and the session is PK or competition. With the config at 0, or a normal
                // solo session, the cached file is used without hashing.
                int i = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.KTV_ACCOMPANY_MD5_CHECK, 0);
                if (!TextUtils.isEmpty(accompanyFilePath) && i == 1 &&
                        (isPkMode() || isCompetitionMode())) {
                    File file = new File(accompanyFilePath);
                    String oldHashKey = LocalDbHelper.getFileHashByHashKey(songInfo.getSongId());
                    String accompanyHashMd5 = StringCipher.computeFileHash(file);
                    // An empty stored hash is treated as a match, so files with no stored hash are
                    // never deleted by this check.
                    if (TextUtils.isEmpty(oldHashKey) || oldHashKey.equals(accompanyHashMd5)) {
                        checkBitrateUpdate();
                    } else {
                        // A hash mismatch deletes the cached file and downloads again, and the
                        // dialog tells the user a different accompaniment is used.
                        StoragePathFile poolFile = new StoragePathFile(accompanyFilePath);
                        if (poolFile.exists()) {
                            poolFile.delete();
                        }
                        resetAndDownload();
                        DialogHelper.showTipDialog(activity, this.getString(isPkMode() ? R.string.ktv_record_use_other_accompanied_pk : R.string.ktv_record_use_other_accompanied_competition),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    checkBitrateUpdate();
                }
            }
        }
    }

    /**
     * Scans the accompaniment directory for names containing the best hash (and, in chorus, the
     * vocal opus hash), skipping files with a media suffix. The last matching file wins the path,
     * and chorus needs both files to report true. The flags are also read later by startDownload
     * and onResume.
     */
    protected boolean hasCachedFiles() {
        boolean oldExist = FileUtils.exists(KtvConfig.ACCOMPANY_DIR);
        if (!oldExist) {
            return false;
        }
        StoragePathFile dir = new StoragePathFile(KtvConfig.ACCOMPANY_DIR);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File downloadFile : files) {
            if (downloadFile != null && downloadFile.getName().
                    contains(songInfo.getBestHash())) {
                if (!LocalFileUtils.hasMediaSuffix(downloadFile.getAbsolutePath())) {
                    setAccompanyFilePath(downloadFile.getAbsolutePath());
                    hasBestHashFile = true;
                }
            }
            if (downloadFile != null && isChorus() &&
                    downloadFile.getName().contains(vocalOpusHash)) {
                if (!LocalFileUtils.hasMediaSuffix(downloadFile.getAbsolutePath())) {
                    setPendingRecordKey(downloadFile.getAbsolutePath());
                    hasVocalHashFile = true;
                }
            }
        }
        if (isChorus()) {
            return hasBestHashFile && hasVocalHashFile;
        } else {
            return hasBestHashFile;
        }
    }

    private void checkBitrateUpdate() {
        // The key joins song id, "bitrate", bitrate and "updated", for example song 12 at bitrate
        // "128" gives "12bitrate128updated".
        List<String> updateds = KtvPreferences.getStringList(songInfo.getSongId() + "bitrate" + songInfo.getBitRate() + "updated");
        // A stored update list means a newer version is known, so the dialog timing decides. With
        // none, the update check is sent to prepareHelper and play starts from the cached file
        // without waiting for the answer.
        if (updateds.size() > 0) {
            checkUpdateTimeWindow();
        } else {
            prepareHelper.checkSongUpdates(songInfo.getSongId(), songInfo.getHashKey().toUpperCase(), FormatUtil.parseInt(songInfo.getBitRate(), 0));
            onSongUpdateChecked(false);
        }
    }

    /**
     * Times are in seconds; the window is 7×24×60×60 = 604800. For example, saved 1000000 and now
     * 1700000 differ by 700000, which is more than 604800, so the dialog shows; no saved time also
     * shows it.
     */
    private void checkUpdateTimeWindow() {
        long curTime = System.currentTimeMillis() / 1000;
        String string = KtvPreferences.getString(songInfo.getSongId() + "bitrate" + songInfo.getBitRate() + "time", "");
        long preTime = TextUtils.isEmpty(string) ? 0 : Long.parseLong(string);
        if (preTime == 0 || curTime - preTime > 7 * 24 * 60 * 60) {
            showUpdateDialog();
        } else {
            startDownloadAndPlay();
        }
    }

    /**
     * Yes switches to the updated version. No stores the current time, which suppresses the dialog
     * for the next week, and plays the cached file.
     */
    private void showUpdateDialog() {
        String msg = "该伴奏已经有更新版本了，是否更新？";
        DialogHelper.showConfirmDialog(getActivity(), msg, getString(R.string.ktv_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                applyUpdatedVersion();
            }
        }, getString(R.string.ktv_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveBitrateUpdateTime(songInfo.getSongId(), songInfo.getBitRate());
                startDownloadAndPlay();
            }
        });
    }

    private void saveBitrateUpdateTime(int songId, String bitrate) {
        long curTime = System.currentTimeMillis() / 1000;
        KtvPreferences.putString(songId + "bitrate" + bitrate + "time",
                curTime + "");
    }

    /**
     * Deletes the old download first. The stored list must have more than four entries, because
     * indices 1 to 4 hold hash key, suit hash, compose hash and origin hash. A shorter list is
     * discarded and play starts with no new hashes.
     */
    private void applyUpdatedVersion() {
        deleteOldDownload();
        List<String> updateds = KtvPreferences.getStringList(songInfo.getSongId() + "bitrate" + songInfo.getBitRate() + "updated");
        if (updateds.size() > 4) {
            songInfo.setHashKey(updateds.get(1));
            songInfo.setSuitHash(updateds.get(2));
            songInfo.setComposeHash(updateds.get(3));
            songInfo.setAccOriginHash(updateds.get(4));
            resetAndDownload();
        } else {
            clearBitrateUpdateRecord();
            startDownloadAndPlay();
        }
    }

    /**
     * Both the list and its time are removed, so the update dialog is not offered again for this
     * song and bitrate until a new list is stored.
     */
    private void clearBitrateUpdateRecord() {
        KtvPreferences.remove(songInfo.getSongId() + "bitrate" + songInfo.getBitRate() + "updated");
        KtvPreferences.remove(songInfo.getSongId() + "bitrate" + songInfo.getBitRate() + "time");
    }

    private void deleteOldDownload() {
        // A job id above 0 means a task is known, so it is cancelled before the song's files are
        // deleted.
        if (songInfo.getJobId() > 0) {
            KtvDownloadManager.getInstance(getActivity()).cancelTask(songInfo.getJobId());
        }
        KtvDownloadManager.getInstance(getActivity()).deleteSong(songInfo.getBestHash(), 0);
        // Lyric, cache and feature files are removed, and the listening service is notified, only
        // when the song has a local database record.
        if (LocalDbHelper.getSongById(songInfo.getSongId()) != null) {
            deleteSongFiles(songInfo);
            DownloadSongHelperForTing.getInstance(getActivity()).onSongDeleted(songInfo.getHashKey());
        }
    }

    /**
     * 删除歌曲文件
     */
    private void deleteSongFiles(SongInfo songInfo) {
        // Both the plain and the encrypted lyric files are removed, and their paths are built from
        // the song's two file names.
        String krcFilepath = FontLoader.getLyricPath(songInfo.getFileName());
        FileUtils.deleteFile(krcFilepath);
        String ematchFileName = FontLoader.getLyricPath(songInfo.getEncryptFileName());
        FileUtils.deleteFile(ematchFileName);
        SongCacheHelper.deleteCache(songInfo.getHashKey(), songInfo.getSongId());
        FeatureFileUtil.deleteFeatureFiles(songInfo.getHashKey(), songInfo.getSongId());
    }

    /**
     * Marks the file as absent and sets downloadStarted, which onResume uses to resume. Chorus
     * passes the cached flags so the helper knows which of the two files are already on disk. Solo
     * also saves the song info to the download manager.
     */
    private void startDownload() {
        songInfo.setFileExist(0);
        downloadStarted = true;
        if (isChorus() && chorusOpusInfo != null) {
            downloadHelper.downloadChorus(songInfo, chorusOpusInfo, hasBestHashFile, hasVocalHashFile);
        } else {
            downloadHelper.download(songInfo);
            KtvDownloadManager.getInstance(activity).saveSongInfo(songInfo);
        }
    }

    /**
     * Enables the start button and the video button and marks the page prepared. Outside chorus,
     * it schedules the automatic start after 600 ms when another page was requested, and after
     * 3000 ms otherwise. In correction mode it also makes sure the feature files are present.
     */
    public void prepareToStart() {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "prepareToStart");
        }
        if (prepareHelper != null) {
            prepareHelper.enableButton(getStartButtonText());
        }
        videoButton.setEnabled(true);
        prepared = true;

        if (!isChorus()) {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "prepareToStart 1");
            }
            // Any earlier post is removed first, so repeated calls leave only one pending
            // automatic start.
            getHandler().removeCallbacks(delayClickRunnable);
            if (getArguments().containsKey("go_other_fragment")) {
                getHandler().postDelayed(delayClickRunnable, 600);
            } else {
                getHandler().postDelayed(delayClickRunnable, 3000);
            }
        }

        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, true);

        if (correctionMode) {
            handleFeatureFile(songInfo.getSongId(), songInfo.getFeatureHash(), songInfo.getHashKey());
        }
    }

    /**
     * Path for files already on disk: the timer gets parameter 2, is paused and resumed, and the
     * page is marked ready before the song is saved with fileExist 1.
     */
    public void startDownloadAndPlay() {
        DownloadStateHolder.downloadFlag = 2;
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "para", "2");
        ApmManager.getInstance().markPause(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, -2L);
        ApmManager.getInstance().markResume(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, -2L);
        prepareToStart();

        songInfo.setFileExist(1);
        if (isChorus()) {
            ChorusDownloadManager.getInstance(activity).addChorusTask(songInfo, chorusOpusInfo);
        } else {
            KtvDownloadManager.getInstance(activity).saveSongInfo(songInfo);
        }
    }

    protected String getStartButtonText() {
        if (isChorus()) {
            return "开始合唱";
        }
        return "开始K歌";
    }

    /**
     * A null message falls back to the not-found text. Search picks its keyword from the song,
     * then the chorus opus, then the listening-list argument, and closes the page when none
     * applies. Cancel always closes the page.
     */
    private void showSongNotFoundDialog(String message) {
        if (message == null) {
            message = "找不到这个伴奏";
        }
        DialogHelper.showConfirmDialog(activity, message, "搜索伴奏",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String songName = null;
                        if (songInfo != null) {
                            songName = songInfo.getSongName();
                        } else if (chorusOpusInfo != null) {
                            songName = chorusOpusInfo.getOpusName();
                        } else {
                            if (fromTing) {
                                songName = fragmentArgs.getString("songName");
                            } else {
                                finish();
                                return;
                            }
                        }
                        Bundle bundle = new Bundle();
                        // The key "keywork" is the one the search page receives here; it is kept
                        // as written.
                        bundle.putString("keywork", songName);
                        replaceFragment(SearchSongFragment.class, bundle);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * Ignored in chorus mode and for any task whose hash differs from the best hash, compared
     * without case. The info is stored before the alive check, so onDestroyView can still remove
     * the task.
     */
    @Override
    protected void onDownloadInfo(KtvDownloadInfo downloadInfo) {
        super.onDownloadInfo(downloadInfo);
        if (isChorus()) {
            return;
        }
        if (downloadInfo == null || songInfo == null || prepareHelper == null) {
            return;
        }
        String newHash = downloadInfo.getDownloadingInfo().getHash();
        if (!FormatUtil.isEqualIgnoreCase(songInfo.getBestHash(), newHash)) {
            return;
        }
        this.downloadInfo = downloadInfo;
        if (!isAlive()) {
            ToastUtils.show(KGCommonApplication.getContext(),
                    com.zaltatro.common.R.string.ktv_record_status_no_correct);
            return;
        }
        // prepareHelper turns the download state into progress and, when it completes, the start
        // of recording.
        prepareHelper.onDownloadStateChanged(downloadInfo);
    }

    /**
     * For event code 297 the object is taken as a file path and stored as "recordPicUrl" in the
     * arguments passed on to RecordFragment.
     */
    public void onEventMainThread(BusEvent eventArgs) {
        if (eventArgs.event == 297 && fragmentArgs != null) {
            String filePath = (String) eventArgs.obj;
            fragmentArgs.putString("recordPicUrl", filePath);
        }
    }

    /**
     * Stops the tip rotation, reports an aborted download if one was running, removes the known
     * task from the matching manager, lets the screen sleep and releases the feature receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (prepareHelper != null) {
            prepareHelper.stopTipRotation();
        }
        if (downloadInfo != null) {
            if (downloadStarted) {
                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "05", 1, false);
            }
            if (isChorus()) {
                ChorusDownloadManager.getInstance(activity).removeTask(downloadInfo.getTaskId());
            } else {
                KtvDownloadManager.getInstance(activity).removeTask(downloadInfo.getTaskId());
            }
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (featureReceiver != null) {
            IntentBroadcaster.unregisterReceiver(featureReceiver);
            featureReceiver = null;
        }
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public void onClose() {
        this.finish();
    }

    /**
     * Empty hook: in chorus mode every button click is routed here, so a chorus page must override
     * it.
     */
    protected void onChorusClick(View view) {

    }

    @Override
    public KtvDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    protected boolean isPkMode() {
        return pkMode;
    }

    /**
     * Any source type above 0 counts as competition.
     */
    private boolean isCompetitionMode() {
        return sourceType > 0;
    }

    public void resetDownloadHelper() {
        downloadHelper.reset();
    }

    /**
     * Returns false in this class; the chorus branches above depend on an override that returns
     * true.
     */
    public boolean isChorus() {
        return false;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public ChorusOpusInfo getChorusOpusInfo() {
        return chorusOpusInfo;
    }

    /**
     * Also written to the arguments, so RecordFragment receives the path; writes are skipped while
     * the arguments are null.
     */
    public void setPendingRecordKey(String pendingRecordKey) {
        this.pendingRecordKey = pendingRecordKey;
        if (fragmentArgs != null) {
            fragmentArgs.putString(KtvIntent.PENDING_RECORD_KEY, this.pendingRecordKey);
        }
    }

    /**
     * Kept in step with the download helper, so onResume only resumes when a download is running.
     */
    public void onStatusChanged(boolean downloading) {
        downloadStarted = downloading;
    }

    /**
     * Also written to the arguments for RecordFragment.
     */
    public void setAccompanyFilePath(String accompanyFilePath) {
        this.accompanyFilePath = accompanyFilePath;
        if (fragmentArgs != null) {
            fragmentArgs.putString(KtvIntent.ACCOMPANY_FILE_PATH, this.accompanyFilePath);
        }
    }

    public boolean hasBestHashFile() {
        return hasBestHashFile;
    }

    public boolean hasVocalHashFile() {
        return hasVocalHashFile;
    }

    @Override
    public void onClick(View v) {
        // Click tracking must not stop the click, so any error from it is ignored before routing.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onButtonClick(v);
    }

    /**
     * Chorus pages hand every click to onChorusClick. Solo pages start recording from either
     * accompaniment button, switch to practice from the tip, or start video from the video button.
     */
    public void onButtonClick(final View v) {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "onClick startRecordFragment 1");
        }
        if (this.isChorus()) {
            this.onChorusClick(v);
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "onClick startRecordFragment 2");
            }
            if (v.getId() == R.id.ktv_btn_accompany || v.getId() == R.id.ktv_btn_accompany_common) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(logTag, "onClick startRecordFragment");
                }
                UmsAgent.trackEventWithValue(this.activity, "ktv_record_start", "1");
                findApmDelegate();
            } else if (v.getId() == R.id.ktv_accompany_pratice_tip) {
                practiceTipView.setText("正在进入练唱模式");
                // Practice flags go into the arguments. If the page is ready, every handler post
                // is dropped and the start runs now; since "go_other_fragment" is now set, it
                // launches directly. Before readiness, prepareToStart later uses the 600 ms delay.
                getArguments().putInt("recordPracticeFrom", RecordLauncher.PRACTICE_FROM_PREPARE);
                getArguments().putInt("go_other_fragment", 1);
                if (prepared) {
                    getHandler().removeCallbacksAndMessages(null);
                    if (delayClickRunnable != null) {
                        delayClickRunnable.run();
                    }
                }
            } else if (v.getId() == R.id.ktv_btn_video) {
                // On a restricted device the guard is set, which blocks any later launch from this
                // page; settingListener closes the page on either choice.
                if (DeviceUtils.checkVideoRestricted(activity, this.settingListener)) {
                    UmsAgent.trackEvent(activity, "ktv_video_restricted_modal_show");
                    this.pendingRunnable = true;
                    return;
                }
                // Video runs only when ready and no launch or block has happened, and the
                // automatic start is then cancelled.
                if (prepared && !pendingRunnable) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_video_recording", "8");
                    startVideoRecord();
                    cancelDelayedStart();
                }
            }
        }
    }

    /**
     * Launches RecordFragment at most once, with the shared arguments marked as coming from this
     * page.
     */
    public void findApmDelegate() {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "startRecordFragment clickBtn " + pendingRunnable);
        }
        if (pendingRunnable) {
            return;
        }
        pendingRunnable = true;
        fragmentArgs.putBoolean(KtvIntent.fromAccompanyPrepareFragment, true);
        FragmentLauncher.startFragment(RecordFragment.class, fragmentArgs, true, true, false);
    }

    private SettingDelegate settingListener = new SettingDelegate() {
        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    public void cancelDelayedStart() {
        pendingRunnable = true;
        videoButton.setEnabled(false);
        if (getHandler() != null) {
            getHandler().removeCallbacks(delayClickRunnable);
            delayClickRunnable = null;
        }
    }

    /**
     * Automatic start after prepareToStart's delay, skipped while paused. A device whose name
     * contains the checked string, or a request for another page, launches at once. Otherwise
     * correction mode launches only with a wired headset; without one the user must tap start.
     */
    private Runnable delayClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "delayClickRunnable");
            }
            if (paused) {
                return;
            }
            final String deviceName = CommonUtils.getDeviceName();
            if (deviceName != null && deviceName.contains("Kugou-K9")) {
                findApmDelegate();
            } else if (getArguments().containsKey("go_other_fragment")) {
                findApmDelegate();
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug(logTag, "delayClickRunnable 2");
                }
                if (CommonUtils.isWiredHeadsetOn(activity) || !correctionMode) {
                    findApmDelegate();
                }
            }
        }
    };

    /**
     * Keeps the screen on while visible. If a download was running, an unfinished one is requested
     * again. A finished one is treated as ready: downloadStarted is cleared, the page is prepared
     * and the file path is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        RecordStatHelper.instance.refresh();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (!downloadStarted) {
            return;
        }
        if (downloadInfo != null && !downloadInfo.isCanceled() && downloadInfo.getDownloadingInfo() != null &&
                downloadInfo.getDownloadingInfo().getDownloadState() != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            if (isChorus()) {
                downloadHelper.downloadChorus(songInfo, chorusOpusInfo, hasBestHashFile, hasVocalHashFile);
            } else {
                downloadHelper.download(songInfo);
            }
        } else {
            if (downloadInfo != null && downloadInfo.getDownloadingInfo() != null &&
                    downloadInfo.getDownloadingInfo().getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                downloadStarted = false;
                prepareToStart();
                setAccompanyFilePath(downloadInfo.getDownloadingInfo().getFilePath());
            }
        }
    }

    /**
     * An empty feature hash does nothing. Missing feature files queue a zip download keyed by the
     * new hash, and the feature config is refreshed in either case.
     */
    private void handleFeatureFile(int songId, String newHash, String oldHashKey) {
        if (TextUtils.isEmpty(newHash)) {
            return;
        }
        if (!FeatureFileUtil.checkFeatureFiles(songId, oldHashKey)) {
            KtvResourceDownloadManager.getInstance().addDownloadTaskForFeature(
                    newHash, ".zip");
        }
        FeatureFileUtil.updateFeatureConfig();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pausing drops the pending automatic start, so coming back does not launch recording by
        // itself; prepareToStart or a click must schedule it again.
        onPageHidden();
    }

    @Override
    public void onFragmentResumeAfterPause() {
        super.onFragmentResumeAfterPause();
        modifySystemStatusBar();
    }

    /**
     * Listens for the feature file download action; the receiver is released in onDestroyView.
     */
    private void registerFeatureReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.ktv.action.feature_file_download");
        featureReceiver = new FeatureFileUtil.FeatureBroadcastReceiver();
        IntentBroadcaster.registerReceiver(featureReceiver, intentFilter);
    }

    // The base page's status-bar hook is updateStatusBar (this override was named setStatusBarStyle).
    @Override
    protected void updateStatusBar() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    /** The page went to the back: the pending auto start is dropped and the screen may sleep again. */
    private void onPageHidden() {
        // The runnable can be null after cancelDelayedStart, so the removal is skipped then.
        if (getHandler() != null && delayClickRunnable != null) {
            getHandler().removeCallbacks(delayClickRunnable);
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Video recording needs the camera and video engine, which this build does not hold: the song is recorded as audio. */
    private void startVideoRecord() {
        ToastUtils.show(activity, "视频录制不可用，将只录制声音");
        findApmDelegate();
    }

    public void onEventMainThread(FinishPageEvent event) {
        // Only the top fragment, and only while alive, closes on this event; pages below it stay
        // open.
        if (getCurrentFragment() == this && isAlive()) {
            finish();
        }

    }

    @Override
    public boolean hasMenu() {
        return false;
    }

}
