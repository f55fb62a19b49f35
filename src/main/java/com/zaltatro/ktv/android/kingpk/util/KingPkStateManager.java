/*
 * Process-wide singleton holding the state of one KingPk round. This covers a numeric phase 0 to 5
 * (described on the state field), readiness, retry and timeout counters, pause and finish flags,
 * an optional robot opponent id, a pitch grid, and round details written by the progress screen.
 * setState resets linked fields as a side effect, so the order of setState and the individual
 * setters matters. Query methods such as isRecording and getStatusCode read the phase, and
 * appendRobotId adds the robot id to outgoing JSON.
 */
package com.zaltatro.ktv.android.kingpk.util;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class KingPkStateManager {
    private int state = 0;//0：未开始 1：演唱 2：评分 3：结束 4：播放标准音 5：等待对方结束
    private DownlinkMsg downlinkMsg;
    private boolean inRoom = false;
    private boolean ready = false;
    private int retryCount;
    private boolean paused;
    private int timeoutCounter = 0;
    private boolean finished;
    private boolean active;

    /**
     * Returns the stored array itself, so writes made by the caller change the manager's grid.
     */
    public int[][] getPitchGrid() {
        return pitchGrid;
    }

    public void setPitchGrid(int[][] pitchGrid) {
        this.pitchGrid = pitchGrid;
    }

    private int[][] pitchGrid;
    private long robotId;//当前机器人Id

    public KingPkStateManager() {
        // Starts as a 2-by-1 grid of zeros until setPitchGrid replaces it.
        pitchGrid = new int[2][1];
    }

    public DownlinkMsg getDownlinkMsg() {
        return downlinkMsg;
    }

    public void setDownlinkMsg(DownlinkMsg downlinkMsg) {
        this.downlinkMsg = downlinkMsg;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getTimeoutCounter() {
        return timeoutCounter;
    }

    public void setTimeoutCounter(int timeoutCounter) {
        this.timeoutCounter = timeoutCounter;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getState() {
        return state;
    }

    /**
     * Example: setState(0) from phase 1 zeroes retryCount and timeoutCounter, clears ready,
     * finished, robotId, active and paused, and leaves inRoom and downlinkMsg alone. setState(1)
     * sets active and zeroes timeoutCounter, while phases 2, 3 and 5 change only state.
     */
    public void setState(int state) {
        this.state = state;
        if (this.state == 0) {
            setRetryCount(0);
            setTimeoutCounter(0);
            setReady(false);
            setFinished(false);
            setRobotId(0);
            //不要清除inroom
        }
        if (this.state == 1) {
            active = true;
            timeoutCounter = 0;
        } else if (this.state == 0 || this.state == 4) {
            active = false;
            paused = false;
            timeoutCounter = 0;
        }
    }

    private static volatile KingPkStateManager instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static KingPkStateManager getInstance() {
        if (instance == null) {
            synchronized (KingPkStateManager.class) {
                if (instance == null) {
                    instance = new KingPkStateManager();
                }
            }
        }
        return instance;
    }

    public boolean isRecording() {
        return state == 1;
    }

    public boolean isRecordingOrPlaying() {
        // True in phase 1 or phase 4.
        return isRecording() || isPlaying();
    }

    public boolean isPlaying() {
        return state == 4;
    }

    public boolean isWaiting() {
        return state == 5;
    }

    public boolean isScoring() {
        return state == 2;
    }

    public boolean isFinishing() {
        return state == 3;
    }

    public long getRobotId() {
        return robotId;
    }

    public void setRobotId(long robotId) {
        this.robotId = robotId;
    }

    public boolean isRobotReady() {
        // Needs both inRoom and a nonzero robotId; reset() clears both.
        return isInRoom() && hasRobot();
    }

    public boolean hasRobot() {
        return robotId != 0;
    }

    public String appendRobotId(String data) {
        return appendRobotId(data, this.robotId);
    }

    /**
     * 在json数据中追加 robotId 字段, robotId 为0时原样返回
     */
    public static String appendRobotId(String data, long robotId) {
        if (robotId == 0) {
            return data;
        }
        // Example with robotId 7: {"a":1} gains a robotId field of 7, while empty or unparsable
        // data becomes {"robotId":7}, so the unparsable text is dropped.
        JSONObject json = null;
        if (!StringUtils.isEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("robotId", robotId);
            return json.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // Reached only when put fails; the input is then returned unchanged.
        return data;
    }

    /**
     * Maps the phase to a status string. Phase 1 or 4 gives "1", phase 3 gives "2", phase 2 gives
     * "3" only for an anchor, and anything else, including phase 2 for a non-anchor, gives "4".
     * The phase is read through getInstance().
     */
    public String getStatusCode(boolean isAnchor) {
        String statusCode = "4";
        if (getInstance().isRecordingOrPlaying()) {
            statusCode = "1";
        } else if (getInstance().isFinishing()) {
            statusCode = "2";
        } else if (getInstance().isScoring() && isAnchor) {
            statusCode = "3";
        }
        return statusCode;
    }

    // ---- 进行页的这一局（KingPkProcessPresenter 写入） ----
    private boolean robotPk;//对手是机器人
    private boolean singerChannelPk;//明星频道里的 PK
    private boolean pkRunning;//进行页的一局在进行
    private boolean minimized;//PK 进行中进行页退到了后台
    private int flowStep;//0 对战中，1 匹配中，2 选歌中
    private boolean friendInvite;//好友约战
    private boolean inviteAgain;//对手邀请再来一局
    private int anotherRoundFlag;//1：这一局是再来一局
    private int protectCardFlag;//1：这一局用了护星卡

    public boolean isRobotPk() {
        return robotPk;
    }

    public void setRobotPk(boolean robotPk) {
        this.robotPk = robotPk;
    }

    public boolean isSingerChannelPk() {
        return singerChannelPk;
    }

    public void setSingerChannelPk(boolean singerChannelPk) {
        this.singerChannelPk = singerChannelPk;
    }

    public boolean isInPkProcess() {
        return pkRunning;
    }

    public void setPkRunning(boolean pkRunning) {
        this.pkRunning = pkRunning;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    /**
     * Values other than 1 and 2, including 0 for an ongoing battle, make both isMatchingMode and
     * isSongSelectMode return false.
     */
    public void setFlowStep(int flowStep) {
        this.flowStep = flowStep;
    }

    public boolean isMatchingMode() {
        return flowStep == 1;
    }

    public boolean isSongSelectMode() {
        return flowStep == 2;
    }

    /**
     * Sets these three fields together; inviteAgain is changed separately through setInviteAgain.
     */
    public void setInviteInfo(boolean friendInvite, int anotherRoundFlag, int protectCardFlag) {
        this.friendInvite = friendInvite;
        this.anotherRoundFlag = anotherRoundFlag;
        this.protectCardFlag = protectCardFlag;
    }

    public boolean isFriendInvite() {
        return friendInvite;
    }

    public int getAnotherRoundFlag() {
        return anotherRoundFlag;
    }

    public int getProtectCardFlag() {
        return protectCardFlag;
    }

    public boolean isInviteAgain() {
        return inviteAgain;
    }

    public void setInviteAgain(boolean inviteAgain) {
        this.inviteAgain = inviteAgain;
    }

    /**
     * 离开进行页要确认：一局在进行且还没结束（结束状态 3 直接离开）
     */
    public boolean needExitConfirm() {
        return pkRunning && state != 3;
    }

    /**
     * Clears only inRoom and robotId, leaving the phase, the counters and the progress-screen
     * fields as they are; setState(0), by contrast, keeps inRoom.
     */
    public void reset() {
        setInRoom(false);
        setRobotId(0);
    }

}
