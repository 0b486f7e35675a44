package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class TextUtil {

    // 手机号码：11位，以1开头
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * True for null, blank text and "null". The "null" case matters: callers test
     * String.valueOf(id) of a possibly null Long, and a stored "null" id must count as empty.
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * Returns the text unchanged, or "" where isEmptyString is true, so null never reaches a
     * TextView, a preference or a URL.
     */
    public static String modifyString(String str) {
        if (isEmptyString(str)) {
            return "";
        }
        return str;
    }

    /**
     * A Chinese mobile number: 11 digits starting with 1 (surrounding spaces ignored).
     */
    public static boolean isPhoneNumber(String str) {
        if (str == null) {
            return false;
        }
        return PHONE.matcher(str.trim()).matches();
    }
}
