package com.melveto.forum.wedgit.EditText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount of money be typed: digits with at most two after the point and at most the
 * given number of digits before it.
 */
public class DecimalInputFilter implements InputFilter {

    private static final int DECIMALS = 2;

    private final int maxIntegerDigits;

    public DecimalInputFilter(int maxIntegerDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Judges the text as it would read after the edit, so a paste or a deletion is checked as
        // a whole.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // A lone or leading point (".5") passes; a second point, a sign or a letter rejects the
        // edit.
        if (!result.matches("\\d*\\.?\\d*")) {
            return "";
        }
        int point = result.indexOf('.');
        String integer = point < 0 ? result : result.substring(0, point);
        if (integer.length() > maxIntegerDigits) {
            return "";
        }
        // Counts the digits after the point: "12.345" has 3 and is refused.
        if (point >= 0 && result.length() - point - 1 > DECIMALS) {
            return "";
        }
        return null;
    }
}
