/*
 * Read-only model of one saved favorite. It points back at the saved item through its type code
 * and id, and carries display text for the type along with a title and date.
 */
package com.renrolix.ebeilun.like;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 收藏: type为被收藏内容的类型(如information), typedid为其id
 */
public class Like extends BaseEntity {
    private String id;
    private String title;
    private String type;
    private String typeCn;
    private String typedid;
    private String publishdate;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeCn() {
        return typeCn;
    }

    public String getTypedid() {
        return typedid;
    }

    public String getPublishdate() {
        return publishdate;
    }
}
