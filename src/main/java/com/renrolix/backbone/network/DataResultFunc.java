/*
 * RxJava map step placed after HttpResultFunc. It turns the Optional back into a plain value, so
 * downstream code gets either non-null data or an error.
 */
package com.renrolix.backbone.network;

import com.google.common.base.Optional;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 取出HttpResultFunc得到的数据, 数据为空时抛出ApiException(600, "数据为空")
 */
public class DataResultFunc<T> implements Function<Optional<T>, T> {

    @Override
    public T apply(@NonNull Optional<T> optional) throws Exception {
        // Absent data becomes an error in the stream rather than a null, which RxJava 2 does not
        // allow as an emitted item.
        if (!optional.isPresent()) {
            throw new ApiException(600, "数据为空");
        }
        return optional.get();
    }
}
