package com.zaltatro.ktv.android.record.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.kugou.entity.ChorusLyricSegmentEntity;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.converter.ChorusOpusConverter;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.record.helper.PlayerPositionHelper;
import com.zaltatro.ktv.android.record.helper.RecordBottomBarDelegate;
import com.zaltatro.ktv.android.record.helper.RecordModeHelper;
import com.zaltatro.ktv.android.record.helper.RecordToneHelper;
import com.zaltatro.ktv.android.record.listener.PlayCompletionListener;
import com.zaltatro.ktv.android.record.listener.PlayErrorListener;
import com.zaltatro.ktv.android.record.listener.PlayerEventListener;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import java.io.File;

/**
 * 录歌页：伴奏准备页在伴奏文件就绪后打开它（参数里有歌曲与伴奏文件路径）。页面显示歌名，开始后由 KTV 服务播放伴奏并录下演唱
 * （再点暂停、继续），底部条（RecordBottomBarDelegate）有重唱、音效、完成、升降调；录满 MIN_RECORD_MS 前完成只提示，
 * 伴奏播完或点完成时结束，录下的人声存为本地录音（“本地录音”页列出的作品表）；服务报错时停下并提示。
 */
public class RecordFragment extends KtvBaseTitleFragment implements View.OnClickListener, PlayerEventListener {

    /** 伴奏反馈页（AccFeedBackFragment）提交的结果：成功为 true，失败为 false。 */
    public static boolean isVisible;

    private SongInfo songInfo;
    private String accompanyFilePath;
    private TextView statusView;
    private Button recordButton;
    private boolean recording;
    private final RecordToneHelper toneHelper = new RecordToneHelper();
    private final RecordModeHelper modeHelper = new RecordModeHelper();
    private final PlayerPositionHelper playerPositionHelper = new PlayerPositionHelper(modeHelper);
    private RecordBottomBarDelegate bottomBar;

    /** 录到这么长（毫秒）才能点完成 */
    private static final long MIN_RECORD_MS = 10000;

    /** 录音中每半秒看一次录了多久，够长了让完成可点 */
    private final Runnable minTimeCheck = new Runnable() {
        @Override
        public void run() {
            if (!recording || bottomBar == null) {
                return;
            }
            if (getRecordTime() >= MIN_RECORD_MS) {
                bottomBar.updateCompleteState(true, true);
            } else if (getHandler() != null) {
                getHandler().postDelayed(this, 500);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_record_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        songInfo = args.getParcelable(KtvIntent.songInfoExtra);
        accompanyFilePath = args.getString(KtvIntent.ACCOMPANY_FILE_PATH);
        TextView titleView = (TextView) view.findViewById(R.id.ktv_common_title_text);
        statusView = (TextView) view.findViewById(R.id.ktv_record_status_text);
        recordButton = (Button) view.findViewById(R.id.ktv_record_start_button);
        if (songInfo != null) {
            titleView.setText(String.format("%s-%s", songInfo.getSingerName(), songInfo.getSongNameWithTag()));
        }
        boolean ready = !TextUtils.isEmpty(accompanyFilePath) && FileUtils.exists(accompanyFilePath);
        statusView.setText(ready ? "伴奏已就绪" : "没有伴奏文件");
        recordButton.setEnabled(ready);
        recordButton.setOnClickListener(this);
        bottomBar = new RecordBottomBarDelegate(activity, this, view);
        bottomBar.setSupportTone(!isToneUnsupported());
        bottomBar.updateCompleteState(false, false);
    }

    /** 盖在本页上的对话框（混响等）模糊显示的页面 */
    public View getBlurSourceView() {
        return getView();
    }

    /** 开始录制；录音中暂停、继续（底部条的暂停）。 */
    @Override
    public void onClick(View v) {
        if (recording) {
            bottomBar.pauseRecord(true);
        } else {
            startRecord();
        }
    }

    private void startRecord() {
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.setOnErrorListener(new PlayErrorListener(this));
        service.setOnCompletionListener(new PlayCompletionListener(this));
        recording = true;
        recordButton.setText("暂停");
        statusView.setText("录制中");
        bottomBar.updateCompleteState(false, false);
        getHandler().removeCallbacks(minTimeCheck);
        getHandler().postDelayed(minTimeCheck, 500);
        // Asks other KTV playback (a 动态 opus) to stop before this page plays and records.
        service.askOtherStop();
        service.setPlaySource(accompanyFilePath);
        service.startPlay();
        FileUtils.createDirectory(KtvConfig.recordDir, 0);
        service.startRecord(KtvConfig.recordDir + KtvConfig.recordTempVoiceName, 10);
    }

    private void finishRecord(String status) {
        finishRecord(status, false);
    }

    /** save: the recording is done (not broken off), so the voice is kept as a local recording. */
    private void finishRecord(String status, boolean save) {
        if (!recording) {
            return;
        }
        recording = false;
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.stopRecord();
        service.stopPlay();
        if (save && !saveOpus(service.getRecordPositionMs())) {
            status = "保存失败";
        } else if (save) {
            ToastUtils.show(activity, "已保存到“本地录音”");
        }
        if (recordButton != null) {
            recordButton.setText("开始录制");
            statusView.setText(status);
        }
    }

    private boolean saveOpus(long durationMs) {
        String hash = songInfo != null ? songInfo.getHashKey() : "";
        String path = KtvConfig.recordDir + hash + "_" + System.currentTimeMillis() + ".wav";
        if (!new File(KtvConfig.recordDir + KtvConfig.recordTempVoiceName).renameTo(new File(path))) {
            return false;
        }
        ChorusOpusInfo chorus = hasChorusPartner() ? (ChorusOpusInfo) getArguments().getParcelable(KtvIntent.recordChorusSongInfo) : null;
        boolean saved = LocalDbHelper.insertLocalSong(GlobalUser.getPlayerId(), hash, new File(path).length(), (int) durationMs,
                0, 44100, 1, 0f, 0f, 0, 0, System.currentTimeMillis(), path, 0, "", 0L, 0L, "",
                (chorus != null ? OpusType.CHORUS : OpusType.NORMAL).getValue(), 0L, 0L, 0, 0L, 0, hash, "", "", 0, 0, 0, 0, 0, "", songInfo, null, "");
        if (saved && chorus != null) {
            // the opus sung with: 本地作品 finds it by the take's chorusOpusId and uploads the take as its chorus
            LocalDbHelper.syncChorusOpusInfo(ChorusOpusConverter.toChorusOpus(chorus));
            LocalSongDao.getInstance(activity).updateChorusOpusId(path, chorus.getOpusId());
            // and the lyric sections it was sung with (none handed on: the whole lyric), which 重唱 and 试听 hand on with it
            ChorusLyricSegmentEntity sections = getArguments().getParcelable(KtvIntent.recordChorusLyricSection);
            LocalSongDao.getInstance(activity).updateChorusLyric(path, sections != null ? new Gson().toJson(sections) : "{\"tags\":[]}");
        }
        InviteMsgSongInfo invite = getArguments() == null ? null : (InviteMsgSongInfo) getArguments().getParcelable(KtvIntent.inviteMsgSongInfo);
        if (saved && invite != null) {
            // the accepted invite: 本地录音's 上传 publishes the take with it
            LocalDbHelper.updateUploadInviteId(LocalDbHelper.getLatestLocalSong(activity, hash).getLocalId(), invite.getInviteId(), 1);
        }
        return saved;
    }

    /** Service callbacks arrive on the service's thread: the page answers them on its own. */
    private void runOnPage(Runnable task) {
        if (getHandler() != null) {
            getHandler().post(task);
        }
    }

    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void onPlayerInfo(int what, int extra) {
    }

    @Override
    public void onPlayerError(final int what, final int extra) {
        runOnPage(new Runnable() {
            @Override
            public void run() {
                if (recording && isAlive()) {
                    finishRecord("录制失败（" + what + "/" + extra + "）");
                    ToastUtils.show(activity, "录音出错，请重试");
                }
            }
        });
    }

    @Override
    public void onPlayerCompletion() {
        runOnPage(new Runnable() {
            @Override
            public void run() {
                finishRecord("录制完成", true);
            }
        });
    }

    /** Another player is to sound: the recording stops. */
    @Override
    public void onPlayerSetPlayControlProtocol() {
        runOnPage(new Runnable() {
            @Override
            public void run() {
                finishRecord("录制已停止");
            }
        });
    }

    @Override
    public void onUpdateEarphoneType() {
    }

    // The bottom bar (RecordBottomBarDelegate) and the K machine remote (RecordKMachineHelper) drive
    // the page through these. Record status 5 is recording, 6 paused.

    /** Pauses accompaniment and recording; the status line is the page's pause panel. */
    public void pauseRecordAndShowPanel() {
        pauseRecord();
        if (statusView != null && recording) {
            statusView.setText("已暂停");
            recordButton.setText("继续");
        }
    }

    public void pauseRecord() {
        DefaultKtvService service = DefaultKtvService.getInstance();
        if (recording && service.getRecordStatus() == 5) {
            service.pausePlay();
            service.pauseRecord();
        }
    }

    /** Goes on after a pause (the pause panel or a pop-up over the page closed). */
    public void onPlaybackCompleted() {
        DefaultKtvService service = DefaultKtvService.getInstance();
        if (recording && service.getRecordStatus() == 6) {
            service.startPlay();
            resumeRecord();
            if (statusView != null) {
                statusView.setText("录制中");
                recordButton.setText("暂停");
            }
        }
    }

    public void resumeRecord() {
        DefaultKtvService service = DefaultKtvService.getInstance();
        if (recording && service.getRecordStatus() == 6) {
            service.resumeRecord();
        }
    }

    public void stopRecord() {
        finishRecord("录制已停止");
    }

    /** early: the singer ended before the accompaniment did. */
    public void finishRecording(boolean early) {
        finishRecord(early ? "已提前结束录制" : "录制完成", true);
    }

    /** Sings the song again from its start (re-record, the remote's re-sing key). */
    public void findApmDelegate() {
        finishRecord("");
        if (hasSourceFile()) {
            startRecord();
        }
    }

    /** Asks before recording again; a cancel goes on with the paused recording unless cancelListener says otherwise. */
    public void confirmReRecord(final DialogInterface.OnClickListener cancelListener) {
        pauseRecord();
        new AlertDialog.Builder(activity).setMessage("确定重新录制？")
                .setPositiveButton("重录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findApmDelegate();
                    }
                })
                .setNegativeButton("取消", cancelListener != null ? cancelListener : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPlaybackCompleted();
                    }
                }).show();
    }

    public void confirmFinishEarly() {
        new AlertDialog.Builder(activity).setMessage("歌曲还没唱完，确定提前结束？")
                .setPositiveButton("结束", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishRecording(true);
                    }
                })
                .setNegativeButton("继续唱", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPlaybackCompleted();
                    }
                }).show();
    }

    /** The tone menu under the bar's tone button. */
    public void attachMenuView(View anchor, boolean toneSupported) {
        if (toneSupported) {
            toneHelper.showTonePanel(anchor);
        }
    }

    /** The effect panel: the voice's volume over the accompaniment. */
    public void showEffectPanel() {
        SeekBar voice = new SeekBar(activity);
        voice.setMax(100);
        voice.setProgress(AudioEffectManager.getInstance().getVocalVolume());
        voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AudioEffectManager.getInstance().setVocalVolume(seekBar.getProgress(), 3);
            }
        });
        new AlertDialog.Builder(activity).setTitle("人声音量").setView(voice).show();
    }

    public boolean hasSourceFile() {
        return !TextUtils.isEmpty(accompanyFilePath) && FileUtils.exists(accompanyFilePath);
    }

    /** A chorus recording: the accompaniment page handed on the opus sung along with. */
    public boolean hasChorusPartner() {
        return getArguments() != null && getArguments().getParcelable(KtvIntent.recordChorusSongInfo) != null;
    }

    /** This page shows no MV while recording. */
    public boolean isMvPlaying() {
        return false;
    }

    /** This page always records the whole accompaniment, never a part of the song. */
    public boolean isSnippet() {
        return false;
    }

    public RecordModeHelper getModeHelper() {
        return modeHelper;
    }

    public RecordToneHelper getToneHelper() {
        return toneHelper;
    }

    public PlayerPositionHelper getPlayerPositionHelper() {
        return playerPositionHelper;
    }

    /** The remote's mic key: on records the voice at the volume the effect panel set, off records none. */
    public void onMicStatusChanged(boolean on) {
        DefaultKtvService.getInstance().setRecordVolume(on ? AudioEffectManager.getInstance().getVocalVolume() : 0);
    }

    /** No accompaniment file: nothing to shift. */
    public boolean isToneUnsupported() {
        return !hasSourceFile();
    }

    /** A chorus keeps the partner's key. */
    public boolean isToneRestricted() {
        return hasChorusPartner();
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    /** The song's lyric is looked up by its hash. */
    public String getLyricId() {
        return songInfo != null ? songInfo.getHashKey() : "";
    }

    public long getTotalTime() {
        return DefaultKtvService.getInstance().getPlayDurationMs();
    }

    public long getRecordTime() {
        return DefaultKtvService.getInstance().getRecordPositionMs();
    }

    /** The page shows no lyric, so it never shifts one. */
    public long getLyricAdjust() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        finishRecord("");
        super.onDestroyView();
    }
}
