/*
 * Picks the sex icon drawable for a numeric sex value.
 */
package com.CyriNix.common.utils;

import com.CyriNix.common.R;

public class CommonIconUtil {

    /**
     * 1 male, otherwise female
     */
    public static int getSexIcon(int sex) {
        // Only 1 maps to male. 0, 2 and any other value map to female.
        return sex == 1 ? R.drawable.common_icon_sex_male : R.drawable.common_icon_sex_female;
    }
}
