/*
 * Read-only model of one points entry as received: its type code, category name, whole-number
 * score and publish date string.
 */
package com.renrolix.ebeilun.integral;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 积分记录: type "0" 学习, "1" 答题
 */
public class ScoreRecord extends BaseEntity {
    private String id;
    private String type;
    private String catename;
    private int score;
    private String publishdate;

    public String getType() {
        return type;
    }

    public String getCatename() {
        return catename;
    }

    public int getScore() {
        return score;
    }

    public String getPublishdate() {
        return publishdate;
    }
}
