/*
 * Immutable holder for one page of a paged query. RecyclerViewFragment's observer reads it to
 * replace or append list data and to decide whether to allow further loads.
 */
package com.renrolix.backbone.network;

import java.util.List;

/**
 * 分页数据: 总行数, 是否还有下一页, 当前页列表
 */
public class BasePagedResult<T> {
    private final int totalRow;
    private final boolean hasNextPage;
    private final List<T> list;

    public BasePagedResult(int totalRow, boolean hasNextPage, List<T> list) {
        this.totalRow = totalRow;
        this.hasNextPage = hasNextPage;
        this.list = list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * May be null; RecyclerViewFragment substitutes an empty list in that case.
     */
    public List<T> getList() {
        return list;
    }
}
