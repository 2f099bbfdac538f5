// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite models over android.database.sqlite, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 带 WHERE 条件的语句: 查询, 删除或计数; 所有值作为参数绑定
 */
public class Where<T> {
    private final ModelAdapter<T> adapter;
    private final StringBuilder query = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    Where(String statement, Class<T> table, SQLOperator condition) {
        adapter = FlowManager.getModelAdapter(table);
        query.append(statement).append(" FROM ").append(adapter.getTableName()).append(" WHERE ");
        condition.appendConditionToQuery(query, args);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        query.append(" ORDER BY ").append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    /**
     * DBFlow writes the limit number straight into the SQL text, while this stub binds it as a
     * parameter instead.
     */
    public Where<T> limit(int count) {
        query.append(" LIMIT ?");
        args.add(String.valueOf(count));
        return this;
    }

    public List<T> queryList() {
        return load(Integer.MAX_VALUE);
    }

    /** 第一行, 没有时为 null */
    public T querySingle() {
        List<T> models = load(1);
        return models.isEmpty() ? null : models.get(0);
    }

    private List<T> load(int max) {
        List<T> models = new ArrayList<>();
        FlowCursor cursor = adapter.getDatabaseDefinition().getWritableDatabase()
                .rawQuery(query.toString(), args.toArray(new String[0]));
        try {
            while (models.size() < max && cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** 执行 DELETE 语句 */
    public void execute() {
        DatabaseStatement statement = compile(adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** selectCountOf 语句的计数是否大于 0 */
    public boolean hasData(DatabaseWrapper wrapper) {
        DatabaseStatement statement = compile(wrapper);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    private DatabaseStatement compile(DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(query.toString());
        for (int i = 0; i < args.size(); i++) {
            statement.bindStringOrNull(i + 1, args.get(i));
        }
        return statement;
    }
}
