/*
 * Collects chained puts into an insertion-ordered map and hands it out as a raw Map.
 */
package com.renrolix.backbone.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链式构建请求参数: new MapBuilder.Builder&lt;String, Object&gt;().map(k, v).build().map()
 */
public class MapBuilder<K, V> {
    private final Map<K, V> map;

    MapBuilder(Map<K, V> map) {
        this.map = map;
    }

    /**
     * 返回原始类型的Map, 使 new MapBuilder.Builder&lt;&gt;() 的结果也能直接作为Map&lt;String, Object&gt;参数
     */
    @SuppressWarnings("rawtypes")
    public Map map() {
        return map;
    }

    public static class Builder<K, V> {
        /**
         * build() hands over this very map, so later puts on the Builder also change maps already
         * built. A repeated key keeps its first position but takes the new value.
         */
        private final Map<K, V> map = new LinkedHashMap<>();

        public Builder<K, V> map(K key, V value) {
            map.put(key, value);
            return this;
        }

        public MapBuilder<K, V> build() {
            return new MapBuilder<>(map);
        }
    }
}
