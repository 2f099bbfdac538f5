/*
 * DBFlow row in the cfg_select table for one config entry from the server. Each row is keyed by id
 * and grouped by type, and carries a sort order, a version and free-form text fields, with plain
 * accessors.
 */
package com.renrolix.ebeilun.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * 服务端下发的配置项 (图片、菜单、文字等), 按 type 分组、sortid 排序, 本地按 version 判断是否更新
 */
@Table(database = AppDatabase.class, name = "cfg_select")
public class CfgSelect {
    /**
     * id is the primary key. HomeTest's store() uses the type as the id, so it writes one row per
     * type.
     */
    @PrimaryKey
    private String id;
    /**
     * type names the group, such as mainmenuimage or serviceGridimage in HomeTest. Rows of one
     * type are read and replaced together through CfgSelectService.
     */
    @Column
    private String type;
    /**
     * HomeTest stores a display name in typekey and then finds that text among Home's views.
     */
    @Column
    private String typekey;
    @Column
    private String typevalue;
    @Column
    private int sortid;
    /**
     * HomeTest expects a type stored at version 2 to keep its rows when Home starts, and a type
     * stored at version 1 to be replaced by the server's rows.
     */
    @Column
    private int version;
    @Column
    private boolean loginRequest;
    @Column
    private String remark;
    @Column
    private String key1;
    @Column
    private String key2;
    @Column
    private String key3;
    @Column
    private String key4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypekey() {
        return typekey;
    }

    public void setTypekey(String typekey) {
        this.typekey = typekey;
    }

    public String getTypevalue() {
        return typevalue;
    }

    public void setTypevalue(String typevalue) {
        this.typevalue = typevalue;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isLoginRequest() {
        return loginRequest;
    }

    public void setLoginRequest(boolean loginRequest) {
        this.loginRequest = loginRequest;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }
}
