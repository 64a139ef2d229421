/*
 * True only for a non-null string with at least one character other than whitespace; null and "  "
 * both give false.
 */
package com.dalnezo.common.utils;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
