/*
 * Stores and reads string payloads in the api_cache table under a string key. Each entry is also
 * tagged with a module name, so a whole group can be dropped at once. The save methods stamp both
 * timestamps with the current time. The readers return the raw string, one Gson-decoded object or
 * a decoded list.
 */
package com.renrolix.ebeilun.db;

import com.renrolix.backbone.network.BaseEntity;
import com.renrolix.backbone.utils.GsonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class ApiCacheService {
    public static boolean save(String key, BaseEntity entity, String module) {
        ApiCache cache = new ApiCache();
        cache.setModule(module);
        cache.setKey(key);
        // A null entity is stored as an empty string rather than a null column.
        cache.setValue(entity == null ? "" : entity.toJson());
        long now = System.currentTimeMillis();
        // Both timestamps take the same moment, so a row written here never keeps an earlier
        // created time.
        cache.setCreated(now);
        cache.setUpdated(now);
        return cache.save();
    }

    public static boolean save(String key, String value, String module) {
        ApiCache cache = new ApiCache();
        cache.setModule(module);
        cache.setKey(key);
        cache.setValue(value);
        long now = System.currentTimeMillis();
        cache.setCreated(now);
        cache.setUpdated(now);
        return cache.save();
    }

    public static String findByKey(String key) {
        ApiCache cache = SQLite.select()
                .from(ApiCache.class)
                .where(ApiCache_Table.key.eq(key))
                .querySingle();
        return cache == null ? null : cache.getValue();
    }

    public static <T> T findByKey(String key, Class<T> clazz) {
        ApiCache cache = SQLite.select()
                .from(ApiCache.class)
                .where(ApiCache_Table.key.eq(key))
                .querySingle();
        return cache == null ? null : GsonUtils.fromJson(cache.getValue(), clazz);
    }

    public static <T> List<T> findListByKey(String key, Class<T> clazz) {
        ApiCache cache = SQLite.select()
                .from(ApiCache.class)
                .where(ApiCache_Table.key.eq(key))
                .querySingle();
        // A missing key gives a new empty list, never null, so callers can iterate without a null
        // check.
        return cache == null ? new ArrayList<>() : GsonUtils.fromJsonToList(cache.getValue(), clazz);
    }

    public static void delByKey(String key) {
        SQLite.delete(ApiCache.class)
                .where(ApiCache_Table.key.eq(key))
                .execute();
    }

    /**
     * Removes every entry tagged with the module, whatever its key.
     */
    public static void delByModule(String module) {
        SQLite.delete(ApiCache.class)
                .where(ApiCache_Table.module.eq(module))
                .execute();
    }
}
