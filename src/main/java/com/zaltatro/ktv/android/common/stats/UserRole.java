package com.zaltatro.ktv.android.common.stats;

/**
 * Whose page a zone page shows: the signed-in user's own (HOST) or another user's (GUEST).
 */
public enum UserRole {
    HOST,
    GUEST
}
