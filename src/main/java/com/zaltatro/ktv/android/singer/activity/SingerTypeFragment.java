package com.zaltatro.ktv.android.singer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.entity.SingerLocal;
import com.zaltatro.dto.sing.song.newsongs.SingerEntranceList;
import com.zaltatro.dto.sing.song.newsongs.SingerTypeInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SingerEntranceListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌的歌手页: 列出热门歌手和我唱过的歌手 (点歌入口的歌手列表), 点一位歌手打开他的歌曲列表;
 * "DownloadOptionType" 原样交给歌曲列表.
 */
public class SingerTypeFragment extends AbsSingerFragment implements AdapterView.OnItemClickListener {

    private final List<SingerTypeInfo> singers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_singer_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle("歌手");
        ListView listView = (ListView) view.findViewById(R.id.ktv_singer_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_singer_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        new SingerEntranceListRequest(getActivity()).requestSingerEntranceList(true, 0,
                new SingerEntranceListRequest.SingerEntranceListCallback() {
                    @Override
                    public void onSuccess(SingerEntranceList result) {
                        if (!isAlive()) {
                            return;
                        }
                        singers.clear();
                        adapter.clear();
                        if (result != null) {
                            addSingers(result.getHotSingerList());
                            addSingers(result.getMySingerList());
                        }
                        emptyView.setText("暂无歌手");
                        emptyView.setVisibility(singers.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (isAlive()) {
                            emptyView.setText(reason);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void addSingers(List<SingerTypeInfo> list) {
        if (list == null) {
            return;
        }
        for (SingerTypeInfo singer : list) {
            if (singer != null) {
                singers.add(singer);
                adapter.add(singer.getSingerName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SingerTypeInfo singer = singers.get(position);
        SingerLocal local = new SingerLocal();
        local.singerId = singer.getSingerId();
        local.singerName = singer.getSingerName();
        Bundle bundle = new Bundle();
        bundle.putInt("DownloadOptionType", getDownloadOptionType(getArguments()));
        bundle.putParcelable("SINGER_KEY", local);
        startFragment(SingerSongListFragment.class, bundle);
    }
}
