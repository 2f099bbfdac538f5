/*
 * Maps ApiCache objects to the api_cache table for DBFlow. It exposes the five columns as query
 * properties, binds model fields to statement parameters in one fixed column order, and reads rows
 * back by column name. The insert, update and delete SQL strings and the bind methods must agree
 * on parameter positions, with key as the single primary key.
 */
package com.renrolix.ebeilun.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ApiCache_Table extends ModelAdapter<ApiCache> {
  /**
   * Primary Key
   **/
  public static final Property<String> key = new Property<String>(ApiCache.class, "key");

  public static final Property<String> value = new Property<String>(ApiCache.class, "value");

  public static final Property<String> module = new Property<String>(ApiCache.class, "module");

  public static final Property<Long> created = new Property<Long>(ApiCache.class, "created");

  public static final Property<Long> updated = new Property<Long>(ApiCache.class, "updated");

  /**
   * Kept in the same order as the column list of the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,value,module,created,updated};

  public ApiCache_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ApiCache> getModelClass() {
    return ApiCache.class;
  }

  @Override
  public final String getTableName() {
    return "`api_cache`";
  }

  public final Property getProperty(String columnName) {
    // The name is first put into backtick-quoted form, so "value" and "`value`" both resolve to
    // the value property; any other name throws.
    String column = QueryBuilder.quoteIfNeeded(columnName);
    switch (column) {
      case "`key`": {
        return key;
      }
      case "`value`": {
        return value;
      }
      case "`module`": {
        return module;
      }
      case "`created`": {
        return created;
      }
      case "`updated`": {
        return updated;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ApiCache model) {
    values.put("`key`", model.getKey());
    values.put("`value`", model.getValue());
    values.put("`module`", model.getModule());
    values.put("`created`", model.getCreated());
    values.put("`updated`", model.getUpdated());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ApiCache model, int start) {
    // Positions are offset by start so the values can follow earlier parameters; with start 0, key
    // goes to slot 1 and updated to slot 5, matching the insert statement.
    statement.bindStringOrNull(1 + start, model.getKey());
    statement.bindStringOrNull(2 + start, model.getValue());
    statement.bindStringOrNull(3 + start, model.getModule());
    statement.bindLong(4 + start, model.getCreated());
    statement.bindLong(5 + start, model.getUpdated());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ApiCache model) {
    // Slots 1 to 5 fill the SET list of the update statement.
    statement.bindStringOrNull(1, model.getKey());
    statement.bindStringOrNull(2, model.getValue());
    statement.bindStringOrNull(3, model.getModule());
    statement.bindLong(4, model.getCreated());
    statement.bindLong(5, model.getUpdated());
    // Slot 6 is the WHERE key, so the row is found by the model's current key and key is rewritten
    // with the same value.
    statement.bindStringOrNull(6, model.getKey());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ApiCache model) {
    statement.bindStringOrNull(1, model.getKey());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ApiCache model) {
    // Columns are read by name, so the order of columns in the cursor does not matter.
    model.setKey(cursor.getStringOrDefault("key"));
    model.setValue(cursor.getStringOrDefault("value"));
    model.setModule(cursor.getStringOrDefault("module"));
    model.setCreated(cursor.getLongOrDefault("created"));
    model.setUpdated(cursor.getLongOrDefault("updated"));
  }

  @Override
  public final boolean exists(ApiCache model, DatabaseWrapper wrapper) {
    // Counts rows that match the primary key clause and reports whether any exists.
    return SQLite.selectCountOf()
    .from(ApiCache.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ApiCache model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(key.eq(model.getKey()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Five placeholders, in the same column order as ALL_COLUMN_PROPERTIES and
    // bindToInsertStatement.
    return "INSERT INTO `api_cache`(`key`,`value`,`module`,`created`,`updated`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // key is the primary key, so the table holds at most one row per key string.
    return "CREATE TABLE IF NOT EXISTS `api_cache`(`key` TEXT, `value` TEXT, `module` TEXT, `created` INTEGER, `updated` INTEGER, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its one parameter is bound from the model's key in bindToDeleteStatement.
    return "DELETE FROM `api_cache` WHERE `key`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `api_cache` SET `key`=?,`value`=?,`module`=?,`created`=?,`updated`=? WHERE `key`=?";
  }

  @Override
  public final ApiCache newInstance() {
    return new ApiCache();
  }
}
