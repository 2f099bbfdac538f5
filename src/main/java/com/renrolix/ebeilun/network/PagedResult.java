/*
 * One page of a list response. hasNextPage compares the page number with the page count, so page 2
 * of 3 gives true and page 3 of 3 gives false.
 */
package com.renrolix.ebeilun.network;

import java.util.List;

/**
 * 接口返回的分页数据
 */
public class PagedResult<T> {
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int totalRow;
    private List<T> list;

    public int getTotalRow() {
        return totalRow;
    }

    public boolean hasNextPage() {
        return pageNumber < totalPage;
    }

    public List<T> getList() {
        return list;
    }
}
