/*
 * Takes a song the user picks in a live KTV room, makes sure its accompaniment file is on the
 * device, then puts the song on the room's mic queue. chooseSong tracks a single pendingSong and
 * resumes through onCurrentDownloadSuccess. addSong keeps a pendingSongs list and resumes through
 * onDownloadFinished. Both paths end in submitWithPermission, then submitSong (a server status
 * check), then addSongToQueue. The room id, mic index, choose mode and source setters feed the add
 * request and its messages, so they should be set before a submit. Results go out through
 * SongChooseCallback, EventBus events, toasts and UmsAgent stat events.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.ConfirmDownloadDialog;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.request.AddSongRequest;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatContainerFragment;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择歌曲的代理；
 */
public class SongChooseDelegate extends LiveRoomDelegate {

    private KaraokeDelegate queueListener;
    /**
     * 状态回调；
     */
    public abstract static class SongChooseCallback {

        /**
         * Called by chooseSong once the network check passes and before any download or submit;
         * addSong never calls it.
         */
        public abstract void onStart();

        /**
         * Called after the server accepts the add-song request, before the refresh events are
         * posted.
         */
        public abstract void onSuccess();

        /**
         * Called only when the add-song request fails; a failed song status check still goes on to
         * the add request, so it does not reach here.
         */
        public abstract void onError();
    }

    /**
     * 点歌时无权限
     */
    private final int noPrivilegeCode = 23001;
    /**
     * 麦序队列已满
     */
    private final int fullQueueCode = 10507;

    /**
     * Set by addSong and reported in the success stat event; chooseSong leaves whatever value an
     * earlier addSong stored.
     */
    public int position = 0;


    /**
     * May stay null; every use below checks for null first.
     */
    private SongChooseCallback callback;


    /**
     * 待播放的歌曲；
     */
    private SongInfo pendingSong;

    /**
     * 待点唱的歌曲们；
     */
    private List<SongInfo> pendingSongs;

    /**
     * 点歌模式; 为1时加入抢麦区，否则加入麦序列表
     */
    private int chooseMode;

    /**
     * 来源；
     */
    private String source;

    /**
     * 麦位;
     */
    private int micIndex;

    /**
     * room id;
     */
    private long roomId2;

    /**
     * 来源类型，用于统计
     */
    private int fromType = 0;

    /**
     * fromType is used only for stats: a value of 1 is reported as "1", and any other value as an
     * empty string.
     */
    public SongChooseDelegate(KtvBaseFragment fragment, int fromType) {
        super(fragment);
        this.fromType = fromType;
    }

    public void setQueueListener(KaraokeDelegate queueListener) {
        this.queueListener = queueListener;
    }

    public void setCallback(SongChooseCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the id both in the parent and here; the local copy goes into the add request and into
     * the 887 event.
     */
    public void setRoomId(long roomId2) {
        super.setRoomId2(roomId2);
        this.roomId2 = roomId2;
    }

    /**
     * Passed unchanged to AddSongRequest as the mic slot to add to.
     */
    public void setMicIndex(int micIndex) {
        this.micIndex = micIndex;
    }

    /**
     * In this class the mode only picks the success toast text: 1 says the song joined the
     * grab-mic area, anything else says it joined the mic queue.
     */
    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public void setSource(String source) {
        this.source = source;
    }


    /**
     * Picks one of three outcomes from the local download record: play now, wait for a running
     * download, or start a download. Whenever it waits, onCurrentDownloadSuccess later plays
     * pendingSong.
     */
    public void chooseSong(SongInfo song) {
        if (activity == null || song == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "似乎没有网络哦");
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // Overwrites any earlier pending song, so a download still running for an earlier pick no
        // longer matches in onCurrentDownloadSuccess.
        pendingSong = song;
        //检测伴奏是否存在；
        SongInfo songInDb = KtvDownloadManager.getInstance(activity).getSongInfo(song.getBestHash());
        // The song is looked up by best hash; with no record at all, the download is queued
        // straight away without the network-mode checks in downloadSong.
        if (songInDb == null) {
            //数据库里面没有记录,下载伴奏；
            KtvDownloadManager.getInstance(activity).downloadWhenReady(song, true);
        } else {
            //直接检测状态；
            int fileExist = songInDb.getFileExist();
            // A fileExist flag of 1 is taken to mean the accompaniment file is already local, so
            // the song is submitted at once.
            if (fileExist == 1) {
                //播放；
                playPendingSong();
            } else {
                // The live record from the download manager replaces the copy stored with the
                // song, so the state below reflects the current task.
                KtvDownloadInfo downloadInfo = songInDb.getKtvDownloadInfo();
                KtvDownloadInfo downloadInfo1 = KtvDownloadManager.getInstance(activity).getKtvDownloadInfo(songInDb.getBestHash());
                if (downloadInfo1 != null) {
                    songInDb.setKtvDownloadInfo(downloadInfo1);
                    downloadInfo = downloadInfo1;
                }
                DownloadState state = downloadInfo.getDownloadingInfo().getDownloadState();
                switch (state) {
                    // A task already waiting or running is left alone; its completion reaches
                    // onCurrentDownloadSuccess and plays the song.
                    case FILE_DOWNLOAD_STATE_WAITING:
                    case FILE_DOWNLOAD_STATE_DOWNLOADING:
                        break;
                    // Stopped or failed downloads restart through downloadSong, which may ask
                    // about mobile data or online mode first.
                    case FILE_DOWNLOAD_STATE_STOP:
                    case FILE_DOWNLOAD_STATE_FAILED:
                        //触发下载；
                        downloadSong(songInDb);
                        break;
                    case FILE_DOWNLOAD_STATE_SUCCEEDED:
                        //直接触发播放；
                        playPendingSong();
                        break;
                    // Any other state is treated as having no download record.
                    default:
                        //没有监测到下载记录，触发下载；
                        KtvDownloadManager.getInstance(activity).downloadWhenReady(song, true);
                        break;
                }
            }
        }
    }


    //先下载伴奏再点唱
    public void addSong(final SongInfo song, int position) {
        this.position = position;
        // The list is created lazily; until the first addSong, onDownloadFinished returns at once.
        if (pendingSongs == null) {
            pendingSongs = new ArrayList<SongInfo>();
        }

        if (song == null) {
            ToastUtils.show(KGCommonApplication.getContext(), "伴奏已失效，请删除重新下载");
            return;
        }

        // 如果伴奏已存在直接点唱，伴奏不存在则去下载
        String filePath = LiveDownloadHelper.getFilePath(song);
        // A non-empty file path means the accompaniment is already downloaded.
        if (!TextUtils.isEmpty(filePath)) {
            // 文件已下载，点唱
            submitWithPermission(song);
        } else {
            // 检测是否正在下载,只有未在下载状态才添加到下载列表
            if (!isDownloading(song)) {
                KtvDownloadManager.getInstance(getActivity2())
                        .downloadWhenReady(song, true);
            }
            // 将点唱的歌曲加入队列中，等歌曲下载后再点唱
            addPendingSong(song);
            UmsAgent.onEvent(activity, "ktv_kroom_KTVroom_choose_download_click_v130");
        }
    }

    /**
     * Duplicates are detected by best hash; adding the same song twice keeps one entry, so it is
     * submitted only once when its download ends.
     */
    private void addPendingSong(SongInfo song) {
        //比较hash是否相等，只添加不同歌曲到下载列表
        for (SongInfo info : pendingSongs) {
            if (TextUtils.equals(info.getBestHash(), song.getBestHash())) {
                return;
            }
        }

        pendingSongs.add(song);
    }

    /**
     * Treats the raw states -1 and 0 as in progress; any other state, or no record at all, lets
     * addSong start a new download.
     */
    private boolean isDownloading(SongInfo song) {
        KtvDownloadInfo ktvDownloadInfo = KtvDownloadManager.getInstance(getActivity2())
                .getKtvDownloadInfo(song.getBestHash());
        if (ktvDownloadInfo != null
                && (ktvDownloadInfo.getState() == -1 || ktvDownloadInfo.getState() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Matches the finished download's key against each pending song's best hash and acts on the
     * first match only.
     */
    public void onDownloadFinished(KtvDownloadInfo ktvDownloadInfo) {
        if (ktvDownloadInfo == null) {
            return;
        }

        if (pendingSongs == null) {
            return;
        }

        // 防止页面销毁后播放歌曲
        if (!alive) {
            return;
        }

        String hashKey = ktvDownloadInfo.getDownloadingInfo().getKey();
        // The list is walked backwards, so removing the matched entry cannot shift an entry that
        // has not been visited yet.
        for (int i = pendingSongs.size() - 1; i >= 0; i--) {
            SongInfo song = pendingSongs.get(i);
            if (TextUtils.equals(song.getBestHash(), hashKey)) {
                //文件存在，直接进入点唱流程；
                // 点唱之后，伴奏下载完成则清除伴奏任务列表
                if (isDownloadSucceeded(ktvDownloadInfo)) {
                    UmsAgent.onEvent(activity, "ktv_kroom_KTVroom_choose_download_success_v130");
                    submitWithPermission(song);
                    pendingSongs.remove(song);
                }else if (isDownloadFailed(ktvDownloadInfo)) {
                    //提示文件下载失败；
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_choose_download_fail_v130");
                    ToastUtils.show(KGCommonApplication.getContext(), "伴奏下载失败");
                    pendingSongs.remove(song);
                }
                return;
            }
        }
    }

    /**
     * Serves the chooseSong path only: downloads of any song other than pendingSong are ignored.
     */
    public void onCurrentDownloadSuccess(KtvDownloadInfo ktvDownloadInfo) {
        if (ktvDownloadInfo == null) {
            return;
        }
        if (pendingSong == null) {
            return;
        }
        String hashKey = ktvDownloadInfo.getDownloadingInfo().getKey();
        if (!TextUtils.equals(pendingSong.getBestHash(), hashKey)) {
            return;
        }

        // 防止页面destroy之后播放歌曲。
        if (!alive) {
            return;
        }

        if (isDownloadSucceeded(ktvDownloadInfo)) {
            playPendingSong();
        }
    }

    private boolean isDownloadSucceeded(KtvDownloadInfo ktvDownloadInfo) {
        return getDownloadState(ktvDownloadInfo) == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
    }

    private boolean isDownloadFailed(KtvDownloadInfo ktvDownloadInfo) {
        return getDownloadState(ktvDownloadInfo) == DownloadState.FILE_DOWNLOAD_STATE_FAILED;
    }

    /**
     * A null record counts as failed, so isDownloadFailed(null) is true and
     * isDownloadSucceeded(null) is false.
     */
    private DownloadState getDownloadState(KtvDownloadInfo ktvDownloadInfo) {
        if (ktvDownloadInfo == null) {
            return DownloadState.FILE_DOWNLOAD_STATE_FAILED;
        }
        DownloadState downloadState = ktvDownloadInfo.getDownloadingInfo().getDownloadState();
        return downloadState;
    }

    /**
     * 下载歌曲；
     */
    private void downloadSong(final SongInfo song) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "似乎没有网络哦");
            return;
        }
        if (!UserEnvironment.isOnlineMode()) {
            runAfterDialogDismiss(new Runnable() {
                @Override
                public void run() {
                    KtvDownloadManager.getInstance(activity).downloadForSinging(song, true);
                }
            });
            return;
        }
        //2G/3G弹出流量下载对话框；
        if (NetworkUtils.isMobileConnected(activity)) {
            showDownloadConfirm(song);
        } else {
            KtvDownloadManager.getInstance(activity).downloadForSinging(song, true);
        }
    }

    /**
     * 显示流量下载提示
     */
    private void showDownloadConfirm(final SongInfo song) {
        ConfirmDownloadDialog dialog = new ConfirmDownloadDialog(activity,
                new ConfirmDownloadDialog.ConfirmListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        AppPreferences.getInstance().setMobileDownloadTipEnabled(false);
                        KtvDownloadManager.getInstance(activity).downloadForSinging(song, true);
                    }
                });
        dialog.setConfirmText("下载");
        dialog.show();

    }


    /**
     * The online mode is checked again when the dialog is dismissed, because the dialog can be
     * closed without switching mode; in that case the task never runs.
     */
    private void runAfterDialogDismiss(final Runnable task) {
        WifiOnlyDialog dialog = new WifiOnlyDialog(activity);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (UserEnvironment.isOnlineMode() && task != null) {
                    task.run();
                }
            }
        });
        dialog.show();
    }

    /**
     * 播放待播放的歌曲；
     */
    private void playPendingSong() {
        submitWithPermission(pendingSong);
    }

    /**
     * 在检测录音权限后再点唱
     */
    private void submitWithPermission(final SongInfo song) {
        if (!KGPermission.hasPermissions(getActivity2(), Manifest.permission.RECORD_AUDIO)) {
            RecordPermissionUtil.requestRecordAudioPermission(getActivity2(), new Runnable() {
                @Override
                public void run() {
                    submitSong(song);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getActivity2(), "您沒有录音权限，不能排麦");
                }
            });
        } else {
            submitSong(song);
        }
    }

    /**
     * 向服务器提交点唱请求；
     */
    private void submitSong(final SongInfo song) {
        if (song == null) {
            return;
        }
        //先检测歌曲状态；
        SongStatusProtocol request = new SongStatusProtocol(activity);
        // The status query uses the real hash key, song id and bit rate, whereas downloads are
        // matched by best hash.
        request.request(song.getRealHashKey(), song.getSongId(), song.getBitRate(), new SongStatusProtocol.SongStatusCallback() {
            @Override
            public void onSuccess(RespSongStatus songStatus) {
                // A null status ends the flow silently: no toast is shown and no callback is
                // notified.
                if (songStatus == null) {
                    return;
                }
                if (songStatus.getStatus() == 0) {//当前下架歌曲不可选
                    ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_song_ban_out);
                    return;
                }
                // The privilege and description fields are copied onto the same SongInfo object
                // and written to the local database before it is queued.
                song.setAccOriginPrivilege(songStatus.getAccOriginPrivilege());//伴奏原唱区分
                song.setComposePrivilege(songStatus.getComposePrivilege());
                song.setAccOriginPriDesc(songStatus.getAccOriginPriDesc());//伴奏描述
                song.setComposePriDesc(songStatus.getComposePriDesc());
                song.setComOriginPrivilege(songStatus.getComOriginPrivilege());
                song.setAccoOriginPrivilege(songStatus.getAccoOriginPrivilege());
                song.setReportTypeValue(songStatus.getReportTypeValue());

                LocalDbHelper.syncSongInfo(song);
                addSongToQueue(song);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                addSongToQueue(song);
            }
        });
    }

    /**
     * Sends the add-song request for roomId2 and micIndex, then reports the result through stats,
     * the callback, EventBus events and toasts.
     */
    private void addSongToQueue(final SongInfo song) {
        // A song with no positive play time is rejected here, before any request is made and
        // without calling the callback.
        if (song.getPlayTime() <= 0) {
            ToastUtils.show(getActivity2(), getActivity2().getString(com.zaltatro.android.R.string.ktv_kroom_accompany_no_duration));
            return;
        }
        AddSongRequest addSongReq = new AddSongRequest(activity);
        AddSongRequest.AddSongCallback callback = new AddSongRequest.AddSongCallback() {
            @Override
            public void onSuccess(Boolean isFull) {
                // Stat arguments in order: source, room type, list position, "1" or an empty
                // string for fromType, and room id.
                UmsAgent.onEventWithArgs(activity, "ktv_kroom_KTVroom_choose_success_v130", source, String.valueOf(LoopLiveRoomFragment.roomType),String.valueOf(position),fromType == 1 ? "1" : "", String.valueOf(roomId2));
                if (SongChooseDelegate.this.callback != null) {
                    SongChooseDelegate.this.callback.onSuccess();
                }
                //刷新麦序列表；
                EventBus.getDefault().post(new MicListRefreshEvent());
                //触发刷新操作；
                KtvKRoomEvent event = new KtvKRoomEvent(887);
                event.roomId = roomId2;
                event.obj = song;
                EventBus.getDefault().post(event);

                if (chooseMode != 1) {
                    ToastUtils.show(getActivity2(), song.getSongNameWithTag() + " 已加入麦序列表");
                } else {
                    ToastUtils.show(getActivity2(), song.getSongNameWithTag() + " 已加入抢麦区");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                // The code and message are recorded first, then the callback is notified, before
                // any code-specific handling.
                UmsAgent.onEventWithArgs(activity, "ktv_kroom_KTVroom_choose_fail_v130", String.format("errorCode:%s , msg:%s", code, errorMsg));
                if (SongChooseDelegate.this.callback != null) {
                    SongChooseDelegate.this.callback.onError();
                }
                //当返回码为10507的时候，表示列表已满，此时需要主动通知列表更新一次；
                if (code == fullQueueCode) {
                    postEvent(1031);
                }

                // The upgrade dialog appears only in the two star chat fragments; elsewhere this
                // code falls through to the generic toast.
                if (code == noPrivilegeCode && (getFragment() instanceof StarChatContainerFragment || getFragment() instanceof StarChatRoomFragment)) {
                    // An empty error message, or the generic retry message, is replaced with a
                    // text about the ranking needed to unlock choosing songs.
                    String message = ((TextUtils.isEmpty(errorMsg) || "请求服务器失败，请重试一下吧".equals(errorMsg)) ? "排位赛白银以上才能解锁点歌权限" : errorMsg);

                    DialogHelper.showDialog(activity, message, "去斗歌升级",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // The upgrade button posts event 1027 after closing the
                                    // dialog; the other button only closes it.
                                    postEvent(1027);

                                }
                            },
                            "下次再唱",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    // Returning here means the no-privilege case shows only the dialog and no
                    // toast.
                    return;
                }

                // An empty body or a bare "{}" is replaced with a generic failure text, so the
                // toast is never empty.
                if (TextUtils.isEmpty(errorMsg) || "{}".equals(errorMsg)) {
                    errorMsg = "添加麦序失败";
                }
                ToastUtils.show(activity, errorMsg);
            }
        };

        addSongReq.addSong(roomId2, micIndex, song, callback);
    }
}
