/*
 * This static, process-wide holder stores the current player profile and runs the sing-mode login.
 * While a login request is outstanding, further callers that pass a callback are queued and get
 * the same outcome when it finishes. On success, saveLoginInfo copies the response into playerInfo
 * and the preferences and then sends a broadcast. After setInSingModel has registered the
 * receiver, a logout broadcast replaces playerInfo with an empty entity. The user id comes from
 * the user environment and the player id from playerInfo, so a user can be logged in without a
 * player id.
 */
package com.zaltatro.ktv.android.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.task.StatisticsTaskConfig;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.player.SLogin;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.LoginRequest;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.statistics.KtvStatsReporter;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class GlobalUser {
    /**
     * login sends a request only while this is true; it is public and can also be written
     * directly.
     */
    public static boolean inSingModel;
    /**
     * Null until getPlayerInfo, saveLoginInfo or resetPlayerInfo runs. The getters return "" or 0
     * while it is null.
     */
    private static KtvPlayerInfoEntity playerInfo;
    /**
     * Set on the first setInSingModel call and never cleared, so the receiver is registered once
     * per process.
     */
    private static boolean receiverRegistered;
    /**
     * Read and written under the class lock. Both response handlers clear it before doing anything
     * else.
     */
    private static boolean loginInProgress;
    // The notification setting is reported only with the first login response.
    private static boolean msgNoticePending = true;
    /**
     * Created when the first caller is queued and emptied after every response, whether it
     * succeeds or fails.
     */
    private static ArrayList<LoginCallback> pendingCallbacks;

    /**
     * The login-success action is only logged. The logout action resets the player info and the
     * ConfigManager.
     */
    private static BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("GlobalUser receiver USER_LOGIN_SUCCESS_ACTION");
                }

            } else if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("GlobalUser receiver ACTION_USER_LOGOUT");
                }

                GlobalUser.resetPlayerInfo();
            }
        }
    };

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String message);
    }

    public static synchronized boolean isLoggingIn() {
        return loginInProgress;
    }

    /**
     * The first call registers the receiver whatever the value, so setInSingModel(false) registers
     * it too.
     */
    public static void setInSingModel(boolean isInSingModel) {
        if (LogUtils.isDebug) {
            LogUtils.debug("GlobalUser setIsInSingModel: " + isInSingModel);
        }

        inSingModel = isInSingModel;
        if (!receiverRegistered) {
            registerReceiver();
            receiverRegistered = true;
        }

    }

    /**
     * Depends only on the user id; use hasPlayerId to know whether a sing-mode login has
     * succeeded.
     */
    public static boolean isLoggedIn() {
        return getUserId() > 0L;
    }

    public static boolean hasPlayerId() {
        return getPlayerId() > 0L;
    }

    /** 斗歌新搜歌接口按玩家搜索，要有玩家 id；游客仍走旧的签名搜索 */
    public static boolean isNewSearchEnabled() {
        return hasPlayerId();
    }

    public static long getUserId() {
        return UserEnvironment.getUserId();
    }

    public static long getPlayerId() {
        return playerInfo != null ? playerInfo.playerId : 0L;
    }

    public static KtvPlayerInfoEntity getPlayerInfo() {
        // Created lazily, so callers can write fields on the result even before a login.
        if (playerInfo == null) {
            playerInfo = KtvPlayerInfoEntity.createEmpty();
        }

        return playerInfo;
    }

    /**
     * A new object replaces the old one, so anyone holding the previous playerInfo still sees the
     * old values.
     */
    public static void resetPlayerInfo() {
        playerInfo = KtvPlayerInfoEntity.createEmpty();
        ConfigManager.getInstance().reset();
    }

    /**
     * Does nothing without a player id. An empty nickname keeps the stored one, but the sex is
     * always overwritten.
     */
    public static void updateNickAndSex(String nickName, int sex) {
        if (hasPlayerId()) {
            if (!TextUtils.isEmpty(nickName)) {
                playerInfo.nickname = nickName;
            }

            playerInfo.gender = sex;
        }
    }

    /**
     * The head image is kept in the signature field, which getHeadImg and saveLoginInfo also use.
     */
    public static void setHeadImg(String headImgPath) {
        if (hasPlayerId() && !TextUtils.isEmpty(headImgPath)) {
            playerInfo.signature = headImgPath;
        }
    }

    public static String getHeadImg() {
        return playerInfo != null ? playerInfo.signature : "";
    }

    public static String getNickname() {
        return playerInfo != null ? playerInfo.nickname : "";
    }

    /**
     * Unlike updateNickAndSex, this needs no player id, but it does nothing while playerInfo is
     * null.
     */
    public static void setNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) return;
        if (playerInfo != null) {
            playerInfo.nickname = nickname;
        }
    }

    public static int getSex() {
        return playerInfo != null ? playerInfo.gender : 0;
    }

    /**
     * The default applies only while playerInfo is null, not when the stored gender is 0.
     */
    public static int getSexOrDefault(int defaultSex) {
        return playerInfo != null ? playerInfo.gender : defaultSex;
    }

    public static void login(final Context context, String registerSource) {
        login(context, registerSource, null);
    }

    /**
     * Outcomes: if a login is already in progress, no request is sent and the callback is told
     * that login's outcome.
     * Outside sing mode or with a null context, onFailure(""). With a player id already held,
     * onSuccess() without a request. Otherwise a server login is sent.
     */
    public static void login(final Context context, String registerSource, final LoginCallback callback) {
        if (LogUtils.isDebug) {
            LogUtils.debug("GlobalUser login isInSingModel: " + inSingModel);
        }

        if (!isLoggingIn()) {
            if (inSingModel && context != null) {
                if (hasPlayerId()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                } else {
                    // The flag is set before the request is sent, so calls arriving meanwhile are
                    // queued instead of sending a second request.
                    synchronized (GlobalUser.class) { loginInProgress = true; }
                    LoginRequest request = new LoginRequest(context);
                    request.setSource(registerSource);
                    request.send(new LoginRequest.LoginListener() {
                        @Override
                        public void onLoginSuccess(SLogin login) {
                            synchronized (GlobalUser.class) { GlobalUser.loginInProgress = false; }
                            if (GlobalUser.msgNoticePending) {
                                // The user id is sent as an empty string when it is not positive;
                                // the status is "1" when notifications are enabled and "2"
                                // otherwise.
                                String uid = getUserId() > 0L ? String.valueOf(getUserId()) : "";
                                String status = DeviceUtils.isNotificationEnabled(KGCommonApplication.getContext()) ? "1" : "2";
                                UmsAgent.trackEventWithOneParam(KGCommonApplication.getContext(), "ktv_user_msgnotice_open", status, uid);
                            }

                            GlobalUser.msgNoticePending = false;
                            // A null response counts as neither success nor failure: neither this
                            // caller nor the queued callbacks are called, and the queue is
                            // dropped.
                            if (login == null) {
                                if (GlobalUser.pendingCallbacks != null) {
                                    GlobalUser.pendingCallbacks.clear();
                                }

                            } else {
                                // The info is saved before any callback runs, so callbacks already
                                // see the new player id.
                                GlobalUser.saveLoginInfo(context, login);
                                if (callback != null) {
                                    callback.onSuccess();
                                }

                                if (GlobalUser.pendingCallbacks != null) {
                                    Iterator iterator = GlobalUser.pendingCallbacks.iterator();

                                    while (iterator.hasNext()) {
                                        LoginCallback cb = (LoginCallback) iterator.next();
                                        cb.onSuccess();
                                    }

                                    GlobalUser.pendingCallbacks.clear();
                                }

                            }
                        }

                        @Override
                        public void onLoginFail(int code, String message, ProtocolError errorType) {
                            synchronized (GlobalUser.class) { GlobalUser.loginInProgress = false; }
                            if (LogUtils.isDebug) {
                                LogUtils.debug("GlobalUser", "ktv login fail! msg:" + message + " type:" + errorType);
                            }

                            // The failure is tracked for every code, including those not passed to
                            // callbacks.
                            UmsAgent.trackEventWithValue(context, "ktv_login", "0");
                            StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.KTV_LOGIN), "0");
                            // Codes 101 and 1 are not passed on to the callbacks.
                            if (code != 101 && code != 1) {
                                if (callback != null) {
                                    callback.onFailure(message);
                                }

                                if (GlobalUser.pendingCallbacks != null) {
                                    Iterator iterator = GlobalUser.pendingCallbacks.iterator();

                                    while (iterator.hasNext()) {
                                        LoginCallback cb = (LoginCallback) iterator.next();
                                        cb.onFailure(message);
                                    }
                                }
                            }

                            // The queue is emptied in every failure case, so callers queued behind
                            // a code 101 or 1 are never called back.
                            if (GlobalUser.pendingCallbacks != null) {
                                GlobalUser.pendingCallbacks.clear();
                            }

                            // For code 1 with a logged-in user, the player info is reset and the
                            // login screen is opened; without a user id nothing more happens.
                            if (code == 1) {
                                if (!GlobalUser.isLoggedIn()) {
                                    return;
                                }

                                GlobalUser.resetPlayerInfo();
                                LoginLauncher.launchLogin(context);
                            }

                        }

                        @Override
                        public void onLoginFailWithReport(int code, String s1, ProtocolError type, int registerSource) {
                            String msg = "code:" + code + " msg:" + s1 + " type:" + type;
                            StatisticsTaskConfig event = new StatisticsTaskConfig(91);
                            event.setExtra("");
                            event.setErrorType(registerSource);
                            event.setMessage(msg);
                            StatisticsSender.send(new KtvStatsReporter(context, event));
                            onLoginFail(code, s1, type);
                        }
                    });

                }
            } else {
                // Reached when not in sing mode or when the context is null.
                if (callback != null) {
                    callback.onFailure("");
                }

            }
        } else if (callback != null) {
            // Only a non-null callback is queued, so a call without a callback during a login does
            // nothing.
            synchronized (GlobalUser.class) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = new ArrayList<LoginCallback>();
                }
                pendingCallbacks.add(callback);
            }
        }
    }

    /**
     * Ignores a null response. It fills playerInfo, stores the head image, nickname and province
     * in the preferences, updates the user info head image, broadcasts success, and records the
     * first-login and login statistics.
     */
    public static void saveLoginInfo(Context context, SLogin login) {
        if (login != null) {
            // Called for its side effect of creating playerInfo, so the assignments below never
            // write to a null reference.
            getPlayerInfo();
            PlayerBase player = login.getPlayerBase();
            playerInfo.playerId = player.getPlayerId();
            playerInfo.nickname = player.getNickname();
            playerInfo.gender = player.getSex();
            playerInfo.signature = player.getHeadImg();
            playerInfo.workCount = player.getIsStar();
            playerInfo.city = player.getAuthExplain();
            playerInfo.songCount = player.getIsFx();
            playerInfo.showFxIcon = player.getShowFxIcon();
            playerInfo.authInfos = player.getHonorAuthInfolist();
            playerInfo.verified = login.isFirst();
            playerInfo.score = player.getVipType();
            playerInfo.points = player.getMusicpackType();
            playerInfo.rank = player.getYearType();
            AppPreferences.getInstance().setHeadImgUrl(player.getHeadImg());
            AppPreferences.getInstance().setNickname(player.getNickname());
            // An empty province is stored as "", so a province from an earlier login does not stay
            // behind.
            if (!TextUtils.isEmpty(login.getProvince())) {
                AppPreferences.getInstance().setProvince(login.getProvince());
            } else {
                AppPreferences.getInstance().setProvince("");
            }

            UserInfoManager.getInstance().updateHeadImg(player.getHeadImg());
            if (LogUtils.isDebug) {
                LogUtils.debug("GlobalUser", "ktv login success,ktvUserId:" + playerInfo.playerId + ",nickName:" + playerInfo.nickname + " sex:" + playerInfo.gender + " head:" + playerInfo.signature);
            }

            // Sent after playerInfo and the preferences are filled, so receivers read the new
            // values.
            IntentBroadcaster.sendBroadcast(new Intent("com.zaltatro.ktv.action.login_success"));
            if (login.isFirst()) {
                UmsAgent.trackEvent(context, "ktv_active");
            }

            EnvironmentConfig.getInstance().set(30001, true);
            UmsAgent.trackEventWithValue(context, "ktv_login", "1");
            StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.KTV_LOGIN), "1");
        }
    }

    /**
     * Both actions go to one receiver, whose onReceive tells them apart by action string.
     */
    private static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.user_logout");
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        IntentBroadcaster.registerReceiver(userReceiver, filter);
    }
}
