/*
 * Resolves a queued room song into a playable file path plus lyric data and reports the outcome
 * through SongCallback. A song whose song_type is 1 and whose extension JSON parses as
 * KingPkSongInfo goes through KingPkSongListener when that listener is set; other songs use the
 * downloaded file path and a local or searched lyric file. playSong ends in onSongResult, or in
 * onSongIndexChanged with 0 when no file path exists and 1 when lyrics fail. downloadSong ends in
 * onSongSelected, or in onRoomSongChanged on failure. Static helpers parse the King PK extension
 * and map status and stream-type codes.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.framework.lyric.LyricLoadResult;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongCallback;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.star.delegate.KingPkSongListener;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;

public class SongLoader {

    Context context;
    SongCallback songCallback;
    /**
     * Either collaborator may be null. Every use of songCallback is null-checked. Without
     * starDelegate, a King PK song skips the listener branch in both methods and continues down
     * the ordinary lyric path.
     */
    private KingPkSongListener starDelegate;
    public SongLoader(Context context, KingPkSongListener starDelegate, SongCallback songCallback){
        this.starDelegate = starDelegate;
        this.context = context;
        this.songCallback = songCallback;
    }

    public void playSong(RoomSong roomSong) {

        // This framework SongInfo only feeds LiveDownloadHelper.getFilePath. fillDefaultStatus
        // fills its status fields after the id and hashes are set.
        com.zaltatro.ktv.framework.common.entity.SongInfo info = new com.zaltatro.ktv.framework.common.entity.SongInfo();
        info.setSongId(roomSong.kugou_song_id);
        info.setHashKey(roomSong.hash);
        info.setComposeHash(roomSong.composeHash);
        info.setAccOriginHash(roomSong.accOriginHash);
        SongStatusProtocol.fillDefaultStatus(info);

        // A non-null parse result marks a King PK song. Its file path comes from the segment util,
        // and the framework info built above is not consulted for it.
        KingPkSongInfo songInfo = parseKingPkSong(roomSong);
        boolean isKingPkSong = false;
        String filePath = "";
        if (songInfo != null) {
            isKingPkSong = true;
            filePath = KingPkSegmentUtil.getSegmentPath(songInfo);
        }


        if (!isKingPkSong) {
            // 不是擂主瓜分后的歌曲
            filePath = LiveDownloadHelper.getFilePath(info);
        }

        // With an empty path, index 0 is reported and the method returns. The return sits inside
        // the callback check, so with no callback the method continues. The later isEmpty checks
        // on path then keep onSongResult from firing.
        if (TextUtils.isEmpty(filePath)) {
            if (songCallback != null) {
                songCallback.onSongIndexChanged(0);
                return;
            }
        }
        final com.zaltatro.ktv.android.kroom.song.entity.SongInfo orderSongInfo =
                new com.zaltatro.ktv.android.kroom.song.entity.SongInfo();
        orderSongInfo.hashKey = roomSong.hash;
        orderSongInfo.id = roomSong.song_id;
        orderSongInfo.kugou_song_id = roomSong.kugou_song_id;
        orderSongInfo.songName = roomSong.song_name;
        orderSongInfo.singerName = roomSong.singer;
        orderSongInfo.playTime = roomSong.duration;
        orderSongInfo.composeHash = roomSong.composeHash;
        orderSongInfo.accOriginHash = roomSong.accOriginHash;

        // The path is copied into a final local so the anonymous callbacks below can capture it.
        final String path = filePath;

        // For a King PK song, the listener supplies a lyric file path in onSuccess, but the result
        // always reports the segment path captured above. Lyric data is stored as loaded here,
        // without RecordStatHelper.convertLyricData, unlike the ordinary path.
        if (isKingPkSong && starDelegate != null) {
            final KingPkSongInfo kSongInfo = songInfo;
            starDelegate.onKingPkSongSelected(kSongInfo, new com.zaltatro.ktv.android.song.select.SongSelectCallback() {
                @Override
                public void onSuccess(String filePath, String tag) {
                    final LyricLoadResult lyricCollection = LyricLines.getInstance().loadLyric(filePath);
                    if (lyricCollection != null && lyricCollection.lyricData !=null) {
                        orderSongInfo.lyricData = lyricCollection.lyricData;
                        if (!TextUtils.isEmpty(path) && songCallback != null) {
                            songCallback.onSongResult(true, path, orderSongInfo);
                        }
                    } else if (songCallback != null) {
                        songCallback.onSongIndexChanged(1);
                    }
                }

                @Override
                public void onFail(int status) {
                    if (songCallback != null) {
                        songCallback.onSongIndexChanged(1);
                    }
                }
            });
            return;
        }

        // The local lyric cache is looked up by hash. A successful load with a non-empty path
        // reports immediately. If lyrics load but the path is empty, lyricData is already set, so
        // the search below is skipped and no callback fires.
        String localLyricPath = com.zaltatro.ktv.android.song.KtvLyricHelper.getLocalLyricPath(roomSong.hash);
        if (localLyricPath != null) {
            final LyricLoadResult lyricCollection = LyricLines.getInstance().loadLyric(localLyricPath);
            if (lyricCollection != null && lyricCollection.lyricData !=null) {
                orderSongInfo.lyricData = RecordStatHelper.convertLyricData(lyricCollection.lyricData);
            }
            if (!TextUtils.isEmpty(path) && orderSongInfo.lyricData != null) {
                if (songCallback != null) {
                    songCallback.onSongResult(true, path, orderSongInfo);
                }
                return;
            }
        }


        // 下载歌词
        if (orderSongInfo.lyricData == null) {
            // The lyric search uses song id, singer, name, duration and hash. Any failure reports
            // index 1, as does a lyric file that loads without data.
            com.zaltatro.ktv.android.song.KtvLyricHelper.searchLyric(context, roomSong.kugou_song_id, roomSong.singer, roomSong.song_name,
                    roomSong.duration, roomSong.hash, new com.zaltatro.ktv.android.song.KtvLyricHelper.LyricCallback() {
                        @Override
                        public void onFail(int status) {
                            if (songCallback != null) {
                                songCallback.onSongIndexChanged(1);
                            }
                        }

                        @Override
                        public void onSuccess(String lyricPath, String tag) {
                            final LyricLoadResult lyricCollection = LyricLines.getInstance().loadLyric(lyricPath);
                            if (lyricCollection != null && lyricCollection.lyricData != null) {
                                // A clone receives the converted lyrics, so the captured
                                // orderSongInfo itself keeps no lyric data.
                                com.zaltatro.ktv.android.kroom.song.entity.SongInfo info =
                                        (com.zaltatro.ktv.android.kroom.song.entity.SongInfo) orderSongInfo.clone();
                                info.lyricData = RecordStatHelper.convertLyricData(lyricCollection.lyricData);
                                if (!TextUtils.isEmpty(path) && songCallback != null) {
                                    songCallback.onSongResult(true, path, info);
                                }
                            } else if (songCallback != null) {
                                songCallback.onSongIndexChanged(1);
                            }
                        }
                    });
        }

    }

    /**
     * Prepares only lyrics and timing, not the audio path. Success builds a fresh kroom SongInfo
     * carrying the lyric offset and passes it to onSongSelected. Failure hands the original
     * RoomSong back through onRoomSongChanged. A lyric file that loads without data reports
     * nothing.
     */
    public void downloadSong(RoomSong roomSong){
        final String singerName = roomSong.singer;
        final String songName = roomSong.song_name;
        final long playTime = roomSong.duration;
        final String hash = roomSong.hash;

        KingPkSongInfo songInfo = parseKingPkSong(roomSong);
        if (songInfo != null && starDelegate!= null) {
            // 擂主瓜分歌曲，走特殊逻辑
            final KingPkSongInfo kSongInfo = songInfo;
            starDelegate.onKingPkSongSelected(kSongInfo, new com.zaltatro.ktv.android.song.select.SongSelectCallback() {
                @Override
                public void onSuccess(String path, String tag) {
                    // The lyric offset is looked up by song hash and narrowed to int when stored
                    // in adjust.
                    long adjust = com.zaltatro.ktv.android.song.KtvLyricHelper.getLyricAdjust(hash);
                    if (songCallback != null) {
                        final LyricLoadResult lyricCollection = LyricLines.getInstance().loadLyric(path);
                        if (lyricCollection != null && lyricCollection.lyricData != null) {
                            com.zaltatro.ktv.android.kroom.song.entity.SongInfo info = new com.zaltatro.ktv.android.kroom.song.entity.SongInfo();
                            info.id = roomSong.song_id;
                            info.kugou_song_id = roomSong.kugou_song_id;
                            info.hashKey = roomSong.hash;
                            info.songName = roomSong.song_name;
                            info.adjust = (int)adjust;
                            info.singerName = roomSong.singer;
                            // The King PK lyrics are stored as loaded, while the ordinary branch
                            // below converts them with RecordStatHelper.
                            info.lyricData = lyricCollection.lyricData;
                            info.playTime = roomSong.duration;
                            songCallback.onSongSelected(info);
                        }
                    }
                }

                @Override
                public void onFail(int status) {
                    if (songCallback != null) {
                        songCallback.onRoomSongChanged(roomSong);
                    }
                }
            });
            return;
        }

        com.zaltatro.ktv.android.song.KtvLyricHelper.searchLyric(context, roomSong.kugou_song_id, singerName, songName,
                playTime, hash, new com.zaltatro.ktv.android.song.KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onFail(int status) {
                        if (songCallback != null) {
                            songCallback.onRoomSongChanged(roomSong);
                        }
                    }

                    @Override
                    public void onSuccess(String path, String tag) {
                        long adjust = com.zaltatro.ktv.android.song.KtvLyricHelper.getLyricAdjust(hash);
                        if (songCallback != null) {
                            final LyricLoadResult lyricCollection = LyricLines.getInstance().loadLyric(path);
                            if (lyricCollection != null && lyricCollection.lyricData != null) {
                                com.zaltatro.ktv.android.kroom.song.entity.SongInfo info = new com.zaltatro.ktv.android.kroom.song.entity.SongInfo();
                                info.id = roomSong.song_id;
                                info.kugou_song_id = roomSong.kugou_song_id;
                                info.hashKey = roomSong.hash;
                                info.songName = roomSong.song_name;
                                info.adjust = (int)adjust;
                                info.singerName = roomSong.singer;
                                info.lyricData = RecordStatHelper.convertLyricData(lyricCollection.lyricData);
                                info.playTime = roomSong.duration;
                                songCallback.onSongSelected(info);
                            }
                        }
                    }
                });
    }


    /**
     * Returns null for a null song, for any song_type other than 1, or when Gson throws on
     * songext_fields. The exception is only printed, so callers treat unparseable data as an
     * ordinary song.
     */
    public static KingPkSongInfo parseKingPkSong(RoomSong roomSong) {
        if (roomSong != null && roomSong.song_type == 1) {
            Gson gson = new Gson();
            KingPkSongInfo sInfo = null;
            try {
                sInfo = gson.fromJson(roomSong.songext_fields, KingPkSongInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sInfo;
        }
        return null;
    }
    /**
     * Only songType 3 is mapped: status 0 maps to 0, 2 to 2 and 1 to 3. For example, (1, 3) gives
     * 3, while (1, 2) or (5, 3) gives -1.
     */
    public static int mapSongStatus(int status, int songType) {
        if (songType == 3) {
            if (status == 0) {
                return 0;
            } else if (status == 2) {
                return 2;
            } else if (status == 1) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * A push stream yields code "2" and a pull stream yields "1".
     */
    public static String toStreamTypeCode(boolean isPush) {
        if(isPush) {
            return "2";
        }
        else {
            return "1";
        }
    }

}
