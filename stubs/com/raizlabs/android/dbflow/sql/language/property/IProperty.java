// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * 一列
 */
public interface IProperty {
    /** 加了反引号的列名 */
    String getQuery();
}
