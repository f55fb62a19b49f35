package com.zaltatro.ktv.android.live.helper;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.GuestChooseSong;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主播唱歌：主播歌单（开唱时选一首）和观众点歌的待处理队列。选歌单里的歌或接受一首点歌都发事件 310（开唱），
 * 接受点歌同时告诉服务器（处理点歌请求，result 1 接受），点歌人在 socket 上收到回复。
 */
public class AnchorSingDelegate extends BaseLiveDelegate {
    private static final int EVENT_SING = 310;
    /** showSingDialog 的页：1 主播歌单，2 观众点歌 */
    public static final int TAB_ADEPT = 1;
    public static final int TAB_DEMAND = 2;
    private static final int DEAL_ACCEPT = 1;

    private Bundle liveBundle;
    private List<SongInfo> adeptSongs = new ArrayList<SongInfo>();
    private final LinkedList<GuestChooseSong> demandSongQueue = new LinkedList<GuestChooseSong>();
    private OptionDialog dialog;

    public AnchorSingDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setLiveBundle(Bundle liveBundle) {
        this.liveBundle = liveBundle;
    }

    public void setAdeptSongs(List<SongInfo> songs) {
        adeptSongs = songs == null ? new ArrayList<SongInfo>() : songs;
    }

    public List<SongInfo> getAdeptSongs() {
        return adeptSongs;
    }

    public void addDemandSong(GuestChooseSong song) {
        if (song != null && song.getSong() != null) {
            demandSongQueue.add(song);
        }
    }

    public List<GuestChooseSong> getDemandSongQueue() {
        return demandSongQueue;
    }

    public void showDemandSongDialog() {
        showSingDialog(TAB_DEMAND);
    }

    /** 底部"唱歌"按钮：有待处理的点歌先处理点歌，否则打开歌单 */
    public void showSingDialog(boolean fromButton) {
        showSingDialog(demandSongQueue.isEmpty() ? TAB_ADEPT : TAB_DEMAND);
    }

    public void showSingDialog(int tab) {
        Context context = getActivity2();
        if (context == null) {
            return;
        }
        dismissDialog();
        dialog = new OptionDialog(context);
        if (tab == TAB_DEMAND) {
            if (demandSongQueue.isEmpty()) {
                ToastUtils.show(context, "还没有观众点歌");
                return;
            }
            dialog.setNoticeMessage("观众点歌");
            final List<GuestChooseSong> songs = new ArrayList<GuestChooseSong>(demandSongQueue);
            for (GuestChooseSong song : songs) {
                String name = song.getPlayer() == null ? "" : song.getPlayer().getNickname();
                dialog.addOption(false, "《" + song.getSong().getSongName() + "》 " + name);
            }
            dialog.setOptionClickListener(new OptionClickListener() {
                @Override
                public void onOptionClick(int position) {
                    GuestChooseSong song = songs.get(position);
                    demandSongQueue.remove(song);
                    dealDemandSong(song, DEAL_ACCEPT);
                    postEvent(EVENT_SING, song);
                }

                @Override
                public void onNegativeClick() {
                }
            });
        } else {
            if (adeptSongs.isEmpty()) {
                ToastUtils.show(context, "歌单里还没有歌");
                return;
            }
            dialog.setNoticeMessage("我的歌单");
            final List<SongInfo> songs = new ArrayList<SongInfo>(adeptSongs);
            for (SongInfo song : songs) {
                dialog.addOption(false, song.getSongName());
            }
            dialog.setOptionClickListener(new OptionClickListener() {
                @Override
                public void onOptionClick(int position) {
                    postEvent(EVENT_SING, songs.get(position));
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void dealDemandSong(GuestChooseSong song, int result) {
        new DealDemandSongProtocol(getActivity2()).deal(getRoomId(), getAnchorId(),
                song.getPlayer() == null ? 0 : song.getPlayer().getPlayerId(), song.getSong().getSongId(), result);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        dismissDialog();
    }

    /** 处理点歌请求（接受或拒绝） */
    static class DealDemandSongProtocol extends BaseProtocol {

        DealDemandSongProtocol(Context context) {
            super(context);
        }

        void deal(long roomId, long anchorId, long playerId, int songId, int result) {
            putParam("roomId", roomId);
            putParam("anchorId", anchorId);
            putParam("playerId", playerId);
            putParam("songId", songId);
            putParam("result", result);
            super.request(KtvUrlConfigKeys.dealDemandSongUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.dealDemandSongUrl),
                    new ResponseHandler<ResultEntity>(ResultEntity.class) {
                        @Override
                        public void onSuccess(ResultEntity data, boolean isCache) {
                        }

                        @Override
                        public void onFailure(int code, String reason, ProtocolError protocolErr) {
                            ToastUtils.show(context, reason);
                        }
                    });
        }
    }
}
