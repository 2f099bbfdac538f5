/*
 * Read-only model of one message as received, with getters for its id, title and publish date
 * string.
 */
package com.renrolix.ebeilun.message;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 消息
 */
public class Message extends BaseEntity {
    private String id;
    private String title;
    private String content;
    private String publishdate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishdate() {
        return publishdate;
    }
}
