/*
 * Limits a text field to whole numbers within a fixed range. It builds the text the field would
 * hold after the edit, then accepts or refuses the whole edit.
 */
package com.callaza.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Rejects an edit whose resulting whole number falls outside [min, max]. */
public class InputFilterMinMax implements InputFilter {

    private final int min;
    private final int max;

    public InputFilterMinMax(String min, String max) {
        // Integer.parseInt throws NumberFormatException when min or max is not a whole number.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest "12" with "3" typed at dstart = dend = 2 gives "123"; with max 100 the
        // edit is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            // Returning null keeps the edit, so the field may be cleared.
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // Returning "" discards the edit, so text that is not a whole number (such as "1.5") or is
        // out of range never reaches the field.
        return "";
    }
}
