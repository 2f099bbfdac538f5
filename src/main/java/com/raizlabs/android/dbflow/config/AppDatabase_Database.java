/*
 * Describes one DBFlow database to the library. GeneratedDatabaseHolder creates it, its
 * constructor registers one model adapter per table, and the overridden getters report the marker
 * class, name and schema version.
 */
package com.raizlabs.android.dbflow.config;

import com.renrolix.ebeilun.db.ApiCache_Table;
import com.renrolix.ebeilun.db.AppDatabase;
import com.renrolix.ebeilun.db.CfgSelect_Table;

/**
 * DBFlow definition of AppDatabase (app.db, version 1) with its api_cache and cfg_select tables.
 */
public final class AppDatabase_Database extends DatabaseDefinition {
  /**
   * A table whose adapter is not added here is unknown to this database definition.
   */
  public AppDatabase_Database() {
    addModelAdapter(new ApiCache_Table(this));
    addModelAdapter(new CfgSelect_Table(this));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "app";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
