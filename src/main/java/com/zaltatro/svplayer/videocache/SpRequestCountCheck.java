/*
 * Limits requests per URL by counting them in shared preferences under the URL's MD5. A URL is
 * rejected after 20 requests, and all counts are cleared when the stored window timestamp is
 * missing or 12 hours old.
 */
package com.zaltatro.svplayer.videocache;

import android.text.TextUtils;

import com.zaltatro.svplayer.VideoCacheEntry;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.utils.SPUtils;

public class SpRequestCountCheck {

    private static final String TAG = "SqRequestCountCheck";
    private static final String keySharedPreferences = "key_shared_preferences";
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms.
     */
    private static final long MAX_TIME_MILLISECONDS = 12 * 60 * 60 * 1000;//12小时
    /**
     * The 21st request for a URL within one window is rejected.
     */
    private static final int MAX_REQUEST_TIMES = 20;
    private Object mObject = new Object();

    private SpRequestCountCheck() {
    }

    /**
     * 单例持有者
     */
    private static class SingletonHolder {
        private static SpRequestCountCheck instance = new SpRequestCountCheck();
    }

    /**
     * 单例方法，获取SpRequestCountCheck实例
     */
    public static SpRequestCountCheck getInstance() {
        return SpRequestCountCheck.SingletonHolder.instance;
    }

    /**
     * 根据求情的URL获取MD5，如果key相同一时间内达到一定次数或者总数达到一定次数，则拦截
     */
    public boolean checkOutOfScope(String url) {

        if (TextUtils.isEmpty(url)) {
            PlayerLog.e(TAG, "videocache checkOutOfScope  TextUtils.isEmpty(url))");
            // A blank URL or a missing app context is treated as out of scope, so the request is
            // blocked.
            return true;
        }

        if (null == VideoCacheEntry.sAppContext) {
            PlayerLog.e(TAG, "videocache checkOutOfScope null == SVPlayerEntry.sAppContext");
            return true;
        }

        // Runs before counting, so the first request after the window expires starts again at a
        // count of 1.
        clearSharedPreferences();

        String md5Url = ProxyCacheUtils.computeMD5(url);
        long value;

        // The read, increment and write run under mObject, so concurrent calls through this
        // singleton do not lose counts.
        synchronized (mObject){
            value = (long) SPUtils.get(VideoCacheEntry.sAppContext, md5Url, 0L) + 1;
            SPUtils.put(VideoCacheEntry.sAppContext, md5Url, value);
        }

        if (value > MAX_REQUEST_TIMES) {
            PlayerLog.e(TAG, "videocache checkOutOfScope:true count=" + value + " url=" + url);
            return true;
        }

        PlayerLog.i(TAG, "videocache checkOutOfScope:false count=" + value + " url=" + url);

        return false;
    }

    /**
     * 检测过期的sp扔掉
     */
    private void clearSharedPreferences() {

        long time;
        synchronized (mObject){
            time = (long) SPUtils.get(VideoCacheEntry.sAppContext, keySharedPreferences, 0L);
        }

        // A stored time of 0 means no window has started yet. Math.abs also expires the window
        // when the clock has moved backwards by more than 12 hours.
        if (0 == time || (Math.abs(System.currentTimeMillis() - time) > MAX_TIME_MILLISECONDS)) {
            PlayerLog.i(TAG, "videocache checkOutOfScope:超过一天 清空");

            synchronized (mObject) {
                // clear drops the stored per-URL counts. The new window start is written right
                // after it, inside the same lock.
                clear();
                SPUtils.put(VideoCacheEntry.sAppContext, keySharedPreferences, System.currentTimeMillis());
            }
        }
    }

    public void clear() {
        if(VideoCacheEntry.sAppContext != null){
            PlayerLog.i(TAG, "videocache  clearSharedPreferences" + " clear()");
            SPUtils.clear(VideoCacheEntry.sAppContext);
        }else{
            PlayerLog.e(TAG, "videocache checkOutOfScope clear VideoCacheEntry.sAppContext is null");
        }
    }
}
