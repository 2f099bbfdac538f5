package com.renrolix.ebeilun.common;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 分类(category/list的结果, 应用中未使用其字段)
 */
public class Category extends BaseEntity {
}
