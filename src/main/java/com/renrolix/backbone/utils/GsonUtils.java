/*
 * Thin wrappers over one shared Gson instance with default settings, for object-to-JSON and
 * JSON-to-object conversion.
 */
package com.renrolix.backbone.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON转换
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * JSON数组转为可修改的ArrayList
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        // Parameterizing ArrayList by clazz makes Gson build elements of that class rather than
        // generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
