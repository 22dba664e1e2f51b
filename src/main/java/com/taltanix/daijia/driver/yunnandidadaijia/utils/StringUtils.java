/*
 * Small static string helpers; isNotBlank is false for null and for whitespace-only input such as
 * three spaces.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.utils;

import android.content.Context;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 不为null且不全是空白
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
