package com.zaltatro.framework.database;

/**
 * Names the path segment of the tables' item URIs: each table appends this class's name to its
 * URI, and the provider that serves those tables matches on it. It holds no state.
 */
public final class ProtectCardHelper {

    private ProtectCardHelper() {
    }
}
