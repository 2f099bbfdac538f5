/*
 * First map step on an API response. It rejects any non-200 envelope as an ApiException with the
 * server's code and message. Otherwise it wraps data in a Guava Optional for DataResultFunc to
 * unwrap.
 */
package com.renrolix.backbone.network;

import com.google.common.base.Optional;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 解开HttpResult: 失败时抛出ApiException(code, msg), 成功时返回data(可能为空, 所以包装成Optional)
 */
public class HttpResultFunc<T> implements Function<HttpResult<T>, Optional<T>> {

    @Override
    public Optional<T> apply(@NonNull HttpResult<T> httpResult) throws Exception {
        if (!httpResult.isSuccess()) {
            throw new ApiException(httpResult.getCode(), httpResult.getMsg());
        }
        // fromNullable is used because a successful response may carry no data, and RxJava 2
        // streams cannot emit null.
        return Optional.fromNullable(httpResult.getData());
    }
}
