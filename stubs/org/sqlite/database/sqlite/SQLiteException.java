// Stand-in for the error of SQLite's own Android bindings (org.sqlite.database.sqlite
// .SQLiteException), which no package registry serves. The app's database runs on Android's
// SQLite, so this error is Android's own SQLiteException under this name.
package org.sqlite.database.sqlite;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }
}
