/*
 * Maps CfgSelect objects to the cfg_select table for DBFlow. Its twelve columns are exposed as
 * query properties, bound to statement parameters in one fixed order, and read back from cursors
 * by name. id is the single primary key used by exists, by delete and by the WHERE of update. The
 * boolean loginRequest is stored in an INTEGER column as 1 or 0 and read back as false when
 * missing or NULL.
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

public final class CfgSelect_Table extends ModelAdapter<CfgSelect> {
  /**
   * Primary Key
   **/
  public static final Property<String> id = new Property<String>(CfgSelect.class, "id");

  /**
   * Filter column for the service's per-type reads and replacements.
   */
  public static final Property<String> type = new Property<String>(CfgSelect.class, "type");

  public static final Property<String> typekey = new Property<String>(CfgSelect.class, "typekey");

  public static final Property<String> typevalue = new Property<String>(CfgSelect.class, "typevalue");

  /**
   * Ascending sort column of every read in CfgSelectService.
   */
  public static final Property<Integer> sortid = new Property<Integer>(CfgSelect.class, "sortid");

  /**
   * Read by getLatestVersionByType, which returns 0 when no row is found.
   */
  public static final Property<Integer> version = new Property<Integer>(CfgSelect.class, "version");

  /**
   * Boolean property backed by an INTEGER column holding 1 or 0.
   */
  public static final Property<Boolean> loginRequest = new Property<Boolean>(CfgSelect.class, "loginRequest");

  public static final Property<String> remark = new Property<String>(CfgSelect.class, "remark");

  public static final Property<String> key1 = new Property<String>(CfgSelect.class, "key1");

  public static final Property<String> key2 = new Property<String>(CfgSelect.class, "key2");

  public static final Property<String> key3 = new Property<String>(CfgSelect.class, "key3");

  public static final Property<String> key4 = new Property<String>(CfgSelect.class, "key4");

  /**
   * Order matches the column lists of the insert and update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,type,typekey,typevalue,sortid,version,loginRequest,remark,key1,key2,key3,key4};

  public CfgSelect_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CfgSelect> getModelClass() {
    return CfgSelect.class;
  }

  @Override
  public final String getTableName() {
    return "`cfg_select`";
  }

  public final Property getProperty(String columnName) {
    // The name is quoted first, so "sortid" and "`sortid`" both resolve; an unknown column throws
    // IllegalArgumentException.
    String column = QueryBuilder.quoteIfNeeded(columnName);
    switch (column) {
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`typekey`": {
        return typekey;
      }
      case "`typevalue`": {
        return typevalue;
      }
      case "`sortid`": {
        return sortid;
      }
      case "`version`": {
        return version;
      }
      case "`loginRequest`": {
        return loginRequest;
      }
      case "`remark`": {
        return remark;
      }
      case "`key1`": {
        return key1;
      }
      case "`key2`": {
        return key2;
      }
      case "`key3`": {
        return key3;
      }
      case "`key4`": {
        return key4;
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
  public final void bindToInsertValues(ContentValues values, CfgSelect model) {
    // Keys use the quoted column names that appear in the SQL strings below.
    values.put("`id`", model.getId());
    values.put("`type`", model.getType());
    values.put("`typekey`", model.getTypekey());
    values.put("`typevalue`", model.getTypevalue());
    values.put("`sortid`", model.getSortid());
    values.put("`version`", model.getVersion());
    // The boolean goes in as 1 for true and 0 for false to fit the INTEGER column.
    int loginRequestValue = model.isLoginRequest()?1:0;
    values.put("`loginRequest`", loginRequestValue);
    values.put("`remark`", model.getRemark());
    values.put("`key1`", model.getKey1());
    values.put("`key2`", model.getKey2());
    values.put("`key3`", model.getKey3());
    values.put("`key4`", model.getKey4());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CfgSelect model, int start) {
    // Slots run from start+1 to start+12 in the insert statement's column order; with start 0, id
    // is slot 1 and key4 is slot 12.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getType());
    statement.bindStringOrNull(3 + start, model.getTypekey());
    statement.bindStringOrNull(4 + start, model.getTypevalue());
    // sortid and version are bound as longs; their int values widen without loss.
    statement.bindLong(5 + start, model.getSortid());
    statement.bindLong(6 + start, model.getVersion());
    int loginRequestValue = model.isLoginRequest()?1:0;
    statement.bindLong(7 + start, loginRequestValue);
    statement.bindStringOrNull(8 + start, model.getRemark());
    statement.bindStringOrNull(9 + start, model.getKey1());
    statement.bindStringOrNull(10 + start, model.getKey2());
    statement.bindStringOrNull(11 + start, model.getKey3());
    statement.bindStringOrNull(12 + start, model.getKey4());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CfgSelect model) {
    // Slots 1 to 12 fill the SET list in the same order as the insert.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getType());
    statement.bindStringOrNull(3, model.getTypekey());
    statement.bindStringOrNull(4, model.getTypevalue());
    statement.bindLong(5, model.getSortid());
    statement.bindLong(6, model.getVersion());
    int loginRequestValue = model.isLoginRequest()?1:0;
    statement.bindLong(7, loginRequestValue);
    statement.bindStringOrNull(8, model.getRemark());
    statement.bindStringOrNull(9, model.getKey1());
    statement.bindStringOrNull(10, model.getKey2());
    statement.bindStringOrNull(11, model.getKey3());
    statement.bindStringOrNull(12, model.getKey4());
    // Slot 13 is the WHERE id, so the row is located by the model's current id and id is rewritten
    // with the same value.
    statement.bindStringOrNull(13, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CfgSelect model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CfgSelect model) {
    // Columns are read by name, so the cursor's column order does not matter.
    model.setId(cursor.getStringOrDefault("id"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setTypekey(cursor.getStringOrDefault("typekey"));
    model.setTypevalue(cursor.getStringOrDefault("typevalue"));
    model.setSortid(cursor.getIntOrDefault("sortid"));
    model.setVersion(cursor.getIntOrDefault("version"));
    // getColumnIndex gives -1 when the cursor lacks the column; that case and a NULL value both
    // load as false instead of failing.
    int index_loginRequest = cursor.getColumnIndex("loginRequest");
    if (index_loginRequest != -1 && !cursor.isNull(index_loginRequest)) {
      model.setLoginRequest(cursor.getBoolean(index_loginRequest));
    } else {
      model.setLoginRequest(false);
    }
    model.setRemark(cursor.getStringOrDefault("remark"));
    model.setKey1(cursor.getStringOrDefault("key1"));
    model.setKey2(cursor.getStringOrDefault("key2"));
    model.setKey3(cursor.getStringOrDefault("key3"));
    model.setKey4(cursor.getStringOrDefault("key4"));
  }

  @Override
  public final boolean exists(CfgSelect model, DatabaseWrapper wrapper) {
    // True when a row with the model's id exists; the count query uses the primary key clause
    // below.
    return SQLite.selectCountOf()
    .from(CfgSelect.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CfgSelect model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id takes part, matching the WHERE of the update and delete statements.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twelve placeholders in ALL_COLUMN_PROPERTIES order, filled by bindToInsertStatement.
    return "INSERT INTO `cfg_select`(`id`,`type`,`typekey`,`typevalue`,`sortid`,`version`,`loginRequest`,`remark`,`key1`,`key2`,`key3`,`key4`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, so there is at most one row per id, while many rows may share a type,
    // which is what the service filters on.
    return "CREATE TABLE IF NOT EXISTS `cfg_select`(`id` TEXT, `type` TEXT, `typekey` TEXT, `typevalue` TEXT, `sortid` INTEGER, `version` INTEGER, `loginRequest` INTEGER, `remark` TEXT, `key1` TEXT, `key2` TEXT, `key3` TEXT, `key4` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single parameter is bound from the model's id in bindToDeleteStatement.
    return "DELETE FROM `cfg_select` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `cfg_select` SET `id`=?,`type`=?,`typekey`=?,`typevalue`=?,`sortid`=?,`version`=?,`loginRequest`=?,`remark`=?,`key1`=?,`key2`=?,`key3`=?,`key4`=? WHERE `id`=?";
  }

  /**
   * Supplies the empty object that loadFromCursor then fills.
   */
  @Override
  public final CfgSelect newInstance() {
    return new CfgSelect();
  }
}
