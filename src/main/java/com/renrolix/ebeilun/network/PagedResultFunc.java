/*
 * Turns an unwrapped paged reply into the BasePagedResult the list base class consumes, copying
 * the total row count, next-page flag and item list.
 */
package com.renrolix.ebeilun.network;

import com.google.common.base.Optional;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class PagedResultFunc<T> implements Function<Optional<PagedResult<T>>, BasePagedResult<T>> {

    @Override
    public BasePagedResult<T> apply(@NonNull Optional<PagedResult<T>> pagedResultOptional) throws Exception {
        if (pagedResultOptional.isPresent()) {
            PagedResult<T> pagedResult = pagedResultOptional.get();
            return new BasePagedResult<>(pagedResult.getTotalRow(), pagedResult.hasNextPage(), pagedResult.getList());
        } else {
            // An absent payload fails the stream with ApiException code 601 instead of producing
            // an empty page.
            throw new ApiException(601, "数据格式错误");
        }
    }
}
