// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * WHERE 里的一个条件: 把带 ? 的 SQL 写入 query, 把值依次加入 args
 */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
