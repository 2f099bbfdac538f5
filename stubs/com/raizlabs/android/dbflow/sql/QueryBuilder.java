// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.sql;

/**
 * SQL 名称的引号处理
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** 给未加反引号的名称加上反引号: key -> `key` */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
