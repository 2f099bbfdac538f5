/*
 * Immutable event carrying a config type string and its list of CfgSelect entries, both fixed in
 * the constructor.
 */
package com.renrolix.ebeilun.event;

import com.renrolix.ebeilun.db.CfgSelect;

import java.util.List;

public class CfgUpdatedEvent {
    public final String type;
    public final List<CfgSelect> list;

    public CfgUpdatedEvent(String type, List<CfgSelect> list) {
        this.type = type;
        this.list = list;
    }
}
