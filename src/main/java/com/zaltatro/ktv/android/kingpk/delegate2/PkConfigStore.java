package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 斗歌（PK）的共享配置与状态。
 * 服务端下发的等级配置、麦克风/喇叭开关和各种引导是否已显示保存在"ktv_pk_config"文件里；
 * 当前场次的raceId、roundId、段位、城市等只保存在内存里。
 * 写入先记在内存并放进待写的editor：setApplyImmediately(true)期间每次写入立即apply，
 * 调用setApplyImmediately时也会把之前积累的写入一并apply。
 */
public class PkConfigStore {

    private static final String PREFS_NAME = "ktv_pk_config";
    /** 心跳间隔的默认值（秒），配置未下发时使用 */
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 10;
    /** 再来一局选歌等待时间的默认值（秒） */
    private static final int DEFAULT_ONCE_AGAIN_PICK_SONG_WAIT_TIME = 15;

    private static volatile PkConfigStore instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean applyImmediately;

    // 内存中的场次状态
    private long raceId;
    private int roundId;
    private float currentLevel;
    private String lbsCityName;
    private int selectSongMaxNum;
    private int pkFromModuleType;
    private boolean voiceChatStarted;

    public static PkConfigStore getInstance() {
        if (instance == null) {
            synchronized (PkConfigStore.class) {
                if (instance == null) {
                    instance = new PkConfigStore(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    PkConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void setApplyImmediately(boolean applyImmediately) {
        this.applyImmediately = applyImmediately;
        flush();
    }

    private synchronized void flush() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    // Values written in this process, read before the file so that writes not yet applied count.
    private final Map<String, Object> written = new HashMap<String, Object>();

    private synchronized int getInt(String key, int def) {
        Object v = written.get(key);
        return v instanceof Integer ? (Integer) v : prefs.getInt(key, def);
    }

    private synchronized float getFloat(String key, float def) {
        Object v = written.get(key);
        return v instanceof Float ? (Float) v : prefs.getFloat(key, def);
    }

    private synchronized String getString(String key, String def) {
        if (written.containsKey(key)) {
            Object v = written.get(key);
            return v == null ? def : (String) v;
        }
        return prefs.getString(key, def);
    }

    private synchronized boolean getBoolean(String key, boolean def) {
        Object v = written.get(key);
        return v instanceof Boolean ? (Boolean) v : prefs.getBoolean(key, def);
    }

    private synchronized void save(String key, Object value) {
        written.put(key, value);
        SharedPreferences.Editor e = edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, (String) value);
        }
        if (applyImmediately) {
            flush();
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ---------------- 服务端下发的等级配置 ----------------

    public void setEnablePlayLevel(float level) {
        save("enablePlayLevel", level);
    }

    public float getEnablePlayLevel() {
        return getFloat("enablePlayLevel", 0f);
    }

    public void setUploadRecordSwitch(int uploadRecordSwitch) {
        save("uploadRecordSwitch", uploadRecordSwitch);
    }

    public void setSharePkSuccessBgUrl(String url) {
        save("sharePkSuccessBgUrl", url);
    }

    public String getSharePkSuccessBgUrl() {
        return getString("sharePkSuccessBgUrl", "");
    }

    public void setSharePkFailBgUrl(String url) {
        save("sharePkFailBgUrl", url);
    }

    public String getSharePkFailBgUrl() {
        return getString("sharePkFailBgUrl", "");
    }

    public void setSongSearchSwitchLimitLevel(float level) {
        save("songSearchSwitchLimitLevel", level);
    }

    public float getSongSearchSwitchLimitLevel() {
        return getFloat("songSearchSwitchLimitLevel", 0f);
    }

    public void setLimitLevelName(String name) {
        save("limitLevelName", name);
    }

    public String getLimitLevelName() {
        return getString("limitLevelName", "");
    }

    public void setZegoClose(int zegoClose) {
        save("zegoClose", zegoClose);
    }

    public void setGiftId(int giftId) {
        save("giftId", giftId);
    }

    public int getGiftId() {
        return getInt("giftId", 0);
    }

    public void setGiftName(String giftName) {
        save("giftName", giftName);
    }

    public String getGiftName() {
        return getString("giftName", "");
    }

    public void setGiftUrl(String giftUrl) {
        save("giftUrl", giftUrl);
    }

    public String getGiftUrl() {
        return getString("giftUrl", "");
    }

    public void setGiftPrice(int giftPrice) {
        save("giftPrice", giftPrice);
    }

    public int getGiftPrice() {
        return getInt("giftPrice", 0);
    }

    public void setMatchMode(int matchMode) {
        save("matchMode", matchMode);
    }

    public int getMatchMode() {
        return getInt("matchMode", 0);
    }

    public void setLevelVer(int levelVer) {
        save("levelVer", levelVer);
    }

    public void setMicDefaultClose(int micDefaultClose) {
        save("micDefaultClose", micDefaultClose);
    }

    public void setDropStarLimitTime(int seconds) {
        save("dropStarLimitTime", seconds);
    }

    public int getDropStarLimitTime() {
        return getInt("dropStarLimitTime", 0);
    }

    public void setScoreConfig(String scoreConfig) {
        save("scoreConfig", scoreConfig);
    }

    public void setChallengePickTime(int seconds) {
        save("challengePickTime", seconds);
    }

    public int getChallengePickTime() {
        return getInt("challengePickTime", 0);
    }

    public void setHeartBeatConfig(int seconds) {
        save("heartBeatConfig", seconds);
    }

    /**
     * Seconds between pk heartbeats: the configured value, or 10 while none was sent.
     */
    public int getHeartbeatInterval() {
        int interval = getInt("heartBeatConfig", 0);
        return interval > 0 ? interval : DEFAULT_HEARTBEAT_INTERVAL;
    }

    public int getOnceAgainPkPickSongWaitTime() {
        return getInt("onceAgainPkPickSongWaitTime", DEFAULT_ONCE_AGAIN_PICK_SONG_WAIT_TIME);
    }

    public int getInviteMode() {
        return getInt("inviteMode", 0);
    }

    // ---------------- 麦克风与喇叭 ----------------

    public void setMicOpen(boolean open) {
        save("micOpen", open);
    }

    public boolean isMicOpen() {
        return getBoolean("micOpen", true);
    }

    public void setHoverOpen(boolean open) {
        save("hoverOpen", open);
    }

    public boolean isHoverOpen() {
        return getBoolean("hoverOpen", true);
    }

    public boolean isVoiceChatStarted() {
        return voiceChatStarted;
    }

    public void markLinkMicBgClicked() {
        save("linkMicBgClicked", true);
    }

    // ---------------- 引导与弹窗是否已显示 ----------------

    public void markAnotherRoundPopupTipsShown() {
        save("anotherRoundPopupTipsShown", true);
    }

    public boolean isAnotherRoundPopupTipsShown() {
        return getBoolean("anotherRoundPopupTipsShown", false);
    }

    public void markBattleDialogTipsShown() {
        save("battleDialogTipsShown", true);
    }

    public boolean isBattleDialogTipsShown() {
        return getBoolean("battleDialogTipsShown", false);
    }

    public void markLongClickGiveFlowerShown() {
        save("longClickGiveFlowerShown", true);
    }

    public void markSelectSongSlideGuideShown() {
        save("selectSongSlideGuideShown", true);
    }

    public boolean isSelectSongSlideGuideShown() {
        return getBoolean("selectSongSlideGuideShown", false);
    }

    /**
     * The protect card popup and the share tip show once a day: the day they were shown is kept.
     */
    public void markProtectCardPopupShown() {
        save("protectCardPopupShownDay", today());
    }

    public boolean isProtectCardPopupShownToday() {
        return today().equals(getString("protectCardPopupShownDay", ""));
    }

    public void markShareProtectCardTipShown() {
        save("shareProtectCardTipShownDay", today());
    }

    public boolean isShareProtectCardTipShownToday() {
        return today().equals(getString("shareProtectCardTipShownDay", ""));
    }

    /**
     * The first match of a day is told by the day of the last first match.
     */
    public void saveSameDayFirstMatch() {
        save("firstMatchDay", today());
    }

    public boolean isFirstMatchToday() {
        return !today().equals(getString("firstMatchDay", ""));
    }

    /**
     * A won pk is kept until it is consumed once.
     */
    public void saveLastPkWin(boolean win) {
        save("lastPkWin", win);
    }

    public boolean consumeLastPkWin() {
        boolean win = getBoolean("lastPkWin", false);
        if (win) {
            save("lastPkWin", false);
        }
        return win;
    }

    // ---------------- 当前场次 ----------------

    public void setRaceId(long raceId) {
        this.raceId = raceId;
    }

    public long getRaceId() {
        return raceId;
    }

    /**
     * The id of the ongoing pk race; positive while a pk is going on.
     */
    public long getUserId() {
        return raceId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setCurrentLevel(float currentLevel) {
        this.currentLevel = currentLevel;
    }

    public float getCurrentLevel() {
        return currentLevel;
    }

    public void setLbsCityName(String lbsCityName) {
        this.lbsCityName = lbsCityName;
    }

    public String getLbsCityName() {
        return lbsCityName;
    }

    public void setSelectSongMaxNum(int selectSongMaxNum) {
        this.selectSongMaxNum = selectSongMaxNum;
    }

    public int getSelectSongMaxNum() {
        return selectSongMaxNum;
    }

    public void setPkFromModuleType(int pkFromModuleType) {
        this.pkFromModuleType = pkFromModuleType;
    }
}
