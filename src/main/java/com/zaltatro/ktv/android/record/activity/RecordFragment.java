package com.zaltatro.ktv.android.record.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.record.listener.PlayCompletionListener;
import com.zaltatro.ktv.android.record.listener.PlayErrorListener;
import com.zaltatro.ktv.android.record.listener.PlayerEventListener;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 录歌页：伴奏准备页在伴奏文件就绪后打开它（参数里有歌曲与伴奏文件路径）。页面显示歌名，开始后由 KTV 服务播放伴奏并录下演唱，
 * 伴奏播完或点完成时结束；服务报错时停下并提示。
 */
public class RecordFragment extends KtvBaseTitleFragment implements View.OnClickListener, PlayerEventListener {

    /** 伴奏反馈页（AccFeedBackFragment）提交的结果：成功为 true，失败为 false。 */
    public static boolean isVisible;

    private SongInfo songInfo;
    private String accompanyFilePath;
    private TextView statusView;
    private Button recordButton;
    private boolean recording;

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
    }

    /** 盖在本页上的对话框（混响等）模糊显示的页面 */
    public View getBlurSourceView() {
        return getView();
    }

    @Override
    public void onClick(View v) {
        if (recording) {
            finishRecord("录制完成");
        } else {
            startRecord();
        }
    }

    private void startRecord() {
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.setOnErrorListener(new PlayErrorListener(this));
        service.setOnCompletionListener(new PlayCompletionListener(this));
        recording = true;
        recordButton.setText("完成");
        statusView.setText("录制中");
        service.setPlaySource(accompanyFilePath);
        service.startPlay();
        service.startRecord(KtvConfig.recordDir + KtvConfig.recordTempVoiceName, 10);
    }

    private void finishRecord(String status) {
        if (!recording) {
            return;
        }
        recording = false;
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.stopRecord();
        service.stopPlay();
        if (recordButton != null) {
            recordButton.setText("开始录制");
            statusView.setText(status);
        }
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
                finishRecord("录制完成");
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

    @Override
    public void onDestroyView() {
        finishRecord("");
        super.onDestroyView();
    }
}
