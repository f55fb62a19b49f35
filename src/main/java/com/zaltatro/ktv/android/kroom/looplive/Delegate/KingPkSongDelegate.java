/*
 * Lets a user pick a song for a King PK round and sends that choice to the room. chooseSong stores
 * the song in selectedSong and, once record-audio permission is held or granted, sendSelectedSong
 * shows a progress dialog. If the segment is cached it submits at once; otherwise it asks the
 * KingPkAudioHelper to download it. The helper reports back through onDownloadResult, which
 * submits, retries once or gives up. submitChosenSong serializes the song into KRoomSelectSongInfo
 * JSON and sends a SongInviteRequest for roomId and partnerId; each outcome dismisses progress and
 * reports true or false to resultListener.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KRoomSelectSongInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkAudioHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kroom.looplive.request.SongInviteRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.KtvStatistics;

public class KingPkSongDelegate extends KtvBaseDelegate implements KingPkAudioHelper.AudioEventListener {
    /**
     * Created and registered with the fragment in the constructor; this delegate stays its event
     * listener until onDestroy2 detaches it.
     */
    private KingPkAudioHelper pkController;
    private KingPkSongInfo selectedSong;
    /**
     * Set after the first download failure and never cleared here, so at most one automatic retry
     * happens over the delegate's lifetime.
     */
    private boolean retried;
    /**
     * roomId and partnerId default to 0 and are passed unchanged to the invite request, so set
     * them before a song is chosen.
     */
    private long roomId;
    private long partnerId;
    private SongResultListener resultListener;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public KingPkSongDelegate(KtvBaseFragment fragment) {
        super(fragment);
        pkController = new KingPkAudioHelper(fragment);
        fragment.addDelegate(pkController);
        pkController.setAudioEventListener(this);
    }

    public void chooseSong(KingPkSongInfo info) {
        if (info == null) return;
        selectedSong = info;
        // Without the permission the request runs later. Both callbacks read selectedSong at that
        // time, so a newer chooseSong replaces what an earlier grant would send.
        if (!KGPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
            RecordPermissionUtil.requestRecordAudioPermission(activity, new Runnable() {
                @Override
                public void run() {
                    sendSelectedSong(selectedSong);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // OPPO 机型仍继续发送
                    String deviceInfo = DeviceUtils.getManufacturer();
                    if (!StringUtils.isEmpty(deviceInfo)
                            && DeviceUtils.getManufacturer().toUpperCase().contains("OPPO")) {
                        sendSelectedSong(selectedSong);
                        return;
                    }
                    // When permission is denied on other devices, the listener hears false and a
                    // toast is shown; no progress dialog has been shown yet at this point.
                    if (resultListener != null) {
                        resultListener.onSongResult(false);
                    }
                    ToastUtils.show(activity,"您沒有录音权限，不能选择");
                }
            });
        } else {
            sendSelectedSong(selectedSong);
        }
    }

    private void sendSelectedSong(KingPkSongInfo info) {
        // The cache check picks the path: a cached segment is submitted right away, otherwise the
        // result arrives later in onDownloadResult. Progress is shown in both cases.
        boolean isDownloaded = KingPkSegmentUtil.isSegmentCached(info);
        showSendingProgress();
        if (isDownloaded) submitChosenSong();
        else pkController.downloadSong(info, true);
    }

    private void showSendingProgress() {
        if (getFragment() != null)
            getFragment().showCancelableProgressDialog("正在发送...");
    }

    /**
     * With the listener detached, download results that arrive after destroy no longer reach this
     * delegate.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (pkController != null)
            pkController.setAudioEventListener(null);
    }

    @Override
    public void onDownloadResult(final boolean success) {
        post2(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    submitChosenSong();
                } else {
                    // On the first failure chooseSong runs again, which repeats the permission and
                    // cache checks and restarts the download. A second failure shows a toast,
                    // reports false and hides the progress.
                    if (!retried && selectedSong != null) {
                        if (LogUtils.isDebug()) LogUtils.debug("dev 下载失败，重试多一次");
                        chooseSong(selectedSong);
                        retried = true;
                    } else {
                        ToastUtils.show(activity, "伴奏下载失败，请重新选择");
                        if (resultListener != null) {
                            resultListener.onSongResult(false);
                        }
                        hideProgress();
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(float dB) {
    }

    private void hideProgress() {
        if (getFragment() != null)
            getFragment().dismissProgressDialog();
    }

    /**
     * With no selected song only a toast is shown and nothing is sent.
     */
    private void submitChosenSong() {
        if (selectedSong == null) {
            ToastUtils.show(activity, "选择歌曲信息异常");
            return;
        }
        Gson gson = new Gson();
        KRoomSelectSongInfo selectSongInfo = new KRoomSelectSongInfo();
        selectSongInfo.setAccOriginClipHash(selectedSong.getAccOriginClipHash());
        selectSongInfo.setAdjust(selectedSong.getAdjust());
        selectSongInfo.setOffset(selectedSong.getAdjust());
        selectSongInfo.setAdvance5sAccOriginClipHash(selectedSong.getAdvance5sAccOriginClipHash());
        selectSongInfo.setAdvance5sComposeClipHash(selectedSong.getAdvance5sComposeClipHash());
        selectSongInfo.setComposeClipHash(selectedSong.getComposeClipHash());
        selectSongInfo.setHashKey(selectedSong.getHashKey());

        selectSongInfo.setEndTime(selectedSong.getEndTime());
        selectSongInfo.setStartTime(selectedSong.getStartTime());
        selectSongInfo.setKrcId(selectedSong.getKrcId());
        selectSongInfo.setPartEndTime(selectedSong.getPartEndTime());
        selectSongInfo.setPartStartTime(selectedSong.getPartStartTime());
        selectSongInfo.setPlayTime(selectedSong.getPlayTime());
        selectSongInfo.setSongId(selectedSong.getSongId());
        selectSongInfo.setSongName(selectedSong.getSongName());
        selectSongInfo.setSingerName(selectedSong.getSingerName());

        // The whole selection, including clip hashes and timing fields, is sent as one JSON string
        // alongside the song id.
        String selectSongInfoStr = gson.toJson(selectSongInfo);

        SongInviteRequest request = new SongInviteRequest(activity);
        SongInviteRequest.SongInviteListener inviteListener = new SongInviteRequest.SongInviteListener() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.show(activity, "选歌成功，等待对方选歌");
                hideProgress();
                KtvStatistics.trackEvent(activity, "ktv_kroom_singerpk_choose_song_success");
                if (resultListener != null) {
                    resultListener.onSongResult(true);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                // A failure with no server reason falls back to a fixed message, so the toast is
                // never empty.
                if (TextUtils.isEmpty(reason)) {
                    reason = "歌曲选择失败";
                }
                ToastUtils.show(activity, reason);
                hideProgress();
                if (resultListener != null) {
                    resultListener.onSongResult(false);
                }
            }
        };
        request.requestSongInvite(roomId, partnerId, selectedSong.getSongId(), selectSongInfoStr, inviteListener);
    }

    public void setResultListener(SongResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Gets true only when the invite request succeeds; permission denial, a final download failure
     * and a request failure all give false.
     */
    public interface SongResultListener {
        void onSongResult(boolean success);
    }
}
