/*
 * Reads cfg_select rows for one type, each read ordered by ascending sortid. It also replaces all
 * rows of a type in one call.
 */
package com.renrolix.ebeilun.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class CfgSelectService {
    public static List<CfgSelect> findListByType(String type) {
        return SQLite.select().from(CfgSelect.class)
                .where(CfgSelect_Table.type.eq(type))
                .orderBy(CfgSelect_Table.sortid, true)
                .queryList();
    }

    /**
     * Uses the same ordering as above, capped at limit rows, so it returns the lowest-sortid rows
     * of the type.
     */
    public static List<CfgSelect> findListByType(String type, int limit) {
        return SQLite.select().from(CfgSelect.class)
                .where(CfgSelect_Table.type.eq(type))
                .orderBy(CfgSelect_Table.sortid, true)
                .limit(limit)
                .queryList();
    }

    /**
     * Returns the row with the lowest sortid, or null if the type has none.
     */
    public static CfgSelect findByType(String type) {
        return SQLite.select().from(CfgSelect.class)
                .where(CfgSelect_Table.type.eq(type))
                .orderBy(CfgSelect_Table.sortid, true)
                .querySingle();
    }

    /**
     * Takes the version of the lowest-sortid row, not the largest version among the rows; the
     * result is 0 when the type has no rows.
     */
    public static int getLatestVersionByType(String type) {
        CfgSelect cfgSelect = SQLite.select().from(CfgSelect.class)
                .where(CfgSelect_Table.type.eq(type))
                .orderBy(CfgSelect_Table.sortid, true)
                .querySingle();
        return cfgSelect != null ? cfgSelect.getVersion() : 0;
    }

    public static void replaceListByType(String type, List<CfgSelect> cfgSelects) {
        // The delete finishes before the insert is queued.
        SQLite.delete(CfgSelect.class)
                .where(CfgSelect_Table.type.eq(type))
                .execute();

        // The insert runs as an asynchronous transaction, so a read right after this method
        // returns may not yet see the new rows; an empty list leaves the type with no rows.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CfgSelect.class))
                        .addAll(cfgSelects)
                        .build())
                .build()
                .execute();
    }
}
