/*
 * Stores young-mode state in a preferences file opened under the name youngmode and copies several
 * values into numbered EnvironmentConfig slots. The ignore-time and ignore-night getters read
 * those slots first and fall back to the stored preference. reset clears the time length, both
 * ignore values and the last day together.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.preferences.BasePreferences;
import com.zaltatro.common.utils.DateUtils2;

import java.util.Date;

public class YoungModePreferences extends BasePreferences {

    private static volatile YoungModePreferences instance;

    protected YoungModePreferences(String uid) {
        super(uid);
    }

    /**
     * Double-checked locking: the volatile field lets the first null check skip the lock once the
     * instance exists, and the second check stops two threads from each creating one.
     */
    public static YoungModePreferences getInstance() {
        if (instance == null) {
            synchronized (YoungModePreferences.class) {
                if (instance == null) {
                    instance = new YoungModePreferences("youngmode");
                }
            }
        }
        return instance;
    }

    public long getTimeLength() {
        return getLong("young_mode_time_length", 1L);
    }

    public String getLastDay() {
        // With nothing stored, today's date in yyyy-MM-dd form is returned, so an unset day reads
        // as the current day.
        return getString("young_mode_time_length_day", DateUtils2.format(new Date(), "yyyy-MM-dd"));
    }

    public void setLastDay(String day) {
        putString("young_mode_time_length_day", day);
        EnvironmentConfig.getInstance().set(154, day);
    }

    public String getTipsDialogTime() {
        return getString("show_tips_dialog_time", "");
    }

    public void markTipsShown() {
        putString("show_tips_dialog_time", DateUtils2.format(new Date(), "yyyy-MM-dd"));
    }

    public void setTimeLength(long timeLength) {
        putLong("young_mode_time_length", timeLength);
        EnvironmentConfig.getInstance().set(152, timeLength);
    }

    public void clearTimeLength() {
        // This writes 0 instead of removing the key, so getTimeLength afterwards returns 0, not
        // its default of 1.
        putLong("young_mode_time_length", 0L);
        EnvironmentConfig.getInstance().set(152, 0L);
    }

    public void clearLastDay() {
        // An empty string is stored here too, so after clearing, getLastDay returns an empty
        // string instead of today's date.
        putString("young_mode_time_length_day", "");
        EnvironmentConfig.getInstance().set(154, "");
    }

    public void reset() {
        clearTimeLength();
        clearIgnoreNight();
        clearIgnoreTime();
        clearLastDay();
    }

    public void setIgnoreTime(long time) {
        EnvironmentConfig.getInstance().set(153, time);
        putLong("young_mode_ignore_time", time);
    }

    public long getIgnoreTime() {
        long cache = EnvironmentConfig.getInstance().get(153, 0L);
        // A cached 0 counts as not loaded, so the stored value is read and copied into the slot.
        // If the stored value is also 0, every call repeats the read.
        if (cache == 0) {
            long time = getLong("young_mode_ignore_time", 0L);
            EnvironmentConfig.getInstance().set(153, time);
            return time;
        } else {
            return cache;
        }
    }

    public void clearIgnoreTime() {
        remove("young_mode_ignore_time");
        EnvironmentConfig.getInstance().set(153, 0L);
    }

    public void setIgnoreNight(long time) {
        EnvironmentConfig.getInstance().set(151, time);
        putLong("young_mode_ignore_night", time);
    }

    public long getIgnoreNight() {
        long cache = EnvironmentConfig.getInstance().get(151, 0L);
        if (cache == 0) {
            long time = getLong("young_mode_ignore_night", 0L);
            EnvironmentConfig.getInstance().set(151, time);
            return time;
        } else {
            return cache;
        }
    }

    public void clearIgnoreNight() {
        remove("young_mode_ignore_night");
        EnvironmentConfig.getInstance().set(151, 0L);
    }

    public void updatePwdDueTime() {
        // Records the current time in epoch milliseconds.
        putLong("show_pwdisdue_time", System.currentTimeMillis());
    }

    public float getPwdOverdueRemainTime() {
        // Callers see the fallbacks, -2 here and -1 for the set time, until a value has been
        // stored.
        return getFloat("key_cloud_password_overdue_remain_time", -2f);
    }

    public void setPwdOverdueRemainTime(float time) {
        putFloat("key_cloud_password_overdue_remain_time", time);
    }

    public long getPwdOverdueSetTime() {
        return getLong("key_cloud_password_overdue_set_time", -1L);
    }

    public void setPwdOverdueSetTime(long time) {
        putLong("key_cloud_password_overdue_set_time", time);
    }

    public void setCloudPassword(String pwd) {
        putString("parental_pattern_pwd_cloud", pwd);
    }

    public String getCloudPassword() {
        return getString("parental_pattern_pwd_cloud", "");
    }

    public void setCloudPasswordGot(boolean got) {
        putBoolean("key_cloud_password_get_success", got);
    }

    public boolean isCloudPasswordGot() {
        return getBoolean("key_cloud_password_get_success", false);
    }
}
