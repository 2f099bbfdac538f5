// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

/**
 * 声明一个表所属的数据库与表名, 生成的 *_Table 适配器按它写出
 */
public @interface Table {
    Class<?> database();

    String name();
}
