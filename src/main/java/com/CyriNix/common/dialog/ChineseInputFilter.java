/*
 * Filters each edit of a text field character by character.
 */
package com.CyriNix.common.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Nickname filter: keeps Chinese characters, letters and digits, drops everything else (spaces, symbols, emoji).
 */
public class ChineseInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4E00' && c <= '\u9FA5') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                changed = true;
            }
        }
        // Returning null accepts the source unchanged, so its spans survive when nothing was
        // dropped; otherwise the kept characters replace it, so "ab c!" becomes "abc".
        return changed ? sb.toString() : null;
    }
}
