/*
 * Simulates a King PK match against a robot using a server process message instead of a live
 * stream. requestFakeMatch stores that message in KingPkStateManager, and loadDownlinkData reads
 * it back and finds which player is the user and which is the robot. The match is then played by
 * mutating that one DownlinkMsg and posting a DougeFakeMatchEvent through EventBus, each 1500 ms
 * after it is queued. startFakeMatch sends level (0,0) and then (1,0); advanceRound(0, …) sends
 * round-two data as (1,1); a later advanceRound builds the win/tie/loss results, sends (1,1) and
 * submits the result.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.DougePlayerScores;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kingpk.event.DougeFakeMatchEvent;
import com.zaltatro.ktv.android.kingpk.request.PkProcessRequest;
import com.zaltatro.ktv.android.kingpk.request.PkResultSubmitRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 假PK控制器
 */
class FakeMatchController extends KtvBaseDelegate {

    private DownlinkMsg downlinkMsg;       //缓存的对战中PK数据
    private List<PkPlayer> players;         //PK玩家信息
    private List<KingPkSongInfo> songs;     //PK歌曲信息
    private PkPlayer myPlayer;              //我的PK玩家信息
    /**
     * Indices into players of the last non-robot and the last robot entries found by
     * loadDownlinkData.
     */
    private int myIndex;
    private int robotIndex;
    /**
     * Score grid indexed [playerIndex][0]. On load it is replaced by the state manager's pitch
     * grid, which carries the robot's score from the server; advanceRound writes the user's score
     * into the user's row.
     */
    private int[][] scoreDetail = new int[2][1];

    public interface FakeMatchCallback {
        void onSuccess(PkProcessMsg pkProcessMsg, PkPlayer player);

        void onFailure(int code, String msg);
    }


    public FakeMatchController(KtvBaseFragment fragment) {
        super(fragment);
        // Picks up any match already stored in the state manager, so a controller created after
        // requestFakeMatch can start right away.
        ensureLoaded();
    }

    public void ensureLoaded() {
        if (downlinkMsg == null) {
            loadDownlinkData();
        }
    }

    public boolean isReady() {
        return KingPkStateManager.getInstance().isInRoom();
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    /**
     * 请求假PK
     *
     * @param data     请求参数
     * @param callback 请求结果回调
     */
    public void requestFakeMatch(String data, FakeMatchCallback callback) {
        // The data string is parsed as an int, falling back to 0 when it does not parse.
        new PkProcessRequest(activity).requestPkProcess(StringUtils.parseInt(data, 0),
                KingPkStateManager.getInstance().getRobotId(), false, new PkProcessRequest.PkProcessCallback() {
                    @Override
                    public void onSuccess(PkProcessMsg pkProcessMsg) {
                        // Wraps the server message in the same shape as a live downlink message.
                        // Its score grid is kept as the pitch grid before loadDownlinkData clears
                        // the message's own reference.
                        DownlinkMsg msg = new DownlinkMsg();
                        msg.setExtra(pkProcessMsg);
                        KingPkStateManager.getInstance().setDownlinkMsg(msg);
                        KingPkStateManager.getInstance().setPitchGrid(msg.getExtra().getScoreDetail());

                        // Reloading before the callback refreshes players, the indices and
                        // myPlayer, so the callback receives the user's entry from this response
                        // rather than an older one.
                        loadDownlinkData();
                        TourRankHelper.disableTourRank();
                        if (callback != null) {
                            callback.onSuccess(pkProcessMsg, myPlayer);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                        // On failure, tour rank is disabled only when the code says the process
                        // has already finished.
                        if (PkProcessRequest.isProcessFinished(code)) {
                            TourRankHelper.disableTourRank();
                        }
                    }
                });
    }

    /**
     * 初始化假PK
     */
    public void postInitialEvent() {
        // Requires loaded data: unlike the other entry points, it does not check downlinkMsg for
        // null.
        downlinkMsg.setEvent_level_1(0);
        downlinkMsg.setEvent_level_2(0);
        postFakeMatchEvent(0, 0, downlinkMsg);
    }

    /**
     * 开始假PK
     */
    public void startFakeMatch() {
        if (downlinkMsg == null) {
            return;
        }

        postInitialEvent();

        // Match start runs 1500 ms after the initial event is queued, once that event has been
        // delivered. Each event has its own 1500 ms delay, so they arrive at about 1500 ms and 3000 ms.
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                postMatchStart();
            }
        }, 1500);
    }

    /**
     * 假PK-PK开始
     */
    public void postMatchStart() {
        if (downlinkMsg == null) {
            return;
        }
        // The first player and the first song are on stage for round one; fillRoundScore switches
        // to index 1 for round two.
        downlinkMsg.getExtra().setPlayerId(players.get(0).getPlayerId());
        downlinkMsg.getExtra().setSongId(songs.get(0).getSongId());
        downlinkMsg.setEvent_level_1(1);
        downlinkMsg.setEvent_level_2(0);
        postFakeMatchEvent(1, 0, downlinkMsg);
    }

    /**
     * 假PK-进行当前轮次/结束PK
     *
     * @param roundIndex    当前轮次
     * @param score         当前轮次的分数
     */
    public void advanceRound(int roundIndex, int score) {
        if (downlinkMsg == null) {
            return;
        }
        //分数非-1 缓存分数
        if (score != -1) {
            // A score of -1 means no score; any other value is kept in the user's row for the
            // final result. Example: advanceRound(0, 85) stores 85, shows 85 against 0 and moves
            // to round index 1; a later advanceRound(1, 90) overwrites the score with 90 and ends
            // the match.
            scoreDetail[myIndex][0] = score;
        }
        // Only round 0 advances; any other roundIndex ends the match.
        if (roundIndex == 0) {
            //第一轮, 填充下一轮信息
            fillRoundScore(roundIndex, score);
        } else {
            //结束PK
            fillFinalResult(roundIndex);
        }
        downlinkMsg.setEvent_level_1(1);
        downlinkMsg.setEvent_level_2(1);
        postFakeMatchEvent(1, 1, downlinkMsg);
    }


    /**
     * 填充轮次信息和分数
     *
     * @param roundIndex 当前是第几轮
     * @param score      当前轮次得分
     */
    private void fillRoundScore(int roundIndex, int score) {
        PkProcessMsg pkMsg = downlinkMsg.getExtra();
        // A fresh grid shows only one side. With a score, the robot shows 0; without one, the user
        // shows 0 and the robot's cached score is shown.
        int[][] map = new int[2][1];
        if (score != -1) {
            map[myIndex][0] = score;
            map[robotIndex][0] = 0;
        } else {
            //无分数时沿用机器人的缓存分数
            map[myIndex][0] = 0;
            map[robotIndex][0] = scoreDetail[robotIndex][0];
        }
        pkMsg.setScoreDetail(map);
        pkMsg.setRoundProgress(0);
        pkMsg.setRoundIndex(roundIndex + 1);
        // Requires at least two players and two songs.
        pkMsg.setPlayerId(players.get(1).getPlayerId());
        pkMsg.setSongId(songs.get(1).getSongId());
    }

    private void fillFinalResult(int roundIndex) {
        PkProcessMsg pkMsg = downlinkMsg.getExtra();
        List<KingPkResult> results = new ArrayList<>(2);
        KingPkResult myResult = new KingPkResult();
        KingPkResult oppResult = new KingPkResult();
        pkMsg.setScoreDetail(scoreDetail);
        int myScore = scoreDetail[myIndex][0];
        int oppScore = scoreDetail[robotIndex][0];
        myResult.setTotalScore(myScore);
        oppResult.setTotalScore(oppScore);
        // 设置结果
        if (myScore > oppScore) {
            myResult.setState(1);
            oppResult.setState(-1);
        } else if (myScore == oppScore) {
            myResult.setState(0);
            oppResult.setState(0);
        } else {
            myResult.setState(-1);
            oppResult.setState(1);
        }
        KingPkLevelConfig myBeforeLevelConfig = pkMsg.getPkInfo().getPlayerInfos().get(myIndex).getLevelBeforeInfo();
        KingPkLevelConfig myAfterLevelConfig = pkMsg.getPkInfo().getPlayerInfos().get(myIndex).getLevelAfterInfo();
        myResult.setLevelBeforeInfo(myBeforeLevelConfig);
        myResult.setLevelAfterInfo(myAfterLevelConfig);
        myResult.setPlayerId(pkMsg.getPkInfo().getPlayerInfos().get(myIndex).getPlayerId());
        // The user's result gets one fixed score line with score 0; the robot's result gets none.
        List<DougePlayerScores> playerScores = new ArrayList<>();
        DougePlayerScores item = new DougePlayerScores();
        item.setDesc("完成比赛");
        item.setScore(0);
        playerScores.add(item);
        myResult.setPlayerScores(playerScores);

        KingPkLevelConfig oppBeforeLevelConfig = pkMsg.getPkInfo().getPlayerInfos().get(robotIndex).getLevelBeforeInfo();
        KingPkLevelConfig oppAfterLevelConfig = pkMsg.getPkInfo().getPlayerInfos().get(robotIndex).getLevelAfterInfo();
        oppResult.setLevelBeforeInfo(oppBeforeLevelConfig);
        oppResult.setLevelAfterInfo(oppAfterLevelConfig);
        oppResult.setPlayerId(pkMsg.getPkInfo().getPlayerInfos().get(robotIndex).getPlayerId());
        // The robot's result goes in first; the user's is put in front when the user is player 0.
        // In a two-player match the list therefore follows player order.
        results.add(oppResult);
        if (myIndex == 0) {
            results.add(0, myResult);
        } else {
            results.add(myResult);
        }
        pkMsg.setPkResult(results);
        pkMsg.setRoundProgress(2);
        pkMsg.setRoundIndex(roundIndex);
        //上报[自己的]结果
        submitResult(myResult);
    }

    /**
     * 上报弃权结果
     */
    public void reportForfeit() {
        // A forfeit is submitted as state -2 with score 0. It neither touches downlinkMsg nor
        // posts an event, so it works before any data is loaded.
        KingPkResult foreitResult = new KingPkResult();
        foreitResult.setState(-2);
        foreitResult.setTotalScore(0);
        submitResult(foreitResult);
    }

    /**
     * 上报结果
     * @param myRes 要上报的结果
     */
    private void submitResult(KingPkResult myRes) {
        // Only the total score and the state are sent. Both callbacks are empty, so the outcome is
        // not acted on.
        new PkResultSubmitRequest(activity).submitPkResult(myRes.getTotalScore(), myRes.getState(), new PkResultSubmitRequest.PkResultCallback() {

            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
            }
        });
    }

    /**
     * 加载下行消息
     */
    private void loadDownlinkData() {
        // When nothing is stored, downlinkMsg becomes null and players, songs and the indices keep
        // their previous values; the guarded steps then return early.
        downlinkMsg = KingPkStateManager.getInstance().getDownlinkMsg();
        scoreDetail = KingPkStateManager.getInstance().getPitchGrid();
        if (downlinkMsg != null) {
            // Clears only the message's grid reference; scoreDetail still points to the array
            // fetched from the state manager.
            downlinkMsg.getExtra().setScoreDetail((int[][]) null);
            players = downlinkMsg.getExtra().getPkInfo().getPlayerInfos();
            songs = downlinkMsg.getExtra().getPkInfo().getSongInfo();

            for (int i = 0; i < players.size(); i++) {
                PkPlayer player = players.get(i);
                // An isRobot value of 1 marks the robot; every other value counts as the user.
                if (player.getIsRobot() != 1) {
                    myIndex = i;
                    myPlayer = player;
                } else {
                    robotIndex = i;
                }
            }
        }
    }


    /**
     * 延迟发送假PK事件
     *
     * @param level1 一级事件
     * @param level2 二级事件
     * @param msg    下行消息
     */
    private void postFakeMatchEvent(int level1, int level2, final DownlinkMsg msg) {
        // The same DownlinkMsg instance goes with every event, so a subscriber sees its fields as
        // they are at delivery. The two levels, by contrast, are captured when the event is
        // queued.
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DougeFakeMatchEvent(level1, level2, msg));
            }
        }, 1500);
    }

}
