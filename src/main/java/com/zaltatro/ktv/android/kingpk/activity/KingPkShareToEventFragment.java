/*
 * Builds a share post from the result of a two-player singing PK and sends it to the server as a
 * PK record. When the view is created, the PK message and source type are read, a default text is
 * put in the edit box from the local user's result, and, unless fromType is 1, the recording path,
 * song name, singer and score are worked out. When send is clicked, an existing recording is first
 * uploaded in the background and its hash is passed to shareToEvent; without a recording,
 * shareToEvent gets an empty hash. shareToEvent builds a PkRecordDetailInfo with the local user
 * first and the rival second, turns it into JSON with Gson and posts it through
 * PlayerPkRecordProtocol. The fields uploadFilePath, title, singerName and score are filled by
 * fillShareText and read at send time, so fillShareText must run before a share.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.upload.ChunkUploader;
import com.zaltatro.ktv.android.common.upload.UploadTask;
import com.zaltatro.ktv.android.dynamic.AbsForwardEditFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkOpusUploadRunnable;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player2.PlayerPkRecordProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 122977439)
public class KingPkShareToEventFragment extends AbsForwardEditFragment {

    /**
     * Parcelable PK outcome that every later step reads; isInvalidPkData requires it to hold at
     * least two results and two player infos.
     */
    private PkProcessMsg processMsg;
    /**
     * Stays 0 when the key is absent; only the value 1 turns off the recording upload and the song
     * details.
     */
    private int fromType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be loaded before fillShareText, which reads processMsg and fromType.
        loadArguments(savedInstanceState);
        fillShareText();
    }

    @Override
    protected void setupViews(View view) {
        titleText.setText(R.string.ktv_share_playopus);
        sendButton.setText(R.string.ktv_send);
    }

    /**
     * Uses the saved state only when it holds "pkResult", and then reads both keys from that one
     * bundle.
     */
    private void loadArguments(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (savedInstanceState != null && savedInstanceState.containsKey("pkResult")) {
            arguments = savedInstanceState;
        }
        if (arguments.containsKey("pkResult")) {
            processMsg = arguments.getParcelable("pkResult");
        }
        if (arguments.containsKey("fromType")) {
            fromType = arguments.getInt("fromType");
        }
    }

    private boolean isNotFromType() {
        return fromType != 1;
    }

    private void fillShareText() {
        if (isInvalidPkData()) {
            return;
        }
        List<KingPkResult> pkResult = processMsg.getPkResult();
        KingPkResult result0 = pkResult.get(0);
        KingPkResult result1 = pkResult.get(1);
        // Takes result0 when its player id matches the signed-in user, otherwise takes result1
        // without checking it; with ids 9 and 7 and user 7, result1 is chosen.
        KingPkResult myResult = result0 != null && result0.getPlayerId() == GlobalUser.getUserId() ? result0 : result1;
        if (myResult != null) {
            int state = myResult.getState();
            int levelDelta = 0;
            // The change is computed only when both levels are positive, with KingPkHelper.toInt
            // applied to each; otherwise it stays 0, so no promotion or demotion text is picked.
            if (myResult.getLevelBefore() > 0 && myResult.getLevelAfter() > 0) {
                levelDelta = KingPkHelper.toInt(myResult.getLevelAfter()) - KingPkHelper.toInt(myResult.getLevelBefore());
            }
            String content = null;
            if (isNotFromType()) {
                int songId = 0;
                String songIds = myResult.getSongIds();
                if (!StringUtils.isEmpty(songIds)) {
                    // Only the first id in the comma list is used: "12,30" gives 12, and text that
                    // can't be parsed gives 0, which falls through to the pkId lookup.
                    String[] split = songIds.split(",");
                    if (split.length > 0) {
                        songId = StringUtils.parseInt(split[0], 0);
                    }
                }
                if (songId <= 0) {//结果里没有歌曲 id 时按 pkId 查找
                    songId = KingPkSegmentUtil.readRecordScore(processMsg.getPkId());
                }
                // A path is built only for a positive song id.
                if (songId > 0) {
                    uploadFilePath = KingPkSegmentUtil.buildRecordPath(processMsg.getPkId(), songId);
                }
                // A path missing on disk is cleared to "", so the empty checks in loadSongInfo,
                // loadScore and onButtonClick skip the upload and the song details.
                if (!FileUtils.exists(uploadFilePath)) {
                    uploadFilePath = "";
                }
                // Both loaders run after the existence check, because each does nothing when
                // uploadFilePath is empty.
                loadSongInfo(songId);
                loadScore(myResult);
            }
            //负: -3 ~ -1，平: 0，胜: 1
            switch (state) {
                case -3:
                case -2:
                case -1:
                    // A loss gives demotion text only when the level dropped and the new level
                    // info is present; otherwise it gives the plain loss sentence.
                    if (levelDelta < 0 && myResult.getLevelAfterInfo() != null) {
                        content = "我的斗歌段位降级到" + myResult.getLevelAfterInfo().getHonorContent();
                    } else {
                        content = "我在" + (!isFriendlyMatch ? "斗歌" : "友谊赛") + "中遗憾落败了。";
                    }
                    break;
                case 0:
                    content = "我在" + (!isFriendlyMatch ? "斗歌" : "友谊赛") + "中跟对手打平了";
                    break;
                case 1:
                    // Win text is chosen in priority order: promotion when the level rose, then
                    // the streak count when combos is positive, then the generic win line with the
                    // mode name.
                    if (levelDelta > 0 && myResult.getLevelAfterInfo() != null) {
                        content = "我的斗歌段位晋级到" + myResult.getLevelAfterInfo().getHonorContent();
                    } else if (myResult.getCombos() > 0) {
                        content = "我在斗歌中取得" + myResult.getCombos() + "连胜，根本找不到对手！";
                    } else {
                        content = "我在" + getModeName() + "中赢得胜利，敢不敢和我来一把？";
                    }
                    break;
            }
            // A state outside -3 to 1 leaves content null, so the edit box keeps its current text.
            if (content != null) {
                inputEdit.setText(content);
            }
        }
    }

    private String getModeName() {
        return isFriendlyMatch ? "友谊赛" : "斗歌";
    }

    private boolean isFriendlyMatch;
    private String uploadFilePath;
    private String title;
    private String singerName;
    private int score;

    /**
     * Score is the first entry of scoreDetail, taken only when a recording file exists; otherwise
     * it stays 0 and is sent as 0.
     */
    private void loadScore(KingPkResult myResult) {
        if (!StringUtils.isEmpty(uploadFilePath) && myResult != null) {
            int[] scoreDetail = myResult.getScoreDetail();
            if (scoreDetail != null && scoreDetail.length > 0) {
                score = scoreDetail[0];
            }
        }
    }

    /**
     * Looks up the song in the PK info by songId, and the first match sets title and singer; with
     * no recording or no match, both stay null in the posted record.
     */
    private void loadSongInfo(int songId) {
        KingPkInfo pkInfo = null;
        if (!StringUtils.isEmpty(uploadFilePath)) {
            pkInfo = processMsg.getPkInfo();
        }
        if (pkInfo != null && !CollectionUtils.isEmpty(pkInfo.getSongInfo())) {
            for (KingPkSongInfo songInfo : pkInfo.getSongInfo()) {
                if (songInfo != null && songInfo.getSongId() == songId) {
                    title = songInfo.getSongName();
                    singerName = songInfo.getSingerName();
                    break;
                }
            }
        }
    }

    /**
     * Called before every use of processMsg, because fillShareText and shareToEvent index element
     * 0 and element 1 of both lists.
     */
    private boolean isInvalidPkData() {
        return (processMsg == null
                || CollectionUtils.isEmpty(processMsg.getPkResult()) || processMsg.getPkResult().size() < 2
                || (processMsg.getPkInfo() == null || CollectionUtils.isEmpty(processMsg.getPkInfo().getPlayerInfos()) || processMsg.getPkInfo().getPlayerInfos().size() < 2));
    }

    @Override
    public void onButtonClick(int id) {
        if (id == R.id.ktv_share_btn) {
            if (isInvalidPkData()) {
                ToastUtils.show(activity, "分享数据结构异常");
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("qrs 文件分享 uploadFilePath:" + uploadFilePath);
                }
                // Upload comes first only when fromType is not 1 and a recording path survived the
                // existence check; otherwise the record is posted with an empty opus hash.
                if (isNotFromType() && !StringUtils.isEmpty(uploadFilePath)) {
                    uploadThenShare();
                } else {
                    shareToEvent("");
                }
            }
        } else if (id == R.id.ktv_share_title_back) {
            CommonUtils.hideSoftInputFromActivity(activity);
            finish();
        }
    }

    private void uploadThenShare() {
        showProgressDialog("上传中，请稍候...", false);
        KingPkOpusUploadRunnable uploadRunnable = new KingPkOpusUploadRunnable(uploadFilePath);
        uploadRunnable.setPassThrough(true);
        uploadRunnable.setListener(new ChunkUploader.UploadListener() {
            @Override
            public void onUploadFinish(final UploadTask task, final boolean success, int state, int errorCode, String errorMsg) {
                // The upload callback's thread isn't shown, so the work is posted to the
                // fragment's handler before touching the UI; with no handler, the result is
                // dropped.
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs both the flag and a task; the task's hash becomes the
                            // opus hash of the record.
                            if (success && task != null) {
                                // The upload progress dialog is closed on success;
                                // shareToEvent shows its own dialog and its callbacks dismiss it.
                                dismissProgressDialog();
                                shareToEvent(task.getHash());
                            } else {
                                dismissProgressDialog();
                                // The upload error code is appended in parentheses to the failure
                                // toast.
                                ToastUtils.show(activity, "抱歉！由于作品上传失败造成分享失败，再稍侯重试！(" + errorCode + ")");
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onChunkProgress(UploadTask task, long size) {
            }

            @Override
            public void onUploadStatus(int status) {
            }

            @Override
            public void onError(String message, ProtocolError error, int code, boolean interrupt, String url) {
            }

            @Override
            public void onStart() {
            }
        });
        BackgroundExecutor.getInstance().execute(uploadRunnable);
    }

    private void shareToEvent(final String opusHash) {
        // Three checks run in order (network, non-empty text, valid PK data); each shows a toast
        // and returns before the send button is disabled.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }
        String shareDesc = inputEdit.getText().toString();
        if (StringUtils.isEmpty(shareDesc)) {
            ToastUtils.show(activity, activity.getString(R.string.ktv_dynamic_say_something));
            return;
        }
        if (isInvalidPkData()) {
            ToastUtils.show(activity, "参数异常");
            return;
        }
        final PkRecordDetailInfo pkRecordDetailInfo = new PkRecordDetailInfo();
        pkRecordDetailInfo.setPkId(processMsg.getPkId());
        pkRecordDetailInfo.setShareDesc(shareDesc);
        List<PlayerPkRecordInfo> players = new ArrayList<>();

        List<KingPkResult> pkResult = processMsg.getPkResult();
        KingPkResult result0 = pkResult.get(0);
        KingPkResult result1 = pkResult.get(1);
        KingPkResult myResult = result0 != null && result0.getPlayerId() == GlobalUser.getUserId() ? result0 : result1;
        // The rival result is whichever of the two entries was not picked as the local user's.
        KingPkResult rivalResult = myResult == result0 ? result1 : result0;

        List<PkPlayer> playerInfos = processMsg.getPkInfo().getPlayerInfos();
        PkPlayer myPlayer = playerInfos.get(0);
        PkPlayer rivalPlayer = playerInfos.get(1);
        // Players are matched by id separately from results: with [A id 9, B id 7] and user 7,
        // myPlayer becomes B and rivalPlayer becomes A.
        myPlayer = myPlayer != null && myPlayer.getPlayerId() == GlobalUser.getUserId() ? myPlayer : rivalPlayer;
        rivalPlayer = myPlayer == rivalPlayer ? playerInfos.get(0) : rivalPlayer;

        PlayerPkRecordInfo myRecord = buildPlayerRecord(myResult, myPlayer);
        // The hash is an empty string when no recording was uploaded.
        pkRecordDetailInfo.setOpusHash(opusHash);
        pkRecordDetailInfo.setSongName(title);
        pkRecordDetailInfo.setSingerName(singerName);
        pkRecordDetailInfo.setScore(score);
        players.add(myRecord);
        // The list order is fixed: the local user's record first, then the rival's.
        players.add(buildPlayerRecord(rivalResult, rivalPlayer));
        pkRecordDetailInfo.setPlayers(players);

        // The button is disabled while the request is in flight and is enabled again only on
        // failure, because success closes the fragment.
        sendButton.setClickable(false);
        showProgressDialog("请稍候...", false);
        // The protocol object is created on the first share and reused for retries.
        if (shareProtocol == null) {
            shareProtocol = new PlayerPkRecordProtocol(activity);
        }
        String jsonShareObject = new Gson().toJson(pkRecordDetailInfo);
        shareProtocol.requestPkRecord(GlobalUser.getUserId(), 111, jsonShareObject, new PlayerPkRecordProtocol.Callback() {
            @Override
            public void onSuccess(PlayerPkRecordInfo playerPkRecordInfo) {
                dismissProgressDialog();
                UmsAgent.onEvent(activity, "ktv_singerpk_resultpage_share_success", "1", "1");
                ToastUtils.show(activity, R.string.ktv_share_success);
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMessage, ProtocolError error) {
                // Falls back to the local share-failed text when the server gives no message.
                if (StringUtils.isEmpty(errMessage)) {
                    errMessage = activity.getString(R.string.ktv_share_fail);
                }
                ToastUtils.show(activity, errMessage);
                sendButton.setClickable(true);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Returns an empty record when either input is null; the level prefers the positive post-match
     * levelAfter over the player's stored level.
     */
    private PlayerPkRecordInfo buildPlayerRecord(KingPkResult result, PkPlayer pkPlayer) {
        PlayerPkRecordInfo playerPkRecordInfo = new PlayerPkRecordInfo();
        if (pkPlayer != null && result != null) {
            playerPkRecordInfo.setHeadImg(pkPlayer.getHeadImg());
            if (result.getLevelAfter() > 0) {
                playerPkRecordInfo.setLevel(result.getLevelAfter());
            } else {
                playerPkRecordInfo.setLevel(pkPlayer.getLevel());
            }
            playerPkRecordInfo.setNickname(pkPlayer.getNickname());
            playerPkRecordInfo.setPlayerId(pkPlayer.getPlayerId());
            playerPkRecordInfo.setState(result.getState());
            playerPkRecordInfo.setTotalScore(result.getTotalScore());
        }
        return playerPkRecordInfo;
    }

    private PlayerPkRecordProtocol shareProtocol;

    /**
     * Left empty; the arguments are read by loadArguments from onViewCreated instead.
     */
    @Override
    protected void readArguments() {

    }
}
