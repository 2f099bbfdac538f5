/*
 * Model base class. Being Serializable lets instances go into Bundles, and toJson serialises the
 * subclass's fields through GsonUtils.
 */
package com.renrolix.backbone.network;

import com.renrolix.backbone.utils.GsonUtils;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {

    public String toJson() {
        return GsonUtils.toJson(this);
    }
}
