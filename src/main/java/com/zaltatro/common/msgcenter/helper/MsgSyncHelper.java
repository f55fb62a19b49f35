/*
 * Fetches chat sessions for a set of session ids from the server, stores successful non-empty
 * results in MsgCache, and reports the outcome to an optional callback. fetchSessions filters the
 * reply, so callers only ever see a successful result with sessions, or null.
 */
package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.msgcenter.cache.MsgCache;
import com.zaltatro.common.msgcenter.protocol.MsgRemoteFetcher;

import java.util.Set;

public class MsgSyncHelper
{
    /**
     * A null or empty id set returns null without calling the callback. Otherwise the callback
     * gets (true, result) when sessions came back and (false, null) when they did not, and that
     * same value is returned. The callback runs on the calling thread.
     */
    public static MsgRemoteFetcher.SessionResult fetchAndNotify(Set<Long> sessionIds, SyncCallback callback)
    {
        if ((sessionIds == null) || (sessionIds.size() == 0)) {
            return null;
        }
        if ((sessionIds != null) && (sessionIds.size() > 0))
        {
            MsgRemoteFetcher.SessionResult sessionResult = fetchSessions(sessionIds);
            if (callback != null) {
                if ((sessionResult != null) && (sessionResult.isSuccess()) && (sessionResult.sessions != null) && (sessionResult.sessions.size() > 0)) {
                    callback.onResult(true, sessionResult);
                } else {
                    callback.onResult(false, null);
                }
            }
            return sessionResult;
        }
        return null;
    }

    private static MsgRemoteFetcher.SessionResult fetchSessions(Set<Long> sessionIds)
    {
        MsgRemoteFetcher fetchTask = new MsgRemoteFetcher();

        MsgRemoteFetcher.SessionResult sessionResult = fetchTask.fetch(sessionIds);
        // Sessions are cached before the result is returned, so a callback reading MsgCache
        // already sees them. A failed or empty reply becomes null.
        if ((sessionResult != null) && (sessionResult.isSuccess()) && (sessionResult.sessions != null) && (sessionResult.sessions.size() > 0))
        {
            MsgCache.saveSessions(sessionResult.sessions);
            return sessionResult;
        }
        return null;
    }

    /** Keeps the sessions a login sync gave (source tells who synced; notify is the caller's). */
    public static void save(java.util.List<com.zaltatro.common.msgcenter.commonui.ChatSessionInfo> sessions, String source, boolean notify)
    {
        // A null or empty list is skipped and MsgCache is not called.
        if (sessions != null && sessions.size() > 0) {
            MsgCache.saveSessions(sessions);
        }
    }

    public static abstract interface SyncCallback
    {
        public abstract void onResult(boolean success, MsgRemoteFetcher.SessionResult sessionResult);
    }
}
