/*
 * Static facade over the EnvironmentConfig key-value store, plus a shared in-memory song
 * selection. Most methods read or write one numeric key. These keys hold flags, counters bumped by
 * reading the value and writing it plus one, and VIP permission strings that fall back to
 * VipPermissionDefaults when blank. The selection keeps a position list, a copy of it and an id
 * list, all updated under one lock. The stored flag at key 10069 decides whether size and
 * emptiness come from ids or from positions. Changing the current activity index through
 * setActivityIndex moves the previous index to its own key first.
 */
package com.zaltatro.android.app.process;

import android.text.format.DateUtils;

import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceVersionUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.useraccount.protocol.entity.AppInfo2;

import java.util.ArrayList;
import java.util.Collections;

public class EnvManager {

    /**
     * Process-wide exit flag held only in this static field, not in EnvironmentConfig, so it
     * starts false and is not persisted.
     */
    private static boolean mIsExit;
    /**
     * Selected song ids, filled and cleared in the same locked blocks as the two position lists.
     */
    private static ArrayList<Long> mSelectedIds = new ArrayList<Long>(0);
    private static ArrayList<Long> selectedIdsCopy = new ArrayList<Long>(0);
    /**
     * Selected list positions; getSelectedPositions sorts this list in place, ascending.
     */
    private static ArrayList<Integer> mSelectedPositions = new ArrayList<Integer>(0);
    /**
     * Second position list that is never sorted, so it keeps insertion order;
     * getSelectedPositionList returns it directly.
     */
    private static ArrayList<Integer> selectedPositionsCopy = new ArrayList<Integer>(0);
    /**
     * Zero-length array used only as the monitor object for the selection lists.
     */
    private static byte[] mLock = new byte[0];

    public static boolean isSelectedAllUntempSong = false;

    public static void setSetting10108(boolean flag) {
        EnvironmentConfig.getInstance().set(10108, flag);
    }

    public static boolean isSetting10108() {
        return EnvironmentConfig.getInstance().get(10108, false);
    }

    public static boolean isSendLyricAvatarStatis() {
        // True when key 10040 is set or the device is flagged special, so a special device reports
        // true whatever the stored flag says.
        if (EnvironmentConfig.getInstance().get(10040, false)
                || DeviceVersionUtils.isSpecialDevice()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOnline() {
        return UserEnvironment.isNetworkAllowed();
    }

    public static boolean isPlaySendStatis() {
        // Same rule as isSendLyricAvatarStatis, but with key 10037 as the stored flag.
        if (EnvironmentConfig.getInstance().get(10037, false)
                || DeviceVersionUtils.isSpecialDevice()) {
            return true;
        } else {
            return false;
        }
    }

    /** 歌曲暂停 的 总次数 */
    public static int getNetSongPauseTotalNum() {
        return EnvironmentConfig.getInstance().get(10033, 0);
    }

    /** 歌曲暂停 的 总次数 */
    public static void addNetSongPauseTotalNum() {
        // Read-increment-write: a stored 4 becomes 5, and an absent key counts as 0, so the first
        // call stores 1.
        int total = EnvironmentConfig.getInstance().get(10033, 0);
        EnvironmentConfig.getInstance().set(10033, total + 1);
    }

    /** 歌曲暂停 的 总次数 */
    public static void clearNetSongPauseTotalNum() {
        EnvironmentConfig.getInstance().set(10033, 0);
    }

    /** 缓冲暂停次数 */
    public static int getNetSongPauseCacheNum() {
        return EnvironmentConfig.getInstance().get(10034, 0);
    }

    /** 缓冲暂停次数 */
    public static void addNetSongPauseCacheNum() {
        // Same read-plus-one pattern as the total count, applied to key 10034; the add, get and
        // clear methods below follow it for their own keys.
        int cache = EnvironmentConfig.getInstance().get(10034, 0);
        EnvironmentConfig.getInstance().set(10034, cache + 1);
    }

    /** 缓冲暂停次数 */
    public static void clearNetSongPauseCacheNum() {
        EnvironmentConfig.getInstance().set(10034, 0);
    }

    /** 行为数据 收藏歌曲数 */
    public static void addBehaviorAddToFavCount() {
        int cache = EnvironmentConfig.getInstance().get(10026, 0);
        EnvironmentConfig.getInstance().set(10026, cache + 1);
    }

    /** 歌词下载总次数 */
    public static void addLyrDownTotalNum() {
        int cache = EnvironmentConfig.getInstance().get(10028, 0);
        EnvironmentConfig.getInstance().set(10028, cache + 1);
    }

    /** 歌词下载失败次数 */
    public static void addLyrDownFaileNum() {
        int cache = EnvironmentConfig.getInstance().get(10029, 0);
        EnvironmentConfig.getInstance().set(10029, cache + 1);
    }

    /** 行为数据 播放歌曲数 */
    public static void addBehaviorPlayCount() {
        int cache = EnvironmentConfig.getInstance().get(10027, 0);
        EnvironmentConfig.getInstance().set(10027, cache + 1);

    }

    /** 行为数据 播放电台数 */
    public static void addBehaviorRadioPlayCount() {
        int cache = EnvironmentConfig.getInstance().get(10025, 0);
        EnvironmentConfig.getInstance().set(10025, cache + 1);
    }

    public static void setExit(boolean isExit) {
        mIsExit = isExit;
    }

    public static boolean isExit() {
        return mIsExit;
    }

    public static void saveVIPPermissions(AppInfo2.VipPermissions vipPermissions) {
        // A null argument is ignored, and the saved flag below is then left as it was.
        if (vipPermissions != null) {

            // Each permission field goes to its own key; key 10009 is also overwritten later by
            // setRestDownloadCount.
            EnvironmentConfig.getInstance().set(10001,
                    vipPermissions.maxListenQuality);
            EnvironmentConfig.getInstance().set(10002,
                    vipPermissions.listenValidity);
            EnvironmentConfig.getInstance().set(10003,
                    vipPermissions.maxDownloadQuality);
            EnvironmentConfig.getInstance().set(10004,
                    vipPermissions.downloadValidity);
            EnvironmentConfig.getInstance().set(10005,
                    vipPermissions.vipLevel);
            EnvironmentConfig.getInstance().set(10006,
                    vipPermissions.askServerForDownload);
            EnvironmentConfig.getInstance().set(10009,
                    vipPermissions.restDownloadCount);
            EnvironmentConfig.getInstance().set(10010,
                    vipPermissions.vipValidity);

            EnvironmentConfig.getInstance().set(10011,
                    vipPermissions.vipType);
            EnvironmentConfig.getInstance().set(10012,
                    vipPermissions.canPlayAndSave);
            EnvironmentConfig.getInstance().set(10013,
                    vipPermissions.playValidity);

            // Marked only after all eleven keys above have been written.
            UserEnvironment.setVipPermissionsSaved(true);// 已经保存了vip权限
        }
    }

    /** 获取 最高试听音质 */
    public static String getMaxListenQuality() {
        // The default passed to get covers an absent key; the check below also replaces a stored
        // null or blank string with the same default.
        String quality = EnvironmentConfig.getInstance().get(
                10001,
                com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultMaxListenQuality());
        if (quality == null || "".equals(quality)) {
            quality = com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultMaxListenQuality();
        }
        return quality;
    }

    /** 获取 最高下载音质 */
    public static String getMaxDownloadQuality() {
        String quality = EnvironmentConfig.getInstance().get(
                10003,
                com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultMaxDownloadQuality());
        if (quality == null || "".equals(quality)) {
            quality = com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultMaxDownloadQuality();
        }
        return quality;
    }

    /**
     * 是否需要服务器限制 剩余下载数
     */
    public static boolean getNeedAskToServerForDown() {
        String needAsk = EnvironmentConfig
                .getInstance()
                .get(10006,
                        com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultNeedAskToServerForDown());
        if (needAsk == null || "".equals(needAsk)) {
            needAsk = com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultNeedAskToServerForDown();
        }
        // Only the exact string "1" means true; "0", "true" or any other value gives false.
        // getCanPlayAndSave applies the same rule.
        if ("1".equals(needAsk)) {
            return true;
        } else {
            return false;
        }
    }

    /** 设置 剩余下载数 */
    public static void setRestDownloadCount(String restDownloadCount) {
        EnvironmentConfig.getInstance().set(10009,
                restDownloadCount);
    }

    /**
     * 是否允许播放下载
     */
    public static boolean getCanPlayAndSave() {

        String canPlay = EnvironmentConfig.getInstance().get(
                10012,
                com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultCanPlayAndSave());

        if (canPlay == null || "".equals(canPlay)) {
            canPlay = com.zaltatro.framework.useraccount.config.VipPermissionDefaults.getDefaultCanPlayAndSave();
        }
        if ("1".equals(canPlay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取 用户权限状态
     */
    public static boolean getPermissionsStatus() {
        return UserEnvironment.hasPermissions();
    }

    public static boolean getIsReceiveVIP() {
        return EnvironmentConfig.getInstance().get(10007, false);
    }

    public static String getReceiveVIPMsg() {
        return EnvironmentConfig.getInstance().get(10008, "");
    }

    public static void setSplashUpdateSuccess(boolean isUpdateSuccess) {
        // Counts every call at key 10020, success or not, and then stores only the latest outcome
        // at key 10019; three calls leave a count of 3 and the last result.
        int times = EnvironmentConfig.getInstance().get(10020, 0);
        EnvironmentConfig.getInstance().set(10020, times + 1);
        EnvironmentConfig.getInstance().set(10019, isUpdateSuccess);
    }
    public static boolean isSplashUpdateSuccess(){
        return false;
    }
    
    public static int getMusicAlarmSelectedPosition() {
        // Returns -1 when no position has been stored.
        return EnvironmentConfig.getInstance().get(10017, -1);
    }

    public static void setMusicAlarmSelectedPosition(Integer selected_position) {
        // Unboxes the argument, so a null Integer throws NullPointerException before anything is
        // written.
        EnvironmentConfig.getInstance().set(10017,
                selected_position.intValue());
    }

    public static long getSetting10110() {
        return EnvironmentConfig.getInstance().get(10110, 0L);
    }

    public static void setSetting10090(boolean flag) {
        EnvironmentConfig.getInstance().set(10090, flag);
    }

    public static void setSetting10091(boolean flag) {
        EnvironmentConfig.getInstance().set(10091, flag);
    }

    public static void setMusicAlarmMinutes(int minutes) {
        EnvironmentConfig.getInstance().set(10018, minutes);
    }

    public static void setBiNewAppStartShouldReSent(boolean reSent) {
        EnvironmentConfig.getInstance().set(10087, reSent);
        // Clearing the resend flag also stamps today's date as the first-start send success date;
        // passing true leaves that date untouched.
        if (!reSent) {
            SettingPreferences.getInstance().setAppFirstStartSendSuccessDate(
                    DateUtils2.getToday());
        }
    }

    public static boolean getBiNewAppStartShouldReSent() {
        return EnvironmentConfig.getInstance().get(10087, false);
    }

    public static boolean isDayUseFailResend() {
        // Key 10015 holds seconds, and multiplying by 1000 gives the milliseconds that
        // DateUtils.isToday expects. The default 0 maps to the epoch, which is never today, so an
        // unset key returns false.
        if (DateUtils.isToday(EnvironmentConfig.getInstance().get(
                10015, 0L) * 1000L)) {
            return true;
        }
        return false;
    }

    public static void setDayUseFailTime(long time) {
        EnvironmentConfig.getInstance().set(10015, time);
    }

    public static boolean isDayUseToday10093() {
        // Same seconds-to-milliseconds test as isDayUseFailResend, applied to key 10093.
        if (DateUtils.isToday(EnvironmentConfig.getInstance().get(
                10093, 0L) * 1000L)) {
            return true;
        }
        return false;
    }

    public static void setDayUseTime10093(long time) {
        EnvironmentConfig.getInstance().set(10093, time);
    }

    public static boolean isCover() {
        return UserEnvironment.isCoverEnabled();
    }

    public static void setActivityIndex(int index) {
        // This must run before the write below, because it copies the outgoing index to key 10065.
        // With current 2, setActivityIndex(5) leaves last at 2 and current at 5; on the very first
        // call, last becomes -1.
        setLastActivityIndex(getCurrentActivityIndex());
        setCurrentActivityIndex(index);
    }

    public static int getCurrentActivityIndex() {
        return EnvironmentConfig.getInstance().get(10064, -1);
    }

    private static void setCurrentActivityIndex(int index) {
        EnvironmentConfig.getInstance().set(10064, index);
    }

    private static void setLastActivityIndex(int index) {
        EnvironmentConfig.getInstance().set(10065, index);
    }

    public static void setLyricType(int i) {
        EnvironmentConfig.getInstance().set(10067, i);
    }

    public static void setisSafeMediaVolumeEnabled(boolean flag) {
        EnvironmentConfig.getInstance().set(10068, flag);
    }

    public static boolean isSafeMediaVolumeEnabled() {
        return EnvironmentConfig.getInstance().get(10068, false);
    }

    public static boolean isSeleteIsUseID() {
        return EnvironmentConfig.getInstance().get(10069, false);
    }

    public static boolean isSetting10111() {
        return EnvironmentConfig.getInstance().get(10111, false);
    }

    public static boolean isSelectedEmpty() {
        // Key 10069 picks which list is counted; the two lists can differ in length, for example
        // when the array overload gets null ids.
        if (isSeleteIsUseID()) {
            return mSelectedIds.size() > 0 ? false : true;
        }
        return mSelectedPositions.size() > 0 ? false : true;

    }

    public static void addToSelectedList(Integer position, Long songId) {
        synchronized (mLock) {
            // All three lists change in one locked block, so a single add keeps positions and ids
            // equal in count.
            mSelectedPositions.add(position);
            selectedPositionsCopy.add(position);
            mSelectedIds.add(songId);
        }
    }

    public static void clearSelectedList() {
        synchronized (mLock) {
            mSelectedPositions.clear();
            selectedPositionsCopy.clear();
            mSelectedIds.clear();
        }
    }

    public static void removeFromSelectedList(Integer position, Long songId) {
        synchronized (mLock) {
            // Integer and Long arguments select List.remove(Object), so these lines drop the first
            // entry equal to the value, not the element at that index. A value that is not present
            // leaves the list unchanged.
            mSelectedPositions.remove(position);
            selectedPositionsCopy.remove(position);
            mSelectedIds.remove(songId);
        }

    }

    public static void addToSelectedList(int[] positions, long[] ids) {
        synchronized (mLock) {

            // positions must be non-null because its length drives the loop. ids may be null or
            // empty, and then only positions are added, so the id list can end up shorter.
            int length = positions.length;
            for (int i = 0; i < length; i++) {
                mSelectedPositions.add(positions[i]);
                selectedPositionsCopy.add(positions[i]);
            }
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    mSelectedIds.add(ids[i]);
                }
            }
        }
    }

    public static long[] getSelectedIds() {
        synchronized (mLock) {
            // Copies into a new array while holding the lock, so the caller gets a snapshot that
            // later selection changes do not touch.
            int size = mSelectedIds.size();
            long[] temp = new long[size];
            for (int i = 0; i < size; i++) {
                temp[i] = mSelectedIds.get(i);
            }
            return temp;
        }

    }

    public static ArrayList<Integer> getSelectedPositionList() {
        return selectedPositionsCopy;
    }

    public static int[] getSelectedPositions() {
        synchronized (mLock) {
            // Sorts the shared list itself, so [7, 2, 5] becomes [2, 5, 7] in mSelectedPositions
            // for all later readers, while selectedPositionsCopy keeps its original order.
            Collections.sort(mSelectedPositions);// 正向排序
            int size = mSelectedPositions.size();

            int[] temp = new int[size];

            for (int i = 0; i < size; i++) {

                temp[i] = mSelectedPositions.get(i);
            }
            return temp;
        }
    }

    public static int getSelectedSize() {
        // Uses the same key 10069 switch as isSelectedEmpty, so both count the same list.
        if (isSeleteIsUseID()) {
            return mSelectedIds.size();
        } else {
            return mSelectedPositions.size();
        }

    }

}
