// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * SELECT 部分
 */
public class Select {
    private final String statement;

    Select(String statement) {
        this.statement = statement;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(statement, table);
    }
}
