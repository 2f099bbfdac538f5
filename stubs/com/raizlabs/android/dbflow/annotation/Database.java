// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

/**
 * 声明一个数据库(名称与版本), 生成的 *_Database 类按它写出
 */
public @interface Database {
    String name();

    int version();
}
