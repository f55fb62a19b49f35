/*
 * Shows the lyrics for one PK battle and keeps them in step with playback. A lyric file is found
 * by its krc id (a cached file, or else a token and a download) or by a song search. It is parsed
 * into the shared LyricLines loader, and the rows inside the battle range are worked out. Callers
 * set the battle range and the piece range before the offset base, because the offset is kept only
 * when the two ranges match. After startSync, a runnable repeats every 60 ms until stopSync or
 * onDestroy2. It reads a position from the battle view, maps it into the lyric timeline, seeks the
 * loader and reports the timeline back.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.lyric.KtvNewLyricView3;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricTokenRequest;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvRecordService;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 
 * PK对战歌词
 * */
public class KingPkLyricDelegate2 extends KtvBaseDelegate {

    /**
     * Filled in by onLyricLoaded from the rows found just inside both range ends; 0 until a lyric
     * parses.
     */
    private int rowCount; // 总歌词行数 结束行-开始行
    /**
     * The offset that is actually added to positions. It equals offsetBase only while the piece
     * range matches the battle range, and is 0 otherwise.
     */
    private long lyricOffset; // 歌词偏移量

    private long offsetBase; // 设置的偏移量
    /**
     * Only positive readings are stored, so a zero reading keeps the last good value; setRange
     * resets this and playingPosition to 0.
     */
    private long pausedPosition; // 暂停歌词的进度
    private long playingPosition; // 播放歌词的进度
    
    /**
     * Both battle ends are in the lyric timeline; they bound the seek clamp, the counted rows and
     * the view's play range.
     */
    private long rangeStart; // 对战开始的位置
    private long rangeEnd; // 对战结束的位置

    /**
     * A process-wide instance: loadLyric attaches lyricView to it, and onDestroy2 detaches the
     * view before releasing it.
     */
    protected LyricLines lyricLoader;
    private LyricData lyricData; // 歌词分析后的原始数据
    private KtvNewLyricView3 lyricView;
    private int currentRow = 0; // 当前行数
    /**
     * Piece bounds are in the player's timeline; seekLyric subtracts pieceStart to map a piece
     * into the battle range.
     */
    private long pieceStart; // 片段的开始时间
    private long pieceEnd; // 片段的结束时间

    private boolean lyricLoaded = false;

    private KingPkSongInfo songInfo; // 歌曲信息
    /**
     * The mapped lyric position from the last seekLyric call, before it is clamped to the range.
     */
    private long position; // 歌词当前的位置
    /**
     * True between startSync and stopSync; seekLyric does nothing while it is false.
     */
    private boolean lyricRunning; // 歌词是否正在跑动
    
    private RobotPlayDelegate lyricListener;

    public int getRowCount() {
        return rowCount;
    }

    public long getOffsetBase() {
        return offsetBase;
    }

    public long getPausedPosition() {
        return pausedPosition;
    }
    
    public long getPlayingPosition() {
        return playingPosition;
    }

    public long getLyricOffset() {
        return lyricOffset;
    }
    
    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public long getPieceStart() {
        return pieceStart;
    }

    public KingPkLyricDelegate2(KtvBaseFragment activity) {
        super(activity);
        lyricLoader = LyricLines.getInstance();
    }

    public void setSongInfo(KingPkSongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public void setLyricListener(RobotPlayDelegate lyricListener) {
        this.lyricListener = lyricListener;
    }

    public KtvNewLyricView3 getLyricView() {
        return lyricView;
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    /**
     * Both remembered positions belong to the previous range, so they are cleared here; call
     * setOffsetBase afterwards so lyricOffset is checked against the new range.
     */
    public void setRange(long startTime, long endTime) {
        this.rangeStart = startTime;
        this.rangeEnd = endTime;
        pausedPosition = 0;
        playingPosition = 0;
    }

    public void setPieceRange(long startTime, long endTime) {
        this.pieceStart = startTime;
        this.pieceEnd = endTime;
    }

    public boolean isLyricRunning() {
        return lyricRunning;
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        initView();
    }

    public int getCurrentRow() {
        return currentRow;
    }
    
    /**
     * The offset is kept only for a full-range battle, because a partial piece is already mapped
     * through rangeStart. The check reads both ranges, so they must be set first.
     */
    public void setOffsetBase(long offset) {
        this.offsetBase = offset;

        // 如果在全段对战，offsetBase要限制一下
        if (isPieceFullRange()) {
            lyricOffset = offsetBase;
        } else {
            lyricOffset = 0;
        }
    }

    /**
     * Both ends must match exactly: a range of 30000..90000 with a piece of 30000..90000 is full,
     * but a piece of 0..60000 is not.
     */
    public boolean isPieceFullRange() {
        return rangeStart == pieceStart && pieceEnd == rangeEnd;
    }

    /** 绑定控件 */
    private void initView() {
        lyricView = (KtvNewLyricView3) ViewUtils.findView(contentView, R.id.ktv_lyric_view);
        reConfigLyricView();
    }

    /** 对歌词控件设置属性 */
    private void reConfigLyricView() {
        // The view shows three lines in white with no highlight, sliding or line breaking, scrolls
        // to the current row and shows the slogan until a lyric loads.
        lyricView.setPlayCellBig(false);
        lyricView.setPlayFrontColor(activity.getResources().getColor(R.color.ktv_kingpk_lyric_front_color));
        lyricView.setMaxCellLine(3);
        lyricView.setDefaultMsgColor(Color.WHITE);
        lyricView.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.ktv_kingpk_lyric_txt_size));
        lyricView.setNotPlayColor(Color.WHITE);
        lyricView.setShowHighLightPlayColor(false);
        lyricView.setHighLightPlayColor(0);
        lyricView.setStartOffsetMode(com.zaltatro.framework.lyric3.config.StartOffsetMode.FIRST);
        lyricView.setCellMargin(activity.getResources().getDimension(R.dimen.ktv_kingpk_lyric_cell_margin));
        lyricView.setCellRowMargin(CommonUtils.dpToPx(activity, 3.0F));
        lyricView.setFadeMode(false);
        lyricView.setCanSlide(false);
        lyricView.setBreakLine(false);
        lyricView.setScrollToCellLine(true);
        lyricView.setDefaultMsg(activity.getString(R.string.kugou_slogan));
    }

    /** 重新刷新歌词布局 */
    public void refreshLayout() {
        // Acts only when the view sits in a RelativeLayout; it is stretched to the screen width
        // and its cells are rebuilt so the rows are laid out for the new width.
        if (lyricView != null && lyricLoader != null) {
            if (lyricView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                lyricView.getLayoutParams().width = CommonUtils.getScreenSize(activity)[0];
                lyricView.resetCells();
                lyricView.requestLayout();
            }
        }
    }
    
    /** 通知进度 */
    private void notifyProgress(long currentPos) {
        // With no battle view set, the timeline simply isn't updated.
        if (progressProvider != null) {            
            // 更新时间轴
            progressProvider.updateTimeline(currentPos, rangeStart, rangeEnd, lyricOffset, this.pieceStart, pieceEnd);
        }
    }

    /** 是否正在播放 */
    private boolean isPlayerPlaying() {
        // False when no battle view is set, which sends the sync runnable to its paused branch.
        return progressProvider != null && progressProvider.isRunning();
    }

    public long getPosition() {
        return position;
    }

    /**
     * Maps a player position into the lyric timeline and moves the loader there; it is called by
     * the sync runnable and by resumeLyric.
     */
    public void seekLyric(long currentPos) {
        if (!lyricRunning) {
            return;
        }

        // Zero or negative positions are ignored, so the lyric stays where it was.
        if (currentPos <= 0) {
            return;
        }

        // 是否非全段对战
        boolean isRendering = !isPieceFullRange();
        // 设置歌词的位置==play歌词开始的位置+（当前位置 - 片段开始位置) + 偏移量
        position = rangeStart + (currentPos - pieceStart) + lyricOffset;
        if (!isRendering) {
            // 是否全段歌词，直接用currentPos+offset
            position = currentPos + lyricOffset;
        }
        long seekPosition = position;
        // 不能小于开始的位置，加一点偏差
        if (seekPosition > 0 && seekPosition <= rangeStart + lyricOffset) {
            seekPosition = 1 + rangeStart;
        }
        // 不能大于结束的位置，减一点偏差
        if (seekPosition > 0 && seekPosition >= rangeEnd + lyricOffset) {
            // Likewise, currentPos 95000 gives 95200, which is >= 90200, so the seek goes to
            // 89999.
            seekPosition = rangeEnd - 1;
        }

        lyricLoader.setPlayTime(seekPosition);
        // Setting the play time alone does not redraw; refresh pushes the new time to the attached
        // views.
        lyricLoader.refresh();
    }

    // 开始同步歌词进度
    public void startSync() {
        // Without a handler, both start and stop do nothing and lyricRunning keeps its old value.
        if (getHandler() == null) {
            return;
        }

        // Clearing any pending run first leaves exactly one runnable queued, even when startSync
        // is called twice or by the runnable itself.
        stopSync();

        this.lyricRunning = true;
        // 60毫秒同步一次歌词
        this.getHandler().postDelayed(this.progressRunnable, 60);
    }

    public void stopSync() {
        if (getHandler() == null) {
            return;
        }

        this.lyricRunning = false;
        this.getHandler().removeCallbacks(this.progressRunnable);
    }

    /** 同步歌词进度，执行后再次投递自身 */
    private Runnable progressRunnable = new Runnable() {
        // Ends by calling startSync, which queues the next run in 60 ms, so the loop lasts until
        // stopSync or onDestroy2 removes it.
        @Override
        public void run() {
            if (isPlayerPlaying()) {
                long currentPos = 0;
                if (progressProvider != null) {
                    currentPos = progressProvider.getCurrentPosition();
                } else {
                    currentPos = DefaultKtvService.getInstance().getPlayPositionMs();
                }
                if (currentPos > 0) {
                    playingPosition = currentPos;
                }
                // 只有大于0，才需要seek歌词
                seekLyric(currentPos);
                notifyProgress(currentPos);
            } else {
                long currentPos = 0;
                if (progressProvider != null) {
                    // While the player is not running, the battle view's getDuration value is
                    // taken as the position. If that is 0 and the record service state is 5, the
                    // record service's play position is used instead.
                    currentPos = progressProvider.getDuration();
                    if (currentPos == 0 && KtvRecordService.getInstance().getRecordState() == 5) {
                        currentPos = KtvRecordService.getInstance().getPlayPositionMs();
                    }
                } else {
                    // With no battle view set, the position comes from the sync service's RTMP
                    // accompaniment timestamp.
                    currentPos = KtvSyncService.getInstance().getRtmpAccompanyPts();
                }

                if (currentPos > 0) {
                    pausedPosition = currentPos;
                }

                notifyProgress(currentPos);
                seekLyric(currentPos);
            }
            startSync();
        }
    };

    public void loadLyric(final KingPkSongInfo info) {
        if (info == null) {
            return;
        }
        // Release clears the shared loader, so lyricView is attached again before the new lyric is
        // set; the row state is reset so getters don't report the previous song.
        lyricLoader.release();
        lyricLoader.addLyricView(lyricView);
        final String singerName = info.getSingerName();
        final String name = info.getSongName();
        final long durationMs = info.getPlayTime();
        final String hashKey = info.getHashKey();
        final int songId = info.getSongId();

        lyricLoaded = false;
        lyricData = null;
        rowCount = 0;
        position = 0;
        currentRow = 0;
        if (info.getKrcId() > 0) {
            loadLyricByKrcId(info, hashKey, songId, true);
            return;
        }
        // Songs without a krc id are searched by id, singer, name, duration and hash; a failed
        // search shows the error text.
        KtvLyricHelper.searchLyric(activity, info.getSongId(), singerName, name, durationMs, hashKey,
                new KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onSuccess(String path, String lyricId) {
                        onLyricLoaded(path, songId, hashKey, lyricId);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        showLyricError();
                    }
                });
    }

    /** 拉歌词从krcId 开始*/
    private void loadLyricByKrcId(final KingPkSongInfo info, final String hashKey, final int songId, boolean needCallback) {
        // A cached, non-empty file is used directly only when needCallback is set. Otherwise a
        // token is requested and the lyric is downloaded with it. With needCallback false, the
        // download runs with no callback, but an empty token still shows the error text.
        if (info == null) {
            return;
        }
        String krcId = String.valueOf(info.getKrcId());
        final LyricInfo songlyric = new LyricInfo();
        songlyric.setLyricId(String.valueOf(info.getKrcId()));
        String path = KtvLyricHelper.getLyricPath(krcId);
        if (FileUtils.isFileExist(path) && FileUtils.getFileSize(path) > 0 && needCallback) {
            onLyricLoaded(path, songId, hashKey, krcId);
            return;
        }
        LyricTokenRequest protocol = new LyricTokenRequest(this.activity);
        protocol.requestToken(info.getKrcId(), new LyricTokenRequest.TokenCallback() {
            @Override
            public void onTokenLoaded(String accesskey) {
                if (StringUtils.isEmpty(accesskey)) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("KingPkLyricDelegate", "xyz accesskey download fail accesskey is null");
                    }
                    showLyricError();
                    return;
                }
                if (!needCallback) {
                    KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(hashKey, songId, krcId, 0), accesskey, null);
                    return;
                }
                KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(hashKey, songId, krcId, 0), accesskey, new KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onSuccess(String path, String lyricId) {
                        onLyricLoaded(path, songId, hashKey, lyricId);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        showLyricError();
                    }
                });
            }

            @Override
            public void onTokenError(int errorCode, String errorMsg, ProtocolError protocolError) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("KingPkLyricDelegate", "xyz accesskey download fail");
                }
                if (needCallback) {
                    showLyricError();
                }
            }
        });

    }

    /** 拉歌词带回调 */
    public void loadLyricWithCallback(final KingPkSongInfo info, final KtvLyricHelper.LyricCallback callback) {
        // Fetches in the same order as loadLyric but does not touch the loader or the view; it
        // only reports the path and lyric id to callback. An empty token gives onFail(0), and a
        // token error passes its own code on.
        if (info == null) {
            return;
        }
        final String singerName = info.getSingerName();
        final String name = info.getSongName();
        final long durationMs = info.getPlayTime();
        final String hashKey = info.getHashKey();
        if (info.getKrcId() > 0) {
            final String krcId = String.valueOf(info.getKrcId());
            final LyricInfo songlyric = new LyricInfo();
            songlyric.setLyricId(String.valueOf(info.getKrcId()));
            String path = KtvLyricHelper.getLyricPath(krcId);
            if (FileUtils.isFileExist(path) && FileUtils.getFileSize(path) > 0) {//本地存在的情况
                // 歌词从krcid开始拉, 本地文件存在, 直接走回调
                if (callback != null) {
                    callback.onSuccess(path, krcId);
                }
                return;
            }
            LyricTokenRequest protocol = new LyricTokenRequest(this.activity);
            protocol.requestToken(info.getKrcId(), new LyricTokenRequest.TokenCallback() {
                @Override
                public void onTokenLoaded(String accesskey) {
                    if (StringUtils.isEmpty(accesskey)) {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("KingPkLyricDelegate", "xyz accesskey download fail accesskey is null");
                        }
                        if (callback != null) {
                            callback.onFail(0);
                        }
                        return;
                    }
                    KtvLyricHelper.downloadLyric(activity, KtvLyricHelper.createLyricParam(hashKey, info.getSongId(), krcId, 0), accesskey, callback);
                }

                @Override
                public void onTokenError(int errorCode, String errorMsg, ProtocolError protocolError) {
                    if (callback != null) {
                        callback.onFail(errorCode);
                    }
                }
            });

            return;
        }

        KtvLyricHelper.searchLyric(activity, info.getSongId(), singerName, name, durationMs, hashKey, callback);
    }

    /** 歌词下载完成 */
    private void onLyricLoaded(String lyricPath, int songId, String hashKey, String lyricId) {
        // A null result returns without any message. A failed parse shows the error and deletes
        // the file, so the cache check in the krc path will not reuse it.
        LyricLoadResult result = lyricLoader.loadLyric(lyricPath);
        if (result == null) {
            if (LogUtils.isDebug()) {
                LogUtils.info("xyz onLoadLyricSuccess info=null");
            }
            return;
        }
        if (!result.failed) {
            if (LogUtils.isDebug()) {
                LogUtils.info("xyz onLoadLyricSuccess lyricId:" + lyricId + " hashKey:" + hashKey);
            }
            if (songInfo != null) {
                songInfo.setLyricPath(lyricPath);
            }
            lyricData = result.lyricData;
            if (lyricData == null) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("xyz onLoadLyricSuccess mLyricData=null");
                }
                return;
            }
            lyricLoaded = true;
            long duration = rangeEnd - rangeStart;
            //如果lyricid为空，根据hashkey查询
            // Mended: an empty lyricId was looked up by hash here (SongHelper.getSongLyricInfo) for
            // the stat below; the app keeps no store of lyric ids by song, so the stat keeps it empty.
            // Looked up 1 ms inside each end, so a row that begins exactly at rangeEnd is not
            // counted.
            int startIndex = RecordStatHelper.findRowIndex(lyricData, rangeStart + 1, null, null, lyricOffset);
            int nextRowStartIndex = startIndex + 1;
            long[] startLyricTimeArray = lyricData.getRowBeginTimes();
            long[] wordCountArray = lyricData.getRowDurations();
            // Checks both arrays and the next index, so the adjustment is skipped when the found
            // row is the last one or falls outside the arrays.
            if (startIndex < startLyricTimeArray.length
                    && startIndex < wordCountArray.length
                    && startIndex >= 0
                    && nextRowStartIndex < startLyricTimeArray.length
                    && nextRowStartIndex >= 0) {
                // A row that runs past a next row starting exactly at rangeStart is dropped from
                // the count. For example, a row at 10000 lasting 5000 ends at 15000, past the next
                // row at 14000 == rangeStart, so counting starts at the next row.
                if ((startLyricTimeArray[startIndex] + wordCountArray[startIndex]) > startLyricTimeArray[nextRowStartIndex]
                        && startLyricTimeArray[nextRowStartIndex] == rangeStart) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("KingPkLyricDelegate", "xyz 片段开始时上一句的结束时间大于片段开始时间，上一句不能打分"
                                + " nextRowStartIndex:" + nextRowStartIndex + " startIndex:" + startIndex);
                    }
                    startIndex = nextRowStartIndex;
                }
            }
            currentRow = startIndex;
            int endIndex = RecordStatHelper.findRowIndex(lyricData, rangeEnd - 1, null, null, lyricOffset);
            // For example, startIndex 3 and endIndex 7 give 5 rows; currentRow starts at the first
            // counted row.
            rowCount = endIndex - startIndex + 1;
            // Fields joined by '#': song id, duration (negative values become 0), row count, lyric
            // id and both range ends.
            String values = songId + "#" + (duration <= 0 ? 0 : duration) + "#" + rowCount + "#" + lyricId + "#" + rangeStart + "#" + rangeEnd;


            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_pkpage_pksonginfo", values);
            lyricLoader.setLyricData(lyricData);
            // The play range is set only for a non-negative, ordered range; the long ends are cast
            // to int milliseconds.
            if (rangeStart >= 0 && rangeEnd > 0 && rangeEnd > rangeStart && lyricView != null) {
                lyricView.setPlayRange((int) rangeStart, (int) rangeEnd);
            }
            resumeLyric();

        } else {
            if (LogUtils.isDebug()) {
                LogUtils.info("xyz onLoadLyricFail 解析失败 lyricId:" + lyricId + " hashKey:" + hashKey);
            }
            showLyricError();
            // 删除解析失败的歌词文件
            FileUtils.deleteFile(lyricPath, 0);
        }
    }

    /** 显示歌词加载失败 */
    private void showLyricError() {
        if (lyricView == null) {
            return;
        }
        lyricView.setDefaultMsg("下载歌词失败");
        lyricView.invalidate();
    }

    /**
     * A full range goes through seekLyric, so the offset and clamping apply, but it returns early
     * unless sync is running and rangeStart is positive. A piece moves the loader straight to
     * rangeStart.
     */
    public void resumeLyric() {
        // 全段唱，跳到设置的时间戳开跳
        if (isPieceFullRange()) {
            seekLyric(rangeStart);
        } else {
            // 跳到对战开始的位置
            lyricLoader.setPlayTime(rangeStart);
            lyricLoader.refresh();
        }
    }

    /**
     * The battle view that gives play state and positions and receives timeline updates;
     * onDestroy2 clears it.
     */
    private KingPkBattleView progressProvider;

    public void setProgressProvider(KingPkBattleView r) {
        this.progressProvider = r;
    }

    @Override
    public void onDestroy2() {
        // The view is detached from the shared loader before it is released, and sync is stopped
        // so no further runs are queued.
        super.onDestroy2();
        if (this.lyricLoader != null) {
            this.lyricLoader.removeLyricView(this.lyricView);
        }

        stopSync();

        this.setProgressProvider(null);
        if (this.lyricLoader != null) {
            lyricLoader.release();
        }

    }

}
