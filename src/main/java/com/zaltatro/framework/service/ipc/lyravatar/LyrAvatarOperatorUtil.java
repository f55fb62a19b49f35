/*
 * Gives the rest of the program a way to call a subset of the lyric-avatar operations that never
 * throws. Each static helper looks the service up again through getService and makes one call. On
 * ServiceNotFoundException or RemoteException it returns a default (an empty string, false or 0),
 * printing the stack trace only when LogUtils.isDebug is set. As a result, callers cannot tell a
 * real empty or zero answer from a failed call.
 */
package com.zaltatro.framework.service.ipc.lyravatar;

import android.os.RemoteException;

import com.zaltatro.common.player.callback.LyricChangeListener;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.service.ipc.peripheral.ServiceNotFoundException;

public class LyrAvatarOperatorUtil
{

    public LyrAvatarOperatorUtil()
    {
    }

    /**
     * Resolves the binder registered under the fixed name and wraps it with Stub.asInterface. A
     * null binder gives a null operator, which becomes ServiceNotFoundException, so every helper
     * handles absence through the same catch.
     */
    private static LyrAvatarOperator getService()
        throws ServiceNotFoundException
    {
        LyrAvatarOperator operator = LyrAvatarOperator.Stub.asInterface(IpcDispatcher.getBinder("@2:@manual:LyrAvatarOperator"));
        if(operator == null)
            throw new ServiceNotFoundException("@2:@manual:LyrAvatarOperator");
        else
            return operator;
    }

    public static String getAvatarPath()
    {
        String avatarPath;
        try
        {
            avatarPath = getService().getAvatarPath();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            // An empty string is returned on failure, but a null returned by the service itself
            // passes through unchanged.
            avatarPath = "";
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
        return avatarPath;
    }

    public static boolean registerCallback(LyricChangeListener listener, int type)
    {
        boolean registered;
        try
        {
            registered = getService().registerCallback(listener, type);
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            // false covers both a refused registration and a failed call; for example, when no
            // binder is found this returns false without any transaction.
            registered = false;
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
        return registered;
    }

    public static long getCacheSize()
    {
        long cacheSize;
        try
        {
            cacheSize = getService().getCacheSize();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            // 0 is returned on failure, so a cache size of 0 can mean either an empty cache or an
            // unreachable service.
            cacheSize = 0L;
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
        return cacheSize;
    }

    public static long getLastUpdateTime()
    {
        long lastUpdateTime;
        try
        {
            lastUpdateTime = getService().getLastUpdateTime();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            lastUpdateTime = 0L;
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
        return lastUpdateTime;
    }

    public static void setAvatarEnabled(boolean enabled)
    {
        try
        {
            // Setters report nothing back: a failed call is dropped, and its trace appears only
            // when LogUtils.isDebug is set.
            getService().setAvatarEnabled(enabled);
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
    }

    public static void setDownloadEnabled(boolean enabled)
    {
        try
        {
            getService().setDownloadEnabled(enabled);
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
    }

    public static String getLyricSource()
    {
        String lyricSource;
        try
        {
            lyricSource = getService().getLyricSource();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            lyricSource = "";
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
        return lyricSource;
    }

    public static void clearAvatar()
    {
        try
        {
            getService().clearAvatar();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
    }

    public static void setTimeout(long timeout)
    {
        try
        {
            getService().setTimeout(timeout);
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
    }

    public static long getOffset()
    {
        long offset;
        try
        {
            // A failed lookup yields offset 0, which cannot be told apart from a real offset of 0.
            offset = getService().getOffset();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            offset = 0L;
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
        return offset;
    }

    public static void stopAvatar()
    {
        try
        {
            getService().stopAvatar();
        }
        catch(ServiceNotFoundException | RemoteException e)
        {
            if(LogUtils.isDebug)
                e.printStackTrace();
        }
    }
}
