/*
 * Masks names and ID numbers for display, replacing hidden characters with asterisks and turning
 * empty input into an empty string.
 */
package com.CyriNix.common.utils;

import android.text.TextUtils;

/**
 * Masks personal data for display.
 */
public class SensitiveInfoUtil {

    /**
     * 张三丰 → 张**; null → ""
     */
    public static String encryptName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // A one-character name comes back unchanged, since repeat(0) adds nothing.
        return name.charAt(0) + repeat(name.length() - 1);
    }

    /**
     * 110101199001011234 → 1101**********1234; null → ""
     */
    public static String encryptIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        // Eight characters or fewer are masked entirely, since keeping four at each end would show
        // all of them: "12345678" gives "********".
        if (idCard.length() <= 8) {
            return repeat(idCard.length());
        }
        // An 18-character number keeps the first 4 and last 4 characters with 18 − 8 = 10
        // asterisks between them.
        return idCard.substring(0, 4) + repeat(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /**
     * A count of zero or less gives an empty string.
     */
    private static String repeat(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
