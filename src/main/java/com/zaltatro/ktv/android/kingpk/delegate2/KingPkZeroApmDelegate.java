/*
 * Collects per-PK diagnostics through setters and, at the end of a PK, either sends a failure
 * report or marks the APM entry as ended normally. startApmReport must be called first: it stores
 * the PK id, resets the state to 4, clears the scores, sizes, times, names and file size, and
 * marks the start. reportPkResult then reads the final PkProcessMsg and puts the user's own result
 * second. It counts the PK as successful when the user's total score is positive, or zero while
 * the opponent's state is -2.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collection;
import java.util.List;

/**
 * 上报PK结果的APM数据
 */
public class KingPkZeroApmDelegate extends KtvBaseDelegate {

    private boolean recording;
    private long startMillis;
    private long endMillis;

    private String sourceName;
    private long pkId;
    /**
     * Sent as the report code; reset to 4 on start and raised from 1 to 6 under the conditions in
     * reportPkResult.
     */
    private int pkState = 4;
    private String songId;
    /**
     * Package-private and reset on start; the report lists scoreB before scoreA.
     */
    float scoreA, scoreB, scoreC;
    private long fileSize;
    private String filePath;
    private int videoWidth;
    private int videoHeight;

    public KingPkZeroApmDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTimeRange(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setScores(float scoreA, float scoreB, float scoreC) {
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        this.scoreC = scoreC;
    }

    public void setPkState(int pkState) {
        this.pkState = pkState;
    }

    public int getPkState() {
        return pkState;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    boolean isApmEnabled() {
        // Tells whether APM is currently recording this PK entry.
        return ApmManager.getInstance().isRecording(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO);
    }

    public void startApmReport(long pkId) {
        this.pkId = pkId;
        pkState = 4;
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, -2L);
        // filePath and recording are not reset here, so they carry over from an earlier PK unless
        // set again.
        scoreA = scoreB = scoreC = 0;
        videoWidth = videoHeight = 0;
        startMillis = endMillis = 0;
        sourceName = songId = "";
        fileSize = 0;

        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkZeroApmDelegate", "start mPkId:" + this.pkId);
        }
    }

    public void reportPkResult(PkProcessMsg msg) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkZeroApmDelegate", "end mPkId:" + this.pkId);
        }
        if (msg == null) {
            return;
        }

        long pkId = this.pkId;
        // A PK id of 0 or less means startApmReport never ran with a valid id, so nothing is
        // reported.
        if (pkId <= 0) {
            return;
        }
        List<KingPkResult> pkResult = msg.getPkResult();
        // Needs two results, one for each player.
        if (CollectionUtils.isEmpty((Collection) pkResult) || pkResult.size() < 2) {
            return;
        }
        long userId = GlobalUser.getUserId();

        KingPkResult pa = pkResult.get(0);
        KingPkResult pb = pkResult.get(1);
        boolean hasSongInfo = hasSongInfo(msg);

        KingPkSongInfo sa = null;
        KingPkSongInfo sb = null;
        // Song info is used only when at least two entries exist; otherwise sa and sb stay null
        // and the check below returns.
        if (hasSongInfo && msg.getPkInfo().getSongInfo().size() >= 2) {
            sa = (KingPkSongInfo) msg.getPkInfo().getSongInfo().get(0);
            sb = (KingPkSongInfo) msg.getPkInfo().getSongInfo().get(1);
        }

        // 自己的结果换到第二个
        if (pa != null && pa.getPlayerId() == userId) {
            // Only a self result at index 0 is swapped; otherwise the user's result is taken to be
            // the one at index 1. After the swap, sb is the song at the user's original index.
            sb = sa;
            KingPkResult self = pa;
            pa = pb;
            pb = self;
        }

        // With a missing result or song, neither a report nor an end mark is sent.
        if (pb == null || sb == null || pa == null) {
            return;
        }

        // Example: a self total of 0 with the opponent's state at -2 takes the success branch; a
        // self total of 0 with the opponent in any other state, or a negative total, takes the
        // report branch.
        if (!(pb.getTotalScore() > 0 || (pb.getTotalScore() == 0 && pa.getState() == -2))) {
            String result = "";
            try {
                // If serialization fails, para1 is sent as an empty string.
                result = JsonUtils.toJson(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // State 1 becomes 6 when either score, truncated to int, is positive and a song id is
            // set. For example, scoreA 0.7 and scoreB 0 both truncate to 0, so the state stays 1.
            if (pkState == 1) {
                int pkScore = (int) scoreA;
                int competitorScore = (int) scoreB;

                if ((pkScore > 0 || competitorScore > 0) && !StringUtils.isEmpty(getSongId())) {
                    pkState = 6;
                }
            }

            // 拼参数别名
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, "para1", result);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, "para2", String.valueOf(pkId));

            // 拼参数值
            String format = videoWidth + "@" + videoHeight +
                    "@" + scoreB +
                    "@" + scoreA +
                    "@" + scoreC +
                    "@" + KGPermission.hasPermissions(activity, android.Manifest.permission.RECORD_AUDIO) +
                    "@" + PermissionHandler.hasStoragePermission(KGCommonApplication.getContext()) +
                    "@" + recording +
                    "@" + startMillis / 1000 +
                    "@" + endMillis / 1000 +
                    "@" + sourceName +
                    "@FileSize:" + fileSize + "@path:" + filePath;

            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, "format", format);

            // Sends the PK state as the code and the video width as the second value.
            ApmDurationReporter.report(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, String.valueOf(pkState),
                    String.valueOf(videoWidth), true);
        } else {
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_DOUGE_PK_ZEGO, -2L);
        }
    }

    private boolean hasSongInfo(PkProcessMsg msg) {
        // True only when the message has PK info with a non-empty song list.
        if (msg == null || msg.getPkInfo() == null || CollectionUtils.isEmpty((Collection) msg.getPkInfo
                ().getSongInfo())) {
            return false;
        }
        return true;
    }
}
