/*
 * Response holding one config type's server version number together with its CfgSelect rows, read
 * through the two getters.
 */
package com.renrolix.ebeilun.common;

import com.renrolix.backbone.network.BaseEntity;
import com.renrolix.ebeilun.db.CfgSelect;

import java.util.List;

/**
 * cfgSelect/listByType的结果: 该类型配置的版本号和配置列表(versionOnly=1时列表为空)
 */
public class CfgSelectResult extends BaseEntity {
    private int version;
    private List<CfgSelect> selects;

    public int getVersion() {
        return version;
    }

    public List<CfgSelect> getSelects() {
        return selects;
    }
}
