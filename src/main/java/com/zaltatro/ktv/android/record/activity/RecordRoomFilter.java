package com.zaltatro.ktv.android.record.activity;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

/**
 * 进录音页前的过滤：外部跳转、动态的合唱按钮等只给出歌曲 id，这里按 id 查到歌曲（伴奏），
 * 查到就经 {@link RecordLauncher} 打开录唱流程（来源为 setFromType 的值），歌曲下架（2600）或查不到
 * 时提示用户。
 */
public class RecordRoomFilter {

    private final Context context;
    private int fromType;

    public RecordRoomFilter(Context context) {
        this.context = context;
    }

    /** 从哪里进的录音页（交给录唱流程的 from_fragment_page） */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 按歌曲 id 进录音页。opusId/isChorus 是跳转里带的合唱作品，渠道与分享参数只用于统计，这一版的
     * 录唱流程不读它们。
     */
    public void filter(int songId, long opusId, int isChorus, int channelId, String channelText,
                       String shareAdsContext, String operation) {
        if (songId <= 0) {
            return;
        }
        new SongSpecifyProtocol(context).request(songId, new SongSpecifyProtocol.Callback() {
            @Override
            public void onSuccess(RespSongSpecify resp) {
                if (resp == null || resp.getSong() == null) {
                    ToastUtils.show(context, "找不到这首歌");
                    return;
                }
                RecordLauncher.launch(SongInfoConverter.toSongInfo(resp.getSong()), fromType);
            }

            @Override
            public void onFail(int code, String msg, ProtocolError error) {
                ToastUtils.show(context, code == 2600 ? "这首歌已下架" : "获取歌曲失败");
            }
        });
    }
}
