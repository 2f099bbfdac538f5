/*
 * Read-only model of one learning record that exposes only the accumulated seconds, as a long.
 */
package com.renrolix.ebeilun.learn;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 学习记录: accduration为已学习的秒数
 */
public class LearningRecord extends BaseEntity {
    private String id;
    private String learnId;
    private long accduration;

    public long getAccduration() {
        return accduration;
    }
}
