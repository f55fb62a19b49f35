/*
 * Shows the lyric for one PK song range and keeps it in step with playback. setSongInfoAndLoad
 * resets the row state and gets a lyric file in one of two ways: by krcId, which reuses a
 * non-empty local file or else requests an access key and downloads the file, or by search.
 * onLoadLyricResult takes a parsed result, stores the LyricData, works out the first row and the
 * row count of the startTime to endTime range, and hands the data to the LyricLines player. After
 * setView has found and configured the view, startTicking runs a 60 ms loop that maps the service
 * play position into lyric time and reports it to the KingPkBattleView callback.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.Color;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.framework.lyric.LyricLoadResult;
import com.zaltatro.framework.lyric3.config.StartOffsetMode;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.lyric.KtvNewLyricView3;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricTokenRequest;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

public class KingPkLyricDelegate extends KtvBaseDelegate {
    /**
     * Comes from LyricLines.getInstance() and is released both in the constructor and in
     * onDestroy2. The view is registered with it in configLyricView, and setPlayTime followed by
     * refresh is how every position change reaches the screen.
     */
    protected LyricLines player = LyricLines.getInstance();

    /** 行数 */
    private int lineCount;

    /**
     * 播放位置，ms
     */
    private long playPosition;

    /** 同步歌词 */
    private long syncTime;
    /** 歌词播放偏移 */
    private long startOffset;
    private long pendingOffset;

    /** 歌词数据 */
    private LyricData lyricData;
    /** 歌词开始行号 */
    private int lyricIndex = 0;
    /** 歌曲信息 */
    private KingPkSongInfo songInfo;

    /** 开始范围时间 */
    private long startTime;
    /** 结束范围时间 */
    private long endTime;
    /** 范围开始时间 */
    private long segmentStart;
    /** 范围结束时间 */
    private long segmentEnd;

    /** 歌词 */
    private KtvNewLyricView3 lyricView;

    /**
     * Receives updateTimeline on every tick. It may be null, in which case ticks still move the
     * lyric but report nothing.
     */
    private KingPkBattleView callback;

    /** 是否播放中 */
    private boolean playing;
    /** 歌词是否已加载 */
    private boolean lyricReady = false;

    /**
     * Each run reads the position from DefaultKtvService, syncs the lyric, notifies the callback,
     * and then calls startTicking to post itself again. The loop therefore keeps going until
     * stopTicking removes the pending post.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            final long curPos = DefaultKtvService.getInstance().getPlayPositionMs();
            syncLyric(curPos);
            notifySync(curPos);
            startTicking();
        }
    };

    public int getLineCount() {
        return lineCount;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSegmentStart() {
        return segmentStart;
    }
    public KingPkLyricDelegate(KtvBaseFragment fragment) {
        super(fragment);
        // Clears whatever the player still holds, so lyric data from an earlier screen is not
        // drawn before this song loads.
        player.release();
    }

    public int getLyricIndex() {
        return lyricIndex;
    }

    public void setPlayPosition(long timeMs) {
        playPosition = timeMs;
        // In this class shouldApplyOffset returns false, so startOffset is set to 0 here. Only a
        // subclass that returns true would use timeMs as the offset.
        if (shouldApplyOffset()) {
            this.startOffset = timeMs;
        } else {
            this.startOffset = 0;
        }
    }

    public void setSongInfo(KingPkSongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    /**
     * Sets the lyric time window, in ms, that syncLyric clamps to and that onLoadLyricResult uses
     * to pick rows. Call it before the load result arrives, because the rows are computed from it
     * only once.
     */
    public void setLyricRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.pendingOffset = 0;
    }

    public void setSegmentRange(long segStart, long segEnd) {
        this.segmentStart = segStart;
        this.segmentEnd = segEnd;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        // The view must exist before onLoadLyricResult runs, or the play range is not applied to
        // it.
        initLyricView();
    }

    private void initLyricView() {
        lyricView = (KtvNewLyricView3) ViewUtils.findView(contentView, R.id.ktv_lyric_view);
        configLyricView();
    }

    private void configLyricView() {
        lyricView.setPlayCellBig(false);
        // 已唱的颜色
        lyricView.setPlayFrontColor(activity.getResources().getColor(R.color.ktv_kingpk_lyric_front_color));
        lyricView.setDefaultMsgColor(Color.WHITE);
        //大小
        lyricView.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.ktv_kingpk_lyric_txt_size));
        lyricView.setNotPlayColor(Color.WHITE);
        lyricView.setShowHighLightPlayColor(false);
        lyricView.setHighLightPlayColor(0);
        lyricView.setStartOffsetMode(StartOffsetMode.FIRST);
        lyricView.setCellMargin(activity.getResources().getDimension(R.dimen.ktv_kingpk_lyric_cell_margin));

        lyricView.setCellRowMargin(CommonUtils.dpToPx(activity, 3));
        lyricView.setFadeMode(true);
        lyricView.setCanSlide(false);
        lyricView.setBreakLine(false);
        lyricView.setScrollToCellLine(true);
        lyricView.setDefaultMsg(activity.getString(R.string.kugou_slogan));
        // Registration is what lets player.refresh draw into this view. This method relies on
        // activity already being set.
        player.addLyricView(lyricView);

    }

    private void notifySync(long time) {
        if (callback != null) {
            callback.updateTimeline(time, startTime, endTime,
                    startOffset, segmentStart, segmentEnd);
        }
    }

    public long getSyncTime() {
        return syncTime;
    }

    /**
     * Does nothing until a lyric has loaded successfully or when the position is zero or negative.
     * In those cases the view stays wherever seekToStart left it.
     */
    public void syncLyric(long curPos) {
        if (!lyricReady) {
            return;
        }
        if (curPos <= 0) {
            return;
        }

        // shouldApplyOffset is false in this class, so isRecord is true and the segment-relative
        // formula below is kept.
        final boolean isRecord = !shouldApplyOffset();

        // Converts a segment position into song time. For example, with startTime 60000,
        // segmentStart 2000, curPos 7000 and offset 0, the result is 65000.
        long syncPos = startTime + curPos - segmentStart + startOffset;
        if (!isRecord) {
            syncPos = curPos + startOffset;
        }
        // Holds the value before clamping, so getSyncTime can report a time outside the lyric
        // range.
        this.syncTime = syncPos;
        // Keeps the time strictly inside the range. A value at or before startTime becomes
        // startTime+1 (for example 60000 becomes 60001), and a value at or after endTime becomes
        // endTime-1. Values that are zero or negative are left as they are.
        if (syncPos > 0 && syncPos <= startTime + startOffset) {
            syncPos = startTime+1;
        }
        if (syncPos > 0 && syncPos >= endTime + startOffset) {
            syncPos = endTime - 1;
        }
        // Attaches the stored data again if the player has none, for example after it was
        // released.
        if (player.getLyricData() == null) {
            if (lyricData != null) {
                player.setLyricData(lyricData);
            }
        }
        player.setPlayTime(syncPos);
        player.refresh();
    }

    public void startTicking() {
        if (getHandler() == null) {
            return;
        }
        // Removes any pending post first, so that repeated calls never leave two loops running.
        stopTicking();
        playing = true;
        getHandler().postDelayed(tickTask, 60L);
    }

    public void stopTicking() {
        if (getHandler() == null) {
            return;
        }
        playing = false;
        getHandler().removeCallbacks(tickTask);
    }

    /**
     * 加载歌曲的歌词文件
     */
    public void setSongInfoAndLoad(KingPkSongInfo songInfo, KtvLyricHelper.LyricCallback listener) {
        // A null song leaves all previous state untouched.
        if (songInfo == null) {
            return;
        }
        String singerName = songInfo.getSingerName();
        String songName = songInfo.getSongName();
        long duration = songInfo.getPlayTime();
        String hashKey = songInfo.getHashKey();
        int songId = songInfo.getSongId();

        // Resets this state before loading, so syncLyric is a no-op until onLoadLyricResult
        // succeeds.
        lyricReady = false;
        lineCount = 0;
        syncTime = 0;
        lyricIndex = 0;

        // A positive krcId selects direct download by that id. Zero or a negative value falls back
        // to searching by singer, name, duration and hash.
        if (songInfo.getKrcId() > 0) {
            fetchLyricByKrc(songInfo, hashKey, songId, listener);
        } else {
            KtvLyricHelper.searchLyric(activity, songInfo.getSongId(),
                    singerName, songName, duration, hashKey, listener);
        }

    }

    /**
     * 按 krcId 加载歌词文件，本地已有时直接回调
     */
    private void fetchLyricByKrc(final KingPkSongInfo songInfo,
                                 final String hashKey,
                                 final int lyricId,
                                 final KtvLyricHelper.LyricCallback listener) {
        if (songInfo == null) {
            return;
        }

        final String songId = String.valueOf(songInfo.getKrcId());

        final LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.setLyricId(String.valueOf(songInfo.getKrcId()));
        final String lyricPath = KtvLyricHelper.getLyricPath(songId);
        // The local file is named by krcId and must be non-empty. A cached file counts only when
        // there is a listener; with a null listener the token request still runs.
        if (FileUtils.exists(lyricPath) && FileUtils.getFileSize(lyricPath) > 0) {
            if (listener != null) {
                listener.onSuccess(lyricPath, songId);
                return;
            }
        }
        LyricTokenRequest lyricDownloadManager = new LyricTokenRequest(activity);
        lyricDownloadManager
                .requestToken(songInfo.getKrcId(), new LyricTokenRequest.TokenCallback() {
                    @Override
                    public void onTokenLoaded(String accesskey) {
                        // An empty key shows the failure message and tells the listener the
                        // load failed.
                        if (StringUtils.isEmpty(accesskey)) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("KingPkLyricDelegate", "dev accesskey download fail accesskey is null");
                            }
                            showLyricLoadFailed();
                            if (listener != null) {
                                listener.onFail(-1);
                            }
                            return;
                        }
                        // The file is downloaded with the received key, and the listener gets the
                        // outcome.
                        KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(hashKey, songInfo.getSongId(), songId, 0), accesskey, listener);
                    }

                    @Override
                    public void onTokenError(int status, String msg, ProtocolError error) {
                        if (listener != null) {
                            listener.onFail(status);
                        }
                    }
                });
    }

    /**
     * 歌词加载完成回调
     */
    public void onLoadLyricResult(LyricLoadResult info, String lyricPath, int fileLyricDuration,
                                   String hashKey, String lyricId) {
        // A null result changes nothing.
        if (info == null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev onLoadLyricSuccess info=null");
            }
            return;
        }
        if (!info.failed) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev onLoadLyricSuccess lyricId:" + lyricId + " hashKey:" + hashKey);
            }
            if (songInfo != null) {
                songInfo.setLyricPath(lyricPath);
            }
            lyricData = info.lyricData;
            if (lyricData == null) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev onLoadLyricSuccess mLyricData=null");
                }
                return;
            }
            // lyricReady is set only when parsing succeeded and returned data, so a null lyricData
            // leaves the tick loop without effect.
            lyricReady = true;
            long playTime = endTime - startTime;

            // Mended: a lookup of the song's lyric match info (KtvLyricLoader.findMatchInfo) stood
            // here, whose hash only went into an unused local; the app keeps no lyric match store.
            // The row that holds the first millisecond after startTime.
            int lineIndex = RecordStatHelper.findRowIndex(lyricData, startTime + 1, null, null, startOffset);

            // The overlap check below needs a following row, so it is skipped when lineIndex is
            // negative or is the last row.
            int nextLineIndex = lineIndex + 1;
            long[] startTimes = lyricData.getRowBeginTimes();
            long[] stayTimes = lyricData.getRowDurations();
            if (lineIndex < startTimes.length
                    && lineIndex < stayTimes.length
                    && lineIndex >= 0
                    && nextLineIndex < startTimes.length
                    && nextLineIndex >= 0) {
                // Block-local end of the found row (begin time plus duration). Inside this block
                // it shadows the endTime field.
                long endTime = startTimes[lineIndex] + stayTimes[lineIndex];
                long nextStart = startTimes[nextLineIndex];
                // If the found row runs past the start of the next row and that next row begins
                // exactly at startTime, counting starts from the next row. For example, a row at
                // 58000 lasting 3000 ends at 61000, the next row starts at 60000, and startTime is
                // 60000, so lineIndex advances by one.
                if (endTime > nextStart) {
                    if (nextStart == startTime) {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("KingPkLyricDelegate", "dev 片段开始时上一句的结束时间大于片段开始时间，上一句不能打分 nextRowStartIndex:" + nextLineIndex + " startIndex:" + lineIndex);
                        }
                        lineIndex = nextLineIndex;
                    }
                }
            }
            lyricIndex = lineIndex;
            // Counts the rows from the first row up to the row that holds endTime-1, inclusive.
            // For example, rows 12 through 19 give 8.
            lineCount = RecordStatHelper.findRowIndex(lyricData, endTime -1, null, null, startOffset) - lineIndex + 1;
            int tmpCompare = playTime < 0 ? -1 : (playTime == 0 ? 0 : 1);
            player.setLyricData(lyricData);

            // The range is applied only when it is non-empty and non-negative. The values are cast
            // to int for the view.
            if (startTime >= 0 && endTime > 0 && endTime > startTime) {
                if (lyricView != null) {
                    lyricView.setPlayRange((int) startTime, (int) endTime);
                }
            }
            // Shows the start of the range straight away, before any tick arrives.
            seekToStart();

        } else {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev onLoadLyricFail 解析失败 lyricId:" + lyricId + " hashKey:" + hashKey);
            }
            showLyricLoadFailed();
            // Deleting the unparsable file stops fetchLyricByKrc from reusing it on the next load.
            FileUtils.deleteFile(lyricPath, 0);
        }
    }

    /**
     * Safe to call before setView, because it returns while the view is still null.
     */
    public void showLyricLoadFailed() {
        if (lyricView == null) {
            return;
        }
        lyricView.setDefaultMsg("下载歌词失败");
        lyricView.invalidate();
    }

    public void seekToStart() {
        player.setPlayTime(startTime);
        player.refresh();
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    /**
     * Stops the tick loop first, so no post runs after the callback is dropped and the player is
     * released.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        stopTicking();
        setCallback((KingPkBattleView)null);
        if (player != null) {
            player.release();
        }
    }
    public void setCallback(KingPkBattleView callback) {
        this.callback = callback;
    }

    /**
     * The condition that chooses between offset and record-style time mapping. Here it is fixed at
     * false.
     */
    public boolean shouldApplyOffset() {
        return false;
    }

}
