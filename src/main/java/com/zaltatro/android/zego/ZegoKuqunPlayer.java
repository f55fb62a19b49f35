/*
 * Keeps one process-wide player that maps ZegoPlayerApi.ZegoPlayer calls onto a ZegoPlayer helper
 * bound to a single group. setQuality, which onEvent also calls, logs into a group by creating a
 * helper whose stream user ID is built from the group and the current user. Most other methods
 * forward to that helper, so setQuality must run first. sendCommand and sendBundleCommand turn
 * numeric command codes into helper actions, several of them guarded by the login flag, and
 * release tears the helper down and drops the singleton so the next getInstance starts fresh.
 */
package com.zaltatro.android.zego;

import android.os.Bundle;

import com.zaltatro.android.zego.mixer.DynamicMixerHelper;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

public class ZegoKuqunPlayer implements ZegoPlayerApi.ZegoPlayer {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance
     * published by another thread.
     */
    private static volatile ZegoKuqunPlayer sInstance = null;

    /**
     * Helper for the current group. It is null until the first setQuality and is replaced on each
     * switch.
     */
    private ZegoPlayer mCurZegoPlayerHelper;
    private int mCurGroupId;
    /**
     * Set by setQuality and cleared by release, releaseLocked or command 1 for the current group.
     * It drives the early return in setQuality and guards several command cases.
     */
    private boolean mIsLogin = false;

    private ZegoKuqunPlayer() {
    }

    /**
     * 切换房间(初始化房间)
     */
    @Override
    public synchronized void setQuality(int groupId) {
        // Switching to the group already logged into returns at once, and switching to another
        // group first logs out the old helper. When not logged in, any earlier helper is replaced
        // without a logout call.
        if (mIsLogin) {
            if(groupId == mCurGroupId) {
                return;
            }
            if(mCurZegoPlayerHelper != null){
                mCurZegoPlayerHelper.logoutAndRelease();
            }
        }

        // A new helper is made on every switch, and only after that are the group and user
        // identity set on it.
        mCurZegoPlayerHelper = new ZegoPlayer();
        mCurGroupId = groupId;
        long userId = UserEnvironment.getUserId();
        String streamUserID = ZegoKuqunUtil.generateStreamUserID(groupId, userId);
        String streamUserName = ZegoKuqunUtil.generateStreamUserName(userId);
        mCurZegoPlayerHelper.setUserInfo(streamUserID, streamUserName);
        mIsLogin = true;
    }

    public static ZegoKuqunPlayer getInstance() {
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (ZegoKuqunPlayer.class) {
                if (sInstance == null) {
                    sInstance = new ZegoKuqunPlayer();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void release() {
        // Clears login and group on the singleton, tears the helper down, then nulls the singleton
        // so getInstance builds a new player next time.
        if (sInstance != null) {
            sInstance.mIsLogin = false;
            sInstance.mCurGroupId = 0;
            sInstance.releaseLocked();
        }
        sInstance = null;
    }


    @Override
    public void setEventListener(ZegoStateListener listener) {
        // Like most forwarding methods below, this needs setQuality to have created a helper
        // first, or it throws NullPointerException.
        mCurZegoPlayerHelper.setListener(listener);
    }

    @Override
    public void stopPublish() {
        // The role is set before entering the room, and recording is turned on only after entry.
        // The room ID is the group number as a string, so group 123 enters room "123".
        mCurZegoPlayerHelper.setRole(1);
        mCurZegoPlayerHelper.enterRoom("" + mCurGroupId, 1, true, true);
        mCurZegoPlayerHelper.setRecording(true);
    }

    @Override
    public void onFinish() {
        mCurZegoPlayerHelper.stopPublishing();
    }

    @Override
    public boolean isConnected() {
        return mCurZegoPlayerHelper.isPublishing();
    }

    private synchronized void releaseLocked() {
        if (mCurZegoPlayerHelper != null) {
            // Publishing and sound-level polling stop before logout, and mIsLogin is cleared
            // whatever the role.
            mCurZegoPlayerHelper.stopPublishing();
            mCurZegoPlayerHelper.stopSoundLevelPolling();
            mIsLogin = false;
            if(mCurZegoPlayerHelper.getRole() == 1){
                // The host is logged out after a short delay on a background thread
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delay is one second. If the sleep is interrupted, the trace is
                            // printed and logoutAndRelease still runs afterwards.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mCurZegoPlayerHelper.logoutAndRelease();
                    }
                });
            } else{
                // Any role other than 1 logs out at once on the calling thread.
                mCurZegoPlayerHelper.logoutAndRelease();
            }
        }
    }

    @Override
    public void setStreamId(String url) {
        mCurZegoPlayerHelper.setPushUrl(url);
    }

    @Override
    public void onStart() {
        // Unlike stopPublish, this path does not call setRole and passes role code 2 with both
        // flags false before turning recording on.
        mCurZegoPlayerHelper.enterRoom("" + mCurGroupId, 2, false, false);
        mCurZegoPlayerHelper.setRecording(true);
    }

    @Override
    public void onEvent(int subType, String url, int interval) {

        // Joins group subType first, which does nothing if already logged into it, so requestOnMic
        // runs on the helper for that group.
        setQuality(subType);
        mCurZegoPlayerHelper.requestOnMic(url);

    }

    @Override
    public void onStop() {
        mCurZegoPlayerHelper.sendResetCommand();
    }

    @Override
    public void setBitrate(int volume) {
        mCurZegoPlayerHelper.setMusicVolume(volume);
    }

    @Override
    public void setStreamName(String url) {
        mCurZegoPlayerHelper.forceStopLiving(url);
    }

    @Override
    public void onError(int volume) {
        mCurZegoPlayerHelper.setPlayVolume(volume);
    }

    @Override
    public void onStatus(int volume) {
        mCurZegoPlayerHelper.changePlayVolume(volume);
    }

    @Override
    public int getErrorCode() {
        return mCurZegoPlayerHelper.getPlayVolume();
    }

    @Override
    public int getPlayState() {
        return mCurZegoPlayerHelper.getDefaultVolume();
    }

    @Override
    public void setVolume(int volUpdateInterval) {
        // Values 1000 to 1010 inclusive are set statically on ZegoPlayer as a login-failure count,
        // even when there is no helper. Any other value goes to the helper's debug value, but only
        // if a helper exists. For example, 1005 takes the static path, while 999 or 1011 go to the
        // helper.
        if(volUpdateInterval>=1000
                && volUpdateInterval<=1010) {
            ZegoPlayer.setLoginFailCount(volUpdateInterval);
        } else {
            if(null != mCurZegoPlayerHelper) {
                mCurZegoPlayerHelper.setDebugInt(volUpdateInterval);
            }
        }
    }

    @Override
    public void setPlaybackOptions(boolean first, boolean second) {
        mCurZegoPlayerHelper.setMediaSideFlags(first, second);
    }

    @Override
    public void setStreamParam(int type, String param) {
        mCurZegoPlayerHelper.sendMediaSideInfo(type, param);
        mCurZegoPlayerHelper.startHeartbeat();
    }

    @Override
    public String getStreamId() {
        return mCurZegoPlayerHelper.collectSoundLevels();
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        mCurZegoPlayerHelper.setMixPaused(enabled);
    }

    @Override
    public boolean isPlaying() {
        return mCurZegoPlayerHelper.isLineLiving();
    }

    @Override
    public boolean isPublishing() {
        // True when hasStreams is false.
        return !mCurZegoPlayerHelper.hasStreams();
    }

    @Override
    public boolean isRecording() {
        // True only when the role is not 1 and the helper holds no streams, so a role-1 helper
        // always reports false.
        return 1 != mCurZegoPlayerHelper.getRole() && !mCurZegoPlayerHelper.hasStreams();
    }

    @Override
    public boolean isReady() {
        return mCurZegoPlayerHelper.isCaptureMuted();
    }

    @Override
    public int getStatus() {
        return mCurZegoPlayerHelper.getStreamCount();
    }

    @Override
    public void startPreview() {
        mCurZegoPlayerHelper.resumeModule();
    }

    @Override
    public void stopPreview() {
        mCurZegoPlayerHelper.pauseModule();
    }

    @Override
    public void setUserMuted(int flags, long uid, boolean mute) {
        // flags takes the place that the group ID has in setQuality, so the ID is not built from
        // mCurGroupId.
        String userId = ZegoKuqunUtil.generateStreamUserID(flags, uid);
        mCurZegoPlayerHelper.muteUserStream(userId, mute);
    }

    @Override
    public void pausePlay() {
        mCurZegoPlayerHelper.startSoundLevelPolling();
    }

    @Override
    public void resumePlay() {
        mCurZegoPlayerHelper.stopSoundLevelPolling();
    }

    @Override
    public int setMediaOption(String key, boolean value) {
        return mCurZegoPlayerHelper.getSpeakerState(key, value);
    }

    @Override
    public int switchDevice(boolean isFront) {
        return mCurZegoPlayerHelper.getCaptureState(isFront);
    }

    @Override
    public void setSpeakerEnabled(boolean enable) {
        mCurZegoPlayerHelper.setCaptureMuted(enable);
    }

    @Override
    public void setPublishConfig(boolean ifAdd, String configInfo) {
        // The config string is parsed into other-room streams before they reach the helper, with
        // ifAdd passed along unchanged.
        mCurZegoPlayerHelper.syncLinkedStreams(ZegoKuqunUtil.praseOtherRoomStreams(configInfo), ifAdd);
    }

    @Override
    public void flush() {
        mCurZegoPlayerHelper.clearLinkedStreams();
    }

    @Override
    public int sendCommand(int command, long lParam, int wParam, String pong) {
        // Every path returns 0, and unknown codes do nothing.
        switch (command) {
            case 1:
                if (mIsLogin) {
                    if (LogUtils.isDebug()) {
                        LogUtils.info("jdoe",
                                "onZegoOrder \u590d\u7528\u5207\u6362\u7fa4\u804a\u9875 orderCode = " + command + ", msgInt = " + lParam
                                + ", groupId = " + mCurGroupId);
                    }
                    // Acts only when lParam is positive and equals the current group. Publishing
                    // stops first, then sound-level polling, then the helper logs out. mIsLogin
                    // is then cleared.
                    if (lParam > 0 && lParam == mCurGroupId) {
                        onFinish();
                        resumePlay();

                        if (mCurZegoPlayerHelper != null) {
                            mCurZegoPlayerHelper.logoutAndRelease();
                        }
                        mIsLogin = false;
                    }
                }
                break;

            case 4:
                // Each flag is true only when its argument is exactly 1, so lParam 1 with wParam 0
                // gives (true, false) and 2 counts as false. This case needs no login.
                ZegoPlayer.setLiveEventEnabled(lParam == 1, wParam == 1);
                break;

            case 5:
                if (mIsLogin && mCurZegoPlayerHelper != null) {
                    mCurZegoPlayerHelper.requestLinkUsers();
                }
                break;

            case 6:
                // Needs login, a helper and a positive user ID. The target stream user ID combines
                // the current group with lParam.
                if (mIsLogin && mCurZegoPlayerHelper != null && lParam > 0) {
                    String streamUserID = ZegoKuqunUtil.generateStreamUserID(mCurGroupId, lParam);
                    mCurZegoPlayerHelper.responseLinkActionUsers(streamUserID, pong);
                }
                break;

            case 12:
                if (mIsLogin && null != mCurZegoPlayerHelper) {
                    // pong is used only as a flag: any non-null string, even an empty one, passes
                    // true.
                    DynamicMixerHelper.handleOperation(mCurZegoPlayerHelper, wParam, pong != null);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public int sendBundleCommand(int command, long lParam, Bundle pong) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoKuqunPlayer", "onZegoOrder - orderCode :" + command + ", -- bundle : " + pong);
        }
        // A null Bundle returns 0 before any dispatch. Like sendCommand, every path returns 0.
        if (null == pong) {
            return 0;
        }
        switch (command) {
            case 2: {
                // getStringArrayList returns null when the bundle has no "pullurls" entry, and
                // that null is handed to the helper as it is.
                ArrayList<String> urls = pong.getStringArrayList("pullurls");
                mCurZegoPlayerHelper.setPullUrls(urls);
            }
            break;
            case 7: {
                mCurZegoPlayerHelper.onBundleEvent(pong, mCurGroupId);
            }
            break;
            case 8: {
                mCurZegoPlayerHelper.applyAutoOnLink(pong);
            }
            break;
            case 9: {
                // Builds the stream user ID from the current group and lParam without the login
                // and positive-ID checks that case 11 applies.
                String streamUserId = ZegoKuqunUtil.generateStreamUserID(mCurGroupId, lParam);
                mCurZegoPlayerHelper.handleLinkResponse(streamUserId, pong);
            }
            break;
            case 10: {
                mCurZegoPlayerHelper.manageLink(pong);
            }
            break;
            case 11: {
                if (mIsLogin && mCurZegoPlayerHelper != null && lParam > 0) {
                    String streamUserID = ZegoKuqunUtil.generateStreamUserID(mCurGroupId, lParam);
                    mCurZegoPlayerHelper.responseErrorMsg(streamUserID, pong);
                }
            }
            break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String queryParam(int key, int param1, int param2, String extra) {
        String result = "";
        // Only key 4 is answered, with the helper's publish stream ID. Any other key returns the
        // empty string.
        switch(key){
            case 4:
                result = mCurZegoPlayerHelper.getPublishStreamId();
                break;
            default:break;
        }
        return result;
    }

    @Override
    public int startPublish(String first, String second, int type, boolean enabled) {
        return 0;
    }

    @Override
    public int updateParam(int type, int param1, int param2, String extra) {
        return 0;
    }
}
