/*
 * Turns player event messages into calls on registered listeners, running each callback on the
 * thread of the looper passed to the constructor. A message's what field picks the event, and arg1
 * and arg2 carry its numbers for size, error and info events. There is one listener per event
 * kind, set through the setters and kept until replaced; an event with no listener is dropped. The
 * player is held only weakly and is looked up again at each dispatch, so a callback receives the
 * live player or does not run at all.
 */
package com.zaltatro.shortvideo.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;

import java.lang.ref.WeakReference;

public class EventHandler extends Handler
{
    public static final String TAG = EventHandler.class.getSimpleName();
    /**
     * Message codes read from msg.what. Only MEDIA_SET_VIDEO_SIZE, MEDIA_ERROR and MEDIA_INFO use
     * arg1 and arg2; any other code is ignored.
     */
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_SEEK_START = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_RENDER_START = 6;
    public static final int MEDIA_ERROR = 100;
    public static final int MEDIA_INFO = 200;

    /**
     * One slot per event kind, where null means that event is dropped. A later setter call
     * replaces the earlier listener rather than adding a second one.
     */
    private OnPreparedListener mEventPreparedListener = null;
    private OnCompletionListener mEventCompletionListener = null;
    private OnSeekListener mEventSeekListener = null;
    private OnSeekCompleteListener mEventSeekCompleteListener = null;
    private OnErrorListener mEventErrorListener = null;
    private OnInfoListener mEventInfoListener = null;
    private OnVideoSizeChangedListener mEventVideoSizeChangedListener = null;
    private OnRenderStartListener mEventRenderStartListener = null;

    /**
     * Weak, so queued messages do not keep the player reachable; once the player is collected,
     * incoming messages are logged and discarded.
     */
    private WeakReference<EditPlayer> mEditPlayerReference;

    public EventHandler(EditPlayer editPlayer, Looper looper)
    {
        // Binding to the given looper decides which thread runs handleMessage and therefore every
        // listener callback.
        super(looper);
        mEditPlayerReference = new WeakReference<EditPlayer>(editPlayer);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Checked up front so messages arriving after the player is gone are only logged; each
        // dispatch method still reads the reference again on its own.
        EditPlayer editPlayer = mEditPlayerReference.get();
        if (editPlayer == null)
        {
            SVLog.e(TAG, "editPlayer is null,what:" + msg.what+"arg1:" + msg.arg1+",arg2:" + msg.arg2);
            return;
        }
        switch (msg.what)
        {
            case MEDIA_PREPARED:
                SVLog.i(TAG, "onPrepared");
                onPrepared();
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                SVLog.i(TAG, "onPlaybackComplete");
                onPlaybackComplete();
                break;
            case MEDIA_SEEK_START:
                SVLog.i(TAG, "onSeekStart");
                onSeekStart();
                break;
            case MEDIA_SEEK_COMPLETE:
                SVLog.i(TAG, "onSeekComplete");
                onSeekComplete();
                break;
            case MEDIA_SET_VIDEO_SIZE:
                SVLog.i(TAG, "onVideoSizeChanged");
                // arg1 is passed as width and arg2 as height, so a message with arg1 1280 and arg2
                // 720 reaches the listener as 1280 by 720.
                onVideoSizeChanged(msg.arg1, msg.arg2);
                break;
            case MEDIA_RENDER_START:
                // Render start and info events are dispatched without a log line, unlike the other
                // events.
                onRenderStart();
                break;
            case MEDIA_ERROR:
                SVLog.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                // arg1 and arg2 become the listener's what and extra codes unchanged.
                onError(msg.arg1, msg.arg2);
                break;
            case MEDIA_INFO:
                onInfo(msg.arg1, msg.arg2);
                break;
            default:
                // Unknown codes are dropped without logging.
                break;
        }
    }

    /**
     * Public, unlike the other dispatch methods, so it can be called directly; the listener then
     * runs on the caller's thread instead of the looper thread.
     */
    public void onSeekStart()
    {
        if (mEventSeekListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventSeekListener.onSeek(ep);
            }
        }
    }

    /**
     * Every dispatch method follows the same pattern: skip when no listener is set, skip when the
     * player has been collected, otherwise hand the player to the listener.
     */
    private void onPrepared()
    {
        if (mEventPreparedListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventPreparedListener.onPrepared(ep);
            }
        }
    }

    private void onSeekComplete()
    {
        if (mEventSeekCompleteListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventSeekCompleteListener.onSeekComplete(ep);
            }
        }
    }

    private void onPlaybackComplete()
    {
        if (mEventCompletionListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventCompletionListener.onCompletion(ep);
            }
        }
    }

    private void onVideoSizeChanged(int width, int height)
    {
        if (mEventVideoSizeChangedListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventVideoSizeChangedListener.onVideoSizeChanged(ep, width, height);
            }
        }
    }

    private void onError(int what, int extra)
    {
        if (mEventErrorListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventErrorListener.onError(ep, what, extra);
            }
        }
    }

    private void onInfo(int what, int extra)
    {
        if (mEventInfoListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventInfoListener.onInfo(ep, what, extra);
            }
        }
    }

    private void onRenderStart()
    {
        if (mEventRenderStartListener != null)
        {
            EditPlayer ep = mEditPlayerReference.get();
            if (ep != null)
            {
                mEventRenderStartListener.onRenderStart(ep);
            }
        }
    }

    public void setOnInfoListener(OnInfoListener listener)
    {
        // Passing null stops delivery of info events; the new listener applies from the next
        // dispatched message.
        mEventInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        mEventErrorListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener)
    {
        mEventRenderStartListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        mEventVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        mEventSeekCompleteListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener)
    {
        mEventSeekListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        mEventCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener)
    {
        mEventPreparedListener = listener;
    }
}
