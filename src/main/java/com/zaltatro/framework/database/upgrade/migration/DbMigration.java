package com.zaltatro.framework.database.upgrade.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SqlDatabase;

/**
 * One schema upgrade step. The id (a uuid) tells steps apart, so a step already applied is not
 * run again; startVersion is the database version from which the step applies.
 */
public abstract class DbMigration {

    private final String id;
    private final int startVersion;

    public DbMigration(String id, int startVersion) {
        this.id = id == null ? null : id.trim();
        this.startVersion = startVersion;
    }

    public String getId() {
        return id;
    }

    public int getStartVersion() {
        return startVersion;
    }

    /**
     * Whether this step runs when upgrading from oldVersion.
     */
    public boolean appliesFrom(int oldVersion) {
        return oldVersion < startVersion;
    }

    public abstract void onUpgrade(Context context, SqlDatabase db);
}
