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
import com.zaltatro.dto.sing.song.songs.ClassifySongList;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.ClassifySongListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类歌曲：按 tagId 取一页分类标签下的歌曲，列出歌名与歌手；标题是标签名（参数里没有时用返回的标签名）。
 */
public class ClassifySongFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private ListView songList;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;

    public static Bundle buildArguments(int tagId, String tagName) {
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tagId);
        bundle.putString("tagName", tagName);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_theme_song_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        songList = (ListView) view.findViewById(R.id.ktv_theme_song_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_theme_song_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        songList.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }
        });
        String tagName = getArguments() == null ? null : getArguments().getString("tagName");
        if (!TextUtils.isEmpty(tagName)) {
            getTitleBar().setTitle(tagName);
        }
        loadSongs();
    }

    private void loadSongs() {
        int tagId = getArguments() == null ? 0 : getArguments().getInt("tagId");
        emptyView.setVisibility(View.GONE);
        new ClassifySongListRequest(activity).request(tagId, 1, PAGE_SIZE, new ClassifySongListRequest.ClassifySongCallback() {
            @Override
            public void onSuccess(ClassifySongList result) {
                if (!isAlive()) {
                    return;
                }
                showSongs(result);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (!isAlive()) {
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSongs(ClassifySongList result) {
        if (result == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        String tagName = getArguments() == null ? null : getArguments().getString("tagName");
        if (TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(result.getTagName())) {
            getTitleBar().setTitle(result.getTagName());
        }
        List<String> rows = new ArrayList<>();
        if (result.getSongList() != null) {
            for (Song song : result.getSongList()) {
                rows.add(song.getSongName() + " - " + song.getSingerName());
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
