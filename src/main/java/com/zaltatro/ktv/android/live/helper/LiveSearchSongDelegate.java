package com.zaltatro.ktv.android.live.helper;

import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvDownloadProgressButton;
import com.zaltatro.ktv.android.live.activity.LiveSelectSongFragment;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从直播间打开的点歌搜索：记着主播歌单里已有的歌，搜索结果里这些歌标成“已添加”；
 * 主播点“添加”时把歌加进歌单，整张歌单存到服务器（与开播选歌页同一个请求）。
 */
public class LiveSearchSongDelegate extends KtvBaseDelegate {

    private final List<SongInfo> anchorAdeptSongs = new ArrayList<>();

    public LiveSearchSongDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setAnchorAdeptSongs(List<SongInfo> songs) {
        anchorAdeptSongs.clear();
        if (songs != null) {
            anchorAdeptSongs.addAll(songs);
        }
    }

    /** 这首歌已在主播的歌单里 */
    public boolean isAnchorAdeptSong(int songId) {
        for (SongInfo song : anchorAdeptSongs) {
            if (song != null && song.getSongId() == songId) {
                return true;
            }
        }
        return false;
    }

    /** 打开本搜索的页面（直播间的点歌搜索页） */
    public SearchSongFragment getHost() {
        return getFragment() instanceof SearchSongFragment ? (SearchSongFragment) getFragment() : null;
    }

    /** 按歌是否已在歌单里设置按钮：已添加的不能再点 */
    public void checkAdded(int songId, KtvDownloadProgressButton button) {
        boolean added = isAnchorAdeptSong(songId);
        TextView text = button.getSkinStateButton();
        text.setText(added ? "已添加" : "添加");
        text.setEnabled(!added);
    }

    /** 把歌加进主播歌单并保存；失败时从歌单里拿掉并提示 */
    public void anchorAddSong(final SongInfo song, final KtvDownloadProgressButton button) {
        if (song == null || isAnchorAdeptSong(song.getSongId())) {
            return;
        }
        anchorAdeptSongs.add(song);
        checkAdded(song.getSongId(), button);
        StringBuilder ids = new StringBuilder();
        for (SongInfo info : anchorAdeptSongs) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(info.getSongId());
        }
        SearchSongFragment host = getHost();
        long roomId = host != null ? host.roomId : 0L;
        new LiveSelectSongFragment.SongListProtocol(activity).save(GlobalUser.getPlayerId(), roomId, ids.toString(),
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity result, boolean isCache) {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        anchorAdeptSongs.remove(song);
                        checkAdded(song.getSongId(), button);
                        ToastUtils.show(activity, errorMessage);
                    }
                });
    }
}
