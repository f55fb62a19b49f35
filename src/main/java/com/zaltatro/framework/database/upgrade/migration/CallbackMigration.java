package com.zaltatro.framework.database.upgrade.migration;

/**
 * An upgrade step whose statements the subclass runs in onUpgrade.
 */
public abstract class CallbackMigration extends DbMigration {

    public CallbackMigration(String id, int startVersion) {
        super(id, startVersion);
    }
}
