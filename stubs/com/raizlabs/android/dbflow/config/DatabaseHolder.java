// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有数据库定义的登记处, 由生成的 GeneratedDatabaseHolder 填写
 */
public abstract class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    protected void addDatabaseDefinition(DatabaseDefinition definition) {
        databases.put(definition.getAssociatedDatabaseClassFile(), definition);
        for (Class<?> table : definition.adapters.keySet()) {
            tables.put(table, definition);
        }
    }
}
