/*
 * Runs the screen shown while a King PK match is being found: it reads arguments or saved state,
 * builds a KingPkMatchController that does the matching and reports back through this fragment as
 * its RoomListCallback, and shows elapsed wait time, expected total time and tip text. Elapsed
 * seconds tick through handler message 256, re-posted once a second, while a separate
 * CountDownTimer runs only when another round is being set up from an earlier result. Network
 * calls load the player level if needed, the expected wait time with its tip texts, and a maximum
 * wait that schedules a no-match hint. Back presses cancel the match while the controller is in
 * the match flow and otherwise close the page.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.ExpectedWaitingTime;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.adapter2.PkChatAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkMatchController;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.ExpectedWaitingTimeProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkLevelConfigRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Random;

@FragmentId(id = 698289155)
public class KingPkMatchFragment extends BaseKingPkFragment implements KingPkMatchController.RoomListCallback {

    /**
     * Countdown label, shown only while the another-round countdown runs.
     */
    private TextView countDownView;

    /**
     * Non-null only while a countdown is running; startCountDown creates no second timer while one
     * exists, and stopCountDown sets it back to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * 倒计时秒数
     */
    private int countDownSeconds = 5;

    /**
     * Result of the earlier PK; its pkId is reused for another round, and it is written to saved
     * state.
     */
    private PkProcessMsg pkResult;
    /**
     * 当前用户段位等级
     */
    private int playerLevel;

    private TextView waitTimeText;

    private TextView totalTimeText;

    private TextView tipsText;

    private KingPkInfo kingPkInfo;

    private KingPkMatchController matchController;

    /**
     * Set by startWaitTimer; dispatchMessage counts seconds only while this is true.
     */
    private boolean waitTimerActive;

    /**
     * Time of the last forced refreshState, so the controller is polled at most once every 5
     * seconds.
     */
    private long lastRefreshTime;

    /**
     * Seconds shown in waitTimeText; stopWaitTimer, updatePushStatus and onTimeReset set it back
     * to zero.
     */
    private int elapsedSeconds;


    /**
     * Created only after a non-empty tip list arrives, so null means there are no tips to rotate.
     */
    private Random random;
    /**
     * 匹配超时引导文案集合
     */
    private String[] tipContents;

    /**
     * Set once the no-match hint is shown, after which showRandomTip leaves that hint in place.
     */
    private boolean matchTimedOut;

    private View waitTimeArea;
    /**
     * Read from the "singerId4Song" argument and passed to the controller through setSingerId,
     * apart from the singerId given to its constructor.
     */
    private int songSingerId;
    private String singerImageUrl;
    private StarZoneSingerInfo singerInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kingpk_match_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first: the wait timer, the controller setup and the level request below all
        // read fields that parseArguments fills in.
        parseArguments(savedInstanceState);

        /**
         * 重写返回事件，onBackPress方法处理的是物理返回键
         * 导航栏返回按钮需要重写此方法
         */
        setupBackListener();

        waitTimeText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_match_wait_time);
        totalTimeText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_match_total_time);
        tipsText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_match_tips);

        //预计时长展示 接口回来之前默认10秒
        totalTimeText.setText(getString(R.string.ktv_king_pk_match_total_time, TimeFormatUtils.formatDuration(10L)));

        //匹配倒计时
        waitTimeArea = ViewUtils.findView(view, R.id.ktv_kingpk_match_wait_time_area);
        countDownView = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_match_count_down);

        // Does nothing when inviteAnotherRound is set, so another round shows the countdown and no
        // elapsed counter.
        startWaitTimer();

        // Stays 0 unless this is another round with a known result; a non-zero id also marks the
        // controller as coming from an invite.
        long pkId = 0;
        if (inviteAnotherRound && pkResult != null) {
            pkId = pkResult.getPkId();
        }

        // The controller is registered as a delegate, given the root view, and given this fragment
        // as its listener, so it can drive the callbacks below.
        matchController = new KingPkMatchController(this, pkId, useProtectCard, invitePkId, matchStranger, channelId, singerId);
        matchController.setNewMatchMode(newMatchMode);
        matchController.setFromInvite(pkId > 0);
        matchController.setPkType(pkMode);
        addDelegate(matchController);
        matchController.setView(view);
        matchController.setListener(this);
        matchController.setKingPkInfo(kingPkInfo);
        matchController.setGameMode(pkMode);
        matchController.setSingerId(songSingerId);
        matchController.setSingerImageUrl(singerImageUrl);
        matchController.setSingerInfo(singerInfo);

        // Role and entry codes are derived by KingPkHelper from the invite id, the stranger or
        // started flag, whether this is another round, and the PK mode.
        UmsAgent.trackEventWithOneParam(
                activity,
                "ktv_singerpk_matchpage_view",
                KingPkHelper.getRoleTypeCode(invitePkId, matchStranger || isPkStarted(), channelId), KingPkHelper.getPkEntryCode(invitePkId, matchStranger, pkId > 0, pkMode));

        if (!GlobalUser.isLoggedIn()) {
            UmsAgent.trackEvent(activity, "ktv_singerpk_visitor_matchpage_view");
        }

        //请求段位等级
        if (playerLevel > 0) {
            requestWaitingTime(playerLevel);
        } else {
            requestSeasonLevel();
        }

        // Starts the maximum-wait clock for the no-match hint, whatever the level lookup does.
        fetchLevelConfig();

        // For another round, the expected time and elapsed area are hidden in favour of a waiting
        // message, and the countdown runs only if it has seconds left.
        if (inviteAnotherRound && pkResult != null) {
            //再来一局：等待对方选歌
            matchController.setPkId(pkResult.getPkId());
            tipsText.setText("对方还没完成选歌，请耐心等待");
            totalTimeText.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            waitTimeArea.setVisibility(View.GONE);
            if (countDownSeconds > 0) {
                startCountDown();
            }
        }

        // Seeds the throttle so the first forced refresh comes at least 5 seconds after the view
        // is created.
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    /**
     * Leaves another-round mode before calling startWaitTimer, which would otherwise return at
     * once, then swaps the countdown for the elapsed counter and the timeout hint.
     */
    public void onMatchTimeout() {
        inviteAnotherRound = false;
        stopCountDown();
        startWaitTimer();

        if (null != totalTimeText) {
            totalTimeText.setVisibility(View.GONE);
        }

        if (null != waitTimeArea) {
            waitTimeArea.setVisibility(View.VISIBLE);
        }

        if (null != tipsText) {
            tipsText.setText(R.string.ktv_king_pk_match_timeout_hint);
        }

        if (null != countDownView) {
            countDownView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a timer of countDownSeconds in whole seconds that ticks every second; for example, 15
     * seconds gives 15000 ms with a tick every 1000 ms.
     */
    private void startCountDown() {
        if (countDownView == null) {
            return;
        }
        countDownView.setVisibility(View.VISIBLE);
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {

                /**
                 *
                 * @param millisUntilFinished
                 * 倒计时过程中的回调
                 */
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded down: 14990 ms shows 14. The clamp keeps the
                    // label from showing more than countDownSeconds.
                    long l = millisUntilFinished / 1000;
                    if (l > countDownSeconds) {
                        l = countDownSeconds;
                    }
                    if (countDownView != null) {
                        countDownView.setText(TimeFormatUtils.formatDuration(l));
                    }
                }

                /**
                 * 倒计时结束时的回调
                 */
                @Override
                public void onFinish() {
                    if (countDownView != null) {
                        countDownView.setVisibility(View.GONE);
                    }
                    // Clears the finished timer so a later startCountDown can build a new one.
                    stopCountDown();
                }
            };

            countDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 导航栏返回按钮加入(返回按钮不会触发onBackPress方法)
     */
    private void setupBackListener() {
        // With no title bar, only the hardware back key reaches the cancel logic in onKeyDown.
        if (getTitleBar() != null) {
            getTitleBar().setBackListener(new KtvTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick(View view) {
                    if (isInPkFlow()) {
                        matchController.cancelMatch();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * True only while the controller exists, reports matching, and its result code is not 2019, 2
     * or 2023; in that state back cancels the match instead of closing the page.
     */
    private boolean isInPkFlow() {
        return matchController != null && matchController.isMatching()
                && matchController.getResultCode() != 2019
                && matchController.getResultCode() != 2
                && matchController.getResultCode() != 2023;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isInPkFlow()) {
            matchController.cancelMatch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定时刷新匹配状态，并显示引导文案
     */
    @Override
    protected void runPeriodicTasks() {
        // Base periodic work runs only while the controller is ready and the match has not ended.
        // A forced refresh also needs no match in progress, a last send at least 5 s ago, and a
        // last forced refresh at least 5 s ago; for example, a send at 10000 ms and a check at
        // 15200 ms pass if lastRefreshTime is 10200 or less.
        if (matchController != null && matchController.isReady() && !matchController.isMatchEnded()) {
            super.runPeriodicTasks();
            //如果不是匹配中 并且 已经准备好了，检查发送时间，如果超时，主动刷新一下匹配状态
            if (!matchController.isMatching() && matchController.isReady()
                    && matchController.getLastSendTime() > 0
                    && SystemClock.elapsedRealtime() - matchController.getLastSendTime() >= 5 * 1000
                    && SystemClock.elapsedRealtime() - lastRefreshTime >= 5 * 1000) {
                lastRefreshTime = SystemClock.elapsedRealtime();
                matchController.refreshState();
            }
        }
        // Posted on every call; the isAlive check drops it if the fragment is gone by the time it
        // runs.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    showRandomTip();
                }
            });
        }
    }

    @Override
    public void onServiceStatus(boolean isPlaying, String sourcePath) {
        super.onServiceStatus(isPlaying, sourcePath);
        // Service status reaches the controller only while the push channel is connected.
        if (isPushConnected() && matchController != null) {
            matchController.onServiceStatusChanged();
        }
    }

    /**
     * A positive season level is stored and used to ask for the waiting time; failures are
     * ignored, so the default 10-second text stays.
     */
    private void requestSeasonLevel() {
        new KingPkCompetitorLevelProtocol(activity).fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {

            }

            @Override
            public void onSuccess(KingPkCompetitorLevel data) {
                if (data != null && data.getCurrentSeasonPlayerLevel() > 0) {
                    playerLevel = (int) data.getCurrentSeasonPlayerLevel();
                    requestWaitingTime(playerLevel);
                }
            }
        });
    }


    /**
     * Replaces the default 10-second estimate with the server's seconds, keeps the tip texts, and
     * creates the Random only when there are tips, which is what lets showRandomTip run.
     */
    private void requestWaitingTime(int level) {
        new ExpectedWaitingTimeProtocol(activity).fetchExpectedWaitingTime(level, new ExpectedWaitingTimeProtocol.Callback2() {

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {

            }

            @Override
            public void onSuccess(ExpectedWaitingTime data) {
                if (!isAlive() || data == null) {
                    return;
                }
                //预计时长展示
                totalTimeText.setText(getString(R.string.ktv_king_pk_match_total_time, TimeFormatUtils.formatDuration(data.getSecond())));
                //获得匹配超时引导文案集合
                tipContents = data.getContents();
                if (!CollectionUtils.isEmpty(tipContents)) {
                    random = new Random();
                }
            }
        });
    }

    /**
     * Saved state is used only if it holds "roleType"; otherwise the fragment arguments are read,
     * so arguments must be set when no such saved state exists.
     */
    private void parseArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Bundle bundle = savedInstanceState;

        if (bundle == null ||  !bundle.containsKey("roleType") ) {
            bundle = args;
        }

        if (bundle.containsKey("roleType")) {
            heartbeatType = bundle.getInt("roleType", 0);
        }
        if (bundle.containsKey("playerLevel")) {
            playerLevel = bundle.getInt("playerLevel");
        } else {
            // Without an explicit level, the level held in PkConfigStore is used.
            playerLevel = (int) PkConfigStore.getInstance().getCurrentLevel();
        }
        if (bundle.containsKey("selectedSongIds")) {
            kingPkInfo = bundle.getParcelable("selectedSongIds");

            if (kingPkInfo != null && CollectionUtils.isNotEmpty(kingPkInfo.getSongInfo())) {
                // The first chosen song's album URL is shared through the static
                // PkChatAdapter.sharedText.
                PkChatAdapter.sharedText = kingPkInfo.getSongInfo().get(0).getAlbumURL();
            }
        }
        if (bundle.containsKey("inviteAnotherRound")) {
            inviteAnotherRound = bundle.getBoolean("inviteAnotherRound");
        }

        if (bundle.containsKey("pkResult")) {
            pkResult = bundle.getParcelable("pkResult");
        }

        if (bundle.containsKey("InviteAnotherRoundCountDown")) {
            // Adds 5 seconds to the given countdown, so 10 becomes 15.
            countDownSeconds = bundle.getInt("InviteAnotherRoundCountDown") + 5;
        }
        if (bundle.containsKey("singerId4Song")) {
            songSingerId = bundle.getInt("singerId4Song");
        }
        if (bundle.containsKey("singerImg")) {
            singerImageUrl = bundle.getString("singerImg");
        }
        if (bundle.containsKey("singerInfo")) {
            singerInfo = bundle.getParcelable("singerInfo");
        }
    }

    /**
     * Removing any pending tick before posting keeps one tick in flight, and each handled tick
     * calls this again, which makes a one-second loop.
     */
    private void startWaitTimer() {
        if (getHandler() == null || inviteAnotherRound) {
            return;
        }
        waitTimerActive = true;
        getHandler().removeMessages(256);
        getHandler().sendEmptyMessageDelayed(256, 1000);
    }

    /**
     * Clears the pending tick and the counter but leaves waitTimerActive as it is.
     */
    private void stopWaitTimer() {
        if (getHandler() == null) {
            return;
        }
        elapsedSeconds = 0;
        getHandler().removeMessages(256);
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 256:
                // Each tick adds one second to the display, so 59 becomes 60, and then schedules
                // the next tick.
                if (waitTimerActive) {
                    elapsedSeconds++;
                    waitTimeText.setText(TimeFormatUtils.formatDuration(elapsedSeconds));
                    startWaitTimer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both timers so no tick or countdown touches views after they are released.
        stopWaitTimer();
        stopCountDown();
    }

    @Override
    protected String getBgImageUrl() {
        return "https://webimg.images.example/45d98c469eb096060184a06727a6c5ec.png";
    }

    @Override
    protected String getPkTitle() {
        return "";
    }

    @Override
    protected boolean enableHeartbeat() {
        return true;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    protected boolean useMessagePush() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these three values are saved; parseArguments reads them back only when the saved
        // bundle is the one it picks.
        if (outState != null) {
            outState.putInt("playerLevel", playerLevel);
            outState.putBoolean("inviteAnotherRound", inviteAnotherRound);
            PkProcessMsg y = pkResult;
            if (y != null) {
                outState.putParcelable("pkResult", y);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updatePushStatus() {
        // Stops the elapsed counter and resets it to zero.
        stopWaitTimer();
        elapsedSeconds = 0;
    }

    @Override
    public void onTimeReset() {
        // Restarts the elapsed counter from zero.
        elapsedSeconds = 0;
        startWaitTimer();
    }

    @Override
    public void showTipText(String content) {
        // Shows the given text where the expected time was; INVISIBLE keeps the layout space of
        // the hidden line.
        if (tipsText == null || totalTimeText == null) {
            return;
        }
        tipsText.setText(content);
        totalTimeText.setVisibility(View.INVISIBLE);
        tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPkStateChanged(int state) {
        if (state == 1 && matchController != null) {
            matchController.isMatching();
        }
    }

    /**
     * 显示动态指导文案
     */
    private void showRandomTip() {
        // Skipped while matching, before tips load, after the no-match hint, and during another
        // round, so a rotating tip never replaces those messages.
        if (matchController == null) {
            return;
        }
        if (matchController.isMatching() || totalTimeText == null || tipsText == null || random == null
                || CollectionUtils.isEmpty(tipContents) || matchTimedOut || inviteAnotherRound) {
            return;
        }
        //Random随机数
        int index = random.nextInt(tipContents.length);
        if (index >= tipContents.length || index <= -1) {
            return;
        }
        //显示
        String textString = tipContents[index];
        if (null != textString) {
            tipsText.setText(textString);
            totalTimeText.setVisibility(View.INVISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取匹配最大等待时长，超时后提示未匹配成功
     */
    private void fetchLevelConfig() {
        // Start time is captured so the time spent on the request is taken off the wait.
        final long lastTime = SystemClock.elapsedRealtime();
        KingPkLevelConfigRequest configRequest = new KingPkLevelConfigRequest(this.activity);
        configRequest.fetchLevelConfig(GlobalUser.getUserId(), new KingPkLevelConfigRequest.KingPkLevelConfigCallback() {
            @Override
            public void onSuccess(KingPkLevelConfigList kingPkLevelConfigList) {
                long now = SystemClock.elapsedRealtime();
                scheduleNoMatchTip(kingPkLevelConfigList, now, lastTime);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                long now = SystemClock.elapsedRealtime();
                scheduleNoMatchTip(null, now, lastTime);
            }
        });
    }

    /**
     * 延迟显示未竟匹配成功提示语
     */
    private void scheduleNoMatchTip(KingPkLevelConfigList kingPkLevelConfigList, long now, final long lastTime) {
        // Waits 30 seconds if the config is missing, or the config's maximum wait otherwise, minus
        // the request time; a 60-second config and an 800 ms request give 59200 ms, and a negative
        // result falls back to 30000 ms.
        int delay = 30;
        if (kingPkLevelConfigList != null) {
            delay = kingPkLevelConfigList.getMatchMaxWaitTime();
        }
        if (!isAlive()) {
            return;
        }
        int delayTime = (int) (delay * 1000 - (now - lastTime));
        if (delayTime < 0) {
            delayTime = 30000;
        }
        if (getHandler() == null) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hint appears only if no match is in progress when the delay ends;
                // matchTimedOut then stops the random tips.
                if (!isAlive() || matchController.isMatching()) {
                    return;
                }
                matchTimedOut = true;
                totalTimeText.setVisibility(View.INVISIBLE);
                tipsText.setText(R.string.ktv_king_pk_no_match_success_tips);
                tipsText.setVisibility(View.VISIBLE);
            }
        }, delayTime);
    }
}
