// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步事务: 依次在一个后台线程里执行, 整体成功才提交
 */
public final class Transaction {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final FastStoreModelTransaction<?> transaction;
    private final DatabaseDefinition definition;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        definition = builder.definition;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseWrapper database = definition.getWritableDatabase();
                database.beginTransaction();
                try {
                    transaction.execute(database);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * No success or error callbacks can be set here, unlike DBFlow's Transaction.Builder.
     */
    public static final class Builder {
        private final FastStoreModelTransaction<?> transaction;
        private final DatabaseDefinition definition;

        public Builder(FastStoreModelTransaction<?> transaction, DatabaseDefinition definition) {
            this.transaction = transaction;
            this.definition = definition;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
