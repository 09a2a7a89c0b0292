/*
 * Small string helpers: join any number of parts while skipping nulls, and shorten counts of ten
 * thousand or more to the 万 unit.
 */
package com.CyriNix.common.utils;

import java.text.DecimalFormat;

public class StringUtil {

    /**
     * joins the parts; a null part counts as ""
     */
    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        // Calling it with no arguments gives an empty string.
        for (String s : args) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 12000 -> 1.2万
     */
    public static String toWan(long num) {
        // Values below 10000, negatives included, come back as plain digits.
        if (num < 10000) {
            return String.valueOf(num);
        }
        // "#.#" keeps at most one decimal and drops a trailing zero: 10000 gives "1万".
        return new DecimalFormat("#.#").format(num / 10000d) + "万";
    }
}
