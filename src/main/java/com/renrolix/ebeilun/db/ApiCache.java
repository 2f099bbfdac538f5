/*
 * DBFlow row in the api_cache table storing one cached value per key, tagged with a module name
 * and two long time fields, with plain accessors.
 */
package com.renrolix.ebeilun.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 本地缓存的一条记录: key 对应的值 (JSON或文本), 按 module 分组
 */
@Table(database = AppDatabase.class, name = "api_cache")
public class ApiCache extends BaseModel {
    /**
     * key is the primary key, so a given key has at most one row.
     */
    @PrimaryKey
    private String key;
    @Column
    private String value;
    @Column
    private String module;
    /**
     * created and updated are plain longs here; whoever writes them decides their unit.
     */
    @Column
    private long created;
    @Column
    private long updated;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
