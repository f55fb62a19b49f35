package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;

/**
 * 听歌里一首歌的翻唱页（SongDetailJump 打开）：参数带歌名、歌手与音频 hash（songName、singerName、hash，
 * 另有 sourcePath、mixId、language）。页面显示歌名与歌手，并按 hash 查这首歌的伴奏，告诉用户能不能唱。
 */
public class CoverPageSongDetailFragment extends KtvBaseTitleFragment {

    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_cover_song_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String songName = args.getString("songName");
        String singerName = args.getString("singerName");
        String hash = args.getString("hash");
        ((TextView) view.findViewById(R.id.ktv_common_title_text)).setText(songName);
        ((TextView) view.findViewById(R.id.ktv_cover_song_singer_text)).setText(singerName);
        statusView = (TextView) view.findViewById(R.id.ktv_cover_song_status_text);
        if (TextUtils.isEmpty(hash)) {
            statusView.setText("暂无这首歌的伴奏");
            return;
        }
        statusView.setText("正在查找伴奏…");
        new SongSpecifyProtocol(getActivity()).request(0, hash, new SongSpecifyProtocol.Callback() {
            @Override
            public void onSuccess(RespSongSpecify resp) {
                Song song = resp == null ? null : resp.getSong();
                showStatus(song == null ? "暂无这首歌的伴奏"
                        : String.format("可以唱：%s-%s", song.getSingerName(), song.getSongName()));
            }

            @Override
            public void onFail(int code, String msg, ProtocolError error) {
                showStatus("暂无这首歌的伴奏");
            }
        });
    }

    private void showStatus(final String text) {
        if (statusView == null) {
            return;
        }
        statusView.post(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) {
                    statusView.setText(text);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        statusView = null;
        super.onDestroyView();
    }
}
