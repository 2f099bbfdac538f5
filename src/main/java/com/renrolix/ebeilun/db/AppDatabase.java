/*
 * Declares the DBFlow database named app, version 1, which CfgSelectService uses for its bulk
 * inserts.
 */
package com.renrolix.ebeilun.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
    static final String NAME = "app";

    static final int VERSION = 1;
}
