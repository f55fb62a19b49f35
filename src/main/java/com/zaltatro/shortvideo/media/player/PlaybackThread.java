/*
 * Runs player work on a dedicated thread: the public calls post messages, and handleMessage on
 * that thread calls the matching internal method of the player. Calls made before start() are
 * dropped because the handler does not exist yet. After release() sets its flag, every handled
 * message, whatever its code, only releases the player. When an internal call throws one of the
 * caught exceptions, an error event is sent through the player and the player is released. The
 * player is held weakly, so messages left after it is collected are logged and ignored.
 */
package com.zaltatro.shortvideo.media.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class PlaybackThread extends HandlerThread implements Handler.Callback
{
    public static final String TAG = PlaybackThread.class.getSimpleName();
    /**
     * PLAYBACK_LOOP and PLAYBACK_PAUSE_AUDIO have no posting method of their own and are queued
     * here only through sendEmptyMessageDelayed.
     */
    public static final int PLAYBACK_PREPARE = 1;
    public static final int PLAYBACK_PLAY = 2;
    public static final int PLAYBACK_PAUSE = 3;
    public static final int PLAYBACK_LOOP = 4;
    public static final int PLAYBACK_SEEK = 5;
    public static final int PLAYBACK_RELEASE = 6;
    public static final int PLAYBACK_PAUSE_AUDIO = 7;
    private Handler mHandler = null;

    /**
     * Written by release() on the caller's thread and read on the playback thread; nothing in this
     * class resets it to false.
     */
    private boolean mReleasing = false;

    WeakReference<EditPlayer> mEditPlayerReference;

    public PlaybackThread(EditPlayer player)
    {
        // Uses Android's audio thread priority, which ranks above the default priority.
        super(TAG, Process.THREAD_PRIORITY_AUDIO);
        mEditPlayerReference = new WeakReference<EditPlayer>(player);
        mReleasing = false;
    }

    @Override
    public synchronized void start()
    {
        super.start();
        // getLooper waits until the new thread has its looper, so the handler must be created
        // after super.start() to be bound to the playback thread.
        mHandler = new Handler(this.getLooper(), this);
        SVLog.i(TAG, "PlaybackThread started");
    }

    public void prepare()
    {
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(PLAYBACK_PREPARE);
        }
    }

    public void play()
    {
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(PLAYBACK_PLAY);
        }
    }

    public void pause()
    {
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(PLAYBACK_PAUSE);
        }
    }

    public void seekTo(long seekTime)
    {
        if (mHandler != null)
        {
            // Drops any seek still queued so only the newest target runs: seekTo(1000) then
            // seekTo(2000) before the first is handled leaves a single seek to 2000.
            mHandler.removeMessages(PLAYBACK_SEEK);
            mHandler.obtainMessage(PLAYBACK_SEEK, seekTime).sendToTarget();
        }
    }

    public void release()
    {
        SVLog.i(TAG, "release set mReleasing is true");
        // Set before posting, so messages already queued ahead of the release message also turn
        // into releases.
        mReleasing = true;
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(PLAYBACK_RELEASE);
        }
    }

    public void removeMessages(int what)
    {
        if (mHandler != null)
        {
            mHandler.removeMessages(what);
        }
    }

    public void sendEmptyMessageDelayed(int what, long timeMills)
    {
        if (mHandler != null)
        {
            mHandler.sendEmptyMessageDelayed(what, timeMills);
        }
    }

    public boolean hasMessages(int what)
    {
        if (mHandler != null)
        {
            return mHandler.hasMessages(what);
        }
        // Before start() there is no queue, so nothing counts as pending.
        return false;
    }

    public void quitThread()
    {
        // interrupt can make work blocked inside a handler call throw InterruptedException; quit
        // then stops the looper and discards messages still queued.
        this.interrupt();
        this.quit();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        boolean handle = true;
        EditPlayer editPlayer = mEditPlayerReference.get();
        if (editPlayer == null)
        {
            SVLog.e(TAG, "editPlayer is null,what:" + msg.what+"arg1:" + msg.arg1+",arg2:" + msg.arg2);
            // Returning false passes the message on to the plain Handler's own handleMessage,
            // which does nothing with it.
            return false;
        }
        try
        {
            // Once a release is pending, every message just releases the player
            if (mReleasing)
            {
                editPlayer.releaseInternal();
                return true;
            }

            // Each successful case returns directly, so the release after the catch blocks runs
            // only when an exception was caught.
            switch (msg.what)
            {
                case PLAYBACK_PREPARE:
                    editPlayer.prepareInternal();
                    return true;
                case PLAYBACK_PLAY:
                    editPlayer.playInternal();
                    return true;
                case PLAYBACK_PAUSE:
                    editPlayer.pauseInternal();
                    return true;
                case PLAYBACK_LOOP:
                    editPlayer.loopInternal();
                    return true;
                case PLAYBACK_PAUSE_AUDIO:
                    editPlayer.pauseInternalAudio();
                    return true;
                case PLAYBACK_SEEK:
                    // The target time arrives boxed as a Long in obj, as posted by seekTo.
                    editPlayer.seekInternal((Long) msg.obj);
                    return true;
                case PLAYBACK_RELEASE:
                    editPlayer.releaseInternal();
                    return true;
                default:
                    // Only unknown codes return false; handle stays true on every other path.
                    handle = false;
                    SVLog.i(TAG, "unknown/inva lid message");
                    return handle;

            }
        }
        catch (InterruptedException e) 
        {
            SVLog.i(TAG, "decoder interrupted" + e.toString());
            // Interruption and illegal state both report MEDIA_ERROR with arg1 and arg2 zero,
            // while an IOException reports extra -102; other exception types propagate and skip
            // the release below.
            editPlayer.sendEventMessage(EventHandler.MEDIA_ERROR, 0, 0);
        }
        catch (IllegalStateException e)
        {
        	e.printStackTrace();
            SVLog.e(TAG, "decoder error, too many instances?" + e.getMessage());
            editPlayer.sendEventMessage(EventHandler.MEDIA_ERROR, 0, 0);
        }
        catch (IOException e) 
        {
            SVLog.e(TAG, "decoder error, codec can not be created" + e.getMessage());
            editPlayer.sendEventMessage(EventHandler.MEDIA_ERROR, 0, -102);
        }
        try
        {
            // Cleanup after a caught failure, which also runs when the failing call was itself a
            // release; if this throws, the exception is only logged so the thread keeps handling
            // messages.
            editPlayer.releaseInternal();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            SVLog.e(TAG, "decoder error,releaseInternal fail,msg:" + msg.what+":" + e.getMessage());
        }
        // Reached only after a caught exception, where handle is still true.
        return handle;
    }
}
