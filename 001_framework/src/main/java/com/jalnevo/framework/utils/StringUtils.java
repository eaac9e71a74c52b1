package com.jalnevo.framework.utils;

/**
 * <p>Description: 字符串工具类</p>
 */
public class StringUtils {

    /**
     * <p>Description: 截取子串，结束位置超出长度时截到末尾</p>
     *
     * @param str   字符串
     * @param start 开始位置（含）
     * @param end   结束位置（不含）
     * @return 子串
     */
    public static String substring(String str, int start, int end) {
        // An end past the length is clamped: ("abc", 1, 10) gives "bc". A start beyond the end
        // still throws.
        return str.substring(start, Math.min(end, str.length()));
    }
}
