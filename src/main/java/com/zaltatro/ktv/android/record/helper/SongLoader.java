package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusInfoRequest;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

/**
 * 按歌曲 id 取录歌要用的歌曲（SongSpecifyProtocol），合唱（opusType 1）时再按作品 id 取要合唱的作品
 * （OpusInfoRequest）；结果放进 Bundle：songInfoExtra 与 recordChorusSongInfo。
 */
public class SongLoader {

    public interface SongLoadCallback {
        void onSuccess(Bundle bundle);

        void onFailure(int errCode, String errMessage);
    }

    public static void loadSong(final Context context, int songId, final long chorusOpusId, final int opusType,
            String hash, final SongLoadCallback callback) {
        SongSpecifyProtocol protocol = new SongSpecifyProtocol(context);
        protocol.setCacheEnabled(true);
        protocol.request(songId, hash == null ? "" : hash, new SongSpecifyProtocol.Callback() {
            @Override
            public void onSuccess(RespSongSpecify resp) {
                if (resp == null || resp.getSong() == null) {
                    callback.onFailure(0, "找不到这首歌");
                    return;
                }
                final Bundle bundle = new Bundle();
                bundle.putParcelable(KtvIntent.songInfoExtra, SongInfoConverter.toSongInfo(resp.getSong()));
                if (opusType != 1 || chorusOpusId <= 0) {
                    callback.onSuccess(bundle);
                    return;
                }
                new OpusInfoRequest(context).request(chorusOpusId, 0, new OpusInfoRequest.OpusInfoCallback() {
                    @Override
                    public void onSuccess(SGetOpusInfo_V3 result) {
                        if (result == null || result.getBaseInfo() == null) {
                            callback.onFailure(0, "找不到这个合唱作品");
                            return;
                        }
                        bundle.putParcelable(KtvIntent.recordChorusSongInfo, toChorusOpusInfo(result));
                        callback.onSuccess(bundle);
                    }

                    @Override
                    public void onFail(int errCode, String msg, ProtocolError error) {
                        callback.onFailure(errCode, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                callback.onFailure(code, msg);
            }
        });
    }

    private static ChorusOpusInfo toChorusOpusInfo(SGetOpusInfo_V3 info) {
        OpusBaseInfo base = info.getBaseInfo();
        ChorusOpusInfo chorus = new ChorusOpusInfo();
        chorus.setCreateTime(base.getCreateTime());
        chorus.setOpusName(base.getOpusName());
        chorus.setOpusId(base.getOpusId());
        chorus.setOpusHash(base.getOpusHash());
        chorus.setVocalOpusHash(base.getVocalOpusHash());
        chorus.setVocalOpusSize(base.getVocalOpusSize());
        chorus.setSongHash(base.getSongHash());
        chorus.setSongId(base.getSongId());
        chorus.setPlayer(base.getPlayer());
        chorus.setChorusNum(info.getChorusNum());
        chorus.setChorusPeopleNum(info.getChorusPeopleNum());
        if (base.getChorusPlayer() != null) {
            chorus.setChorusPlayer(base.getChorusPlayer());
            chorus.setOpusParentId(base.getOpusParentId());
        } else {
            chorus.setChorusPlayer(base.getPlayer());
            chorus.setOpusParentId(base.getOpusId());
        }
        return chorus;
    }
}
