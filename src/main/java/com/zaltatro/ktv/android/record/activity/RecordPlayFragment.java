package com.zaltatro.ktv.android.record.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.HashMap;

/**
 * 录音试听：播放参数里的录音文件（KtvIntent.recordPath），标题下是歌名（KtvIntent.songInfoExtra），
 * 按钮在播放和暂停之间切换；离开页面时停止。
 */
public class RecordPlayFragment extends KtvBaseTitleFragment {

    /** 效果面板的点击：面板把各项的序号和控件 id 交给它 */
    public interface EffectClickListener extends View.OnClickListener {
        void setPrimaryEffectIds(HashMap<Integer, Integer> ids);

        void setSecondaryEffectIds(HashMap<Integer, Integer> ids);
    }

    private MediaPlayer player;
    private Button playButton;
    private String recordPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_record_play_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("试听");
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        recordPath = args.getString(KtvIntent.recordPath);
        SongInfo song = args.getParcelable(KtvIntent.songInfoExtra);
        ((TextView) view.findViewById(R.id.ktv_record_play_song_name)).setText(song != null ? song.getSongName() : "");
        playButton = (Button) view.findViewById(R.id.ktv_record_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    private void togglePlay() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playButton.setText("播放");
            return;
        }
        if (player == null) {
            if (TextUtils.isEmpty(recordPath)) {
                ToastUtils.show(activity, "歌曲信息错误");
                return;
            }
            try {
                player = new MediaPlayer();
                player.setDataSource(recordPath);
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playButton.setText("播放");
                    }
                });
            } catch (Exception e) {
                releasePlayer();
                ToastUtils.show(activity, "录音文件无法播放");
                return;
            }
        }
        player.start();
        playButton.setText("暂停");
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }
}
