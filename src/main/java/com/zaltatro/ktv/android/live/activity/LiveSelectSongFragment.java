package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.adapter.LiveSelectSongAdapter;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.android.live.enitity.AnchorAdeptSongList;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.live.event.LiveSelectSongEvent;
import com.zaltatro.ktv.android.live.protocol.AnchorAdeptSongProtocol;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.song.TopHotSongProtocol;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主播的直播歌单：已选的歌和热门歌曲，点一首热门歌加进歌单并存到服务器（设置房间点歌），已选歌数以
 * LiveSelectSongEvent 告诉开播页。参数 ROOM_ID、ANCHOR_ID，KtvIntent.leastCount 为至少要选的歌数。
 */
public class LiveSelectSongFragment extends KtvBaseFragment implements LiveSelectSongAdapter.OnClickListener {
    private static final int PAGE_SIZE = 30;

    private long roomId;
    private long anchorId;
    private int leastCount;
    private int hotPage = 1;
    private boolean selectedLoaded;
    private TextView countView;
    private LiveSelectSongAdapter adapter;
    private final List<SongInfo> selectedSongs = new ArrayList<SongInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_select_song_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        roomId = args.getLong("ROOM_ID");
        anchorId = args.getLong("ANCHOR_ID");
        leastCount = args.getInt(KtvIntent.leastCount, 0);
        countView = (TextView) view.findViewById(R.id.ktv_live_select_song_count);
        adapter = new LiveSelectSongAdapter(activity);
        adapter.setOnClickListener(this);
        ((ListView) view.findViewById(R.id.ktv_live_select_song_list)).setAdapter(adapter);
        showCount();
        loadSelectedSongs();
        loadHotSongs();
    }

    private void showCount() {
        countView.setText(getString(R.string.ktv_live_selected_song_num_txt, selectedSongs.size()));
    }

    private void loadSelectedSongs() {
        new AnchorAdeptSongProtocol(activity).request(anchorId, roomId, new AnchorAdeptSongProtocol.Callback() {
            @Override
            public void onSuccess(AnchorAdeptSongList songList) {
                if (!isAlive()) {
                    return;
                }
                selectedSongs.clear();
                if (songList != null && songList.getSongList() != null) {
                    selectedSongs.addAll(songList.getSongList());
                }
                selectedLoaded = true;
                adapter.setSelectedSongList(selectedSongs);
                showCount();
            }

            @Override
            public void onFail(int code, String errorMsg, ProtocolError protocolError) {
                if (isAlive()) {
                    ToastUtils.show(activity, errorMsg);
                }
            }
        });
    }

    private void loadHotSongs() {
        new TopHotSongProtocol(activity).request(hotPage, PAGE_SIZE, new TopHotSongProtocol.OnResultListener() {
            @Override
            public void onSuccess(TopHotSongList songsList) {
                if (isAlive() && songsList != null) {
                    adapter.setListOfHot(songsList.getSongList());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                if (isAlive()) {
                    ToastUtils.show(activity, errorMessage);
                }
            }
        });
    }

    @Override
    public void onSongClick(int songId, String songName, String singerName) {
        if (!selectedLoaded) {
            loadSelectedSongs();
            return;
        }
        for (SongInfo song : selectedSongs) {
            if (song.getSongId() == songId) {
                return;
            }
        }
        SongInfo song = new SongInfo();
        song.setSongId(songId);
        song.setSongName(songName);
        song.setSingerName(singerName);
        selectedSongs.add(song);
        saveSongList();
    }

    @Override
    public void loadMoreClicked() {
        hotPage++;
        loadHotSongs();
    }

    /** 存歌单；存好后告诉开播页已选几首（不到 leastCount 首时提示还要再选） */
    private void saveSongList() {
        final SongInfo added = selectedSongs.get(selectedSongs.size() - 1);
        StringBuilder ids = new StringBuilder();
        for (SongInfo song : selectedSongs) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(song.getSongId());
        }
        new SongListProtocol(activity).save(anchorId, roomId, ids.toString(), new ResponseHandler<ResultEntity>(ResultEntity.class) {
            @Override
            public void onSuccess(ResultEntity result, boolean isCache) {
                if (!isAlive()) {
                    return;
                }
                adapter.setSelectedSongList(selectedSongs);
                showCount();
                LiveSelectSongEvent event = new LiveSelectSongEvent(0, 0, anchorId);
                event.count = selectedSongs.size();
                EventBus.getDefault().post(event);
                if (selectedSongs.size() < leastCount) {
                    ToastUtils.show(activity, "至少选" + leastCount + "首歌");
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (isAlive()) {
                    selectedSongs.remove(added);
                    ToastUtils.show(activity, reason);
                }
            }
        });
    }

    /** 设置房间点歌（直播歌单） */
    public static class SongListProtocol extends BaseProtocol {

        public SongListProtocol(android.content.Context context) {
            super(context);
        }

        public void save(long anchorId, long roomId, String songIds, ResponseHandler<ResultEntity> handler) {
            putParam("anchorId", anchorId);
            putParam("roomId", roomId);
            putParam("songIds", songIds);
            super.request(KtvUrlConfigKeys.setSongDemandListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.setSongDemandListUrl), handler);
        }
    }
}
