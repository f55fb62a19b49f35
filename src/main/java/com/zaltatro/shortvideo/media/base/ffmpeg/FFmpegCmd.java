/*
 * Runs ffmpeg or ffprobe command strings through native methods, one at a time across the process,
 * after the static initializer loads the native libraries. An AtomicBoolean acts as a non-blocking
 * lock: a caller that cannot switch it from false to true gets false or null at once instead of
 * waiting. The callback given with a command is kept in a static field so native code can deliver
 * Bundle events through onEventCallback while the command runs. cancelFfmpegCmd asks native code
 * to stop only while a command holds the flag.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg;

import android.os.Bundle;
import android.util.Log;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.JniUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * FFmpegCmd ffmpeg命令类，同一时刻只执行一条命令
 */
public class FFmpegCmd {
    public static final String TAG = FFmpegCmd.class.getSimpleName();

    /**
     * True while a command is running; execute methods flip it with compareAndSet, and cancel uses
     * it as a monitor as well.
     */
    private static AtomicBoolean sCmdLock = new AtomicBoolean();

    /**
     * Static and overwritten by each command that wins the lock; it is not cleared afterwards, so
     * events arriving later still reach the last command's callback.
     */
    private static IFfmpegCallback mFfmpegCallback = null;

    static {
        // Runs once when the class is initialized, so the native methods below are linked before
        // any command can be executed.
        JniUtils.loadLibrarys();
    }

    public void release(){
    }

    /**
     * jni调用回调
     */
    @CalledByNative
    public static void onEventCallback(Bundle bundle) {
        // Does nothing when no command has set a callback yet.
        if (mFfmpegCallback != null) {
            mFfmpegCallback.onCallback(bundle);
        }
    }

    /**
     * 执行ffmpeg命令接口
     */
    public static boolean executeFfmpegCmd(String cmd, IFfmpegCallback callback) {
        boolean result = false;
        SVLog.i(TAG, "ffmpeg cmd:" + cmd);
        // If two threads call at the same moment, only one compareAndSet succeeds; the other logs
        // and returns false without running its command.
        if (sCmdLock.compareAndSet(false, true)) {
            mFfmpegCallback = callback;
            long time = System.currentTimeMillis();
            // Blocks the calling thread until the native command finishes; a return code of 0 is
            // reported as success.
            int executCmdRet = executeFfmpegCmdNative(cmd);
            SVLog.i(TAG, "ffmpeg cmd time:" + (System.currentTimeMillis() - time));
            // Releases the flag before the result is computed, so another command can start as
            // soon as this native call returns.
            sCmdLock.set(false);
            result = executCmdRet == 0;
        } else {
            result = false;
            Log.e(TAG, "another ffmpeg cmd is running,executeFfmpegCmd:" + cmd);
        }
        return result;
    }

    /**
     * 执行ffprobe命令接口
     */
    public static String executeFfprobeCmd(String cmd, IFfmpegCallback callback) {
        String result = null;
        if (sCmdLock.compareAndSet(false, true)) {
            mFfmpegCallback = callback;
            // Returns whatever string native code produces; null is also returned when another
            // command holds the lock.
            result = executeFfprobeCmdNative(cmd);
            sCmdLock.set(false);
        } else {
            SVLog.e(TAG, "another cmd is running,current cmd:" + cmd);
            result = null;
        }
        return result;
    }

    /**
     * 中断ffmpeg命令执行，该操作为同步
     */
    public static void cancelFfmpegCmd() {
        synchronized (sCmdLock) {
            // Native cancel is reached only while a command holds the flag. The flag is cleared
            // by the cancelled command itself once it returns.
            if (sCmdLock.get()) {
                cancelFfmpegCmdNative();
            }
        }
    }

    private static native int executeFfmpegCmdNative(String cmd);

    private static native String executeFfprobeCmdNative(String cmd);

    private static native void cancelFfmpegCmdNative();

    public interface OnCompletionListener {
        void onCompletion(boolean isSuccess);
    }
}
