// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

/**
 * 主键列
 */
public @interface PrimaryKey {
}
