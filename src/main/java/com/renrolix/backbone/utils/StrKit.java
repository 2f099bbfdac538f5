/*
 * Emptiness checks that accept null, plus regex and length validators that need a non-null string.
 */
package com.renrolix.backbone.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StrKit {
    private static final Pattern CHINA_MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 中国大陆手机号: 11位, 1开头, 第二位3-9
     */
    public static boolean isChinaMobilePhoneNumber(String s) {
        return CHINA_MOBILE_PHONE.matcher(s).matches();
    }

    /**
     * 长度在[min, max]之间
     */
    public static boolean matchLength(String s, int min, int max) {
        return s.length() >= min && s.length() <= max;
    }

    /**
     * http/https/ftp链接
     */
    public static boolean isUrl(String s) {
        return URL.matcher(s).matches();
    }
}
