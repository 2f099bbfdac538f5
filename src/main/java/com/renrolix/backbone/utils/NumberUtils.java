/*
 * Parses an int. Null, blank, padded or out-of-range text such as "3000000000" all give 0.
 */
package com.renrolix.backbone.utils;

/**
 * 数字转换
 */
public class NumberUtils {

    /**
     * 转换失败时返回0
     */
    public static int parseToInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
