package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.dao.LocalSongDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 选本地作品：列出当前用户录过的这首歌（参数 songInfo，按歌曲 hash 对上）的本地录音，可以选中其中一个。
 */
public class SelectLocalOpusFragment extends KtvBaseTitleFragment {

    private final List<LocalSongInfo> recordings = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_select_local_opus_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("选择本地作品");
        SongInfo song = getArguments() != null ? (SongInfo) getArguments().getParcelable(KtvIntent.songInfoExtra) : null;
        List<String> rows = new ArrayList<>();
        List<LocalSongInfo> all = LocalSongDao.getInstance(activity).getLocalSongList(GlobalUser.getUserId());
        if (song != null && all != null) {
            for (LocalSongInfo local : all) {
                if (local != null && !TextUtils.isEmpty(local.getHashKey())
                        && TextUtils.equals(local.getHashKey(), song.getHashKey())) {
                    recordings.add(local);
                    String score = local.getAverageScore();
                    rows.add(song.getSongName() + (TextUtils.isEmpty(score) ? "" : "  " + score + "分"));
                }
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.ktv_select_local_opus_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, rows));
        ((TextView) view.findViewById(R.id.ktv_select_local_opus_empty))
                .setVisibility(recordings.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
