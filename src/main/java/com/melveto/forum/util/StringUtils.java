package com.melveto.forum.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Text checks: empty or blank text, numeric comparison of form values, and the formats the
 * forms check (e-mail, URL, user name, password of 6 to 16 characters).
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Only http, https or ftp, in any case. The first character after "://" may not be whitespace,
     * "/", "$", ".", "?" or "#".
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$",
            Pattern.CASE_INSENSITIVE);
    /** Letters, digits, Chinese characters or underscores, 2 to 15 of them. */
    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,15}$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Text of only spaces or control characters counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /** True when the first number is greater than the second; text that is no number is not. */
    public static boolean isBigger(String first, String second) {
        try {
            // The comparison is by value, so "1.0" against "1" is not bigger, and "10" against
            // "9.5" is. Null or non-numeric text lands in the catch and gives false.
            return new BigDecimal(first.trim()).compareTo(new BigDecimal(second.trim())) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    public static boolean isValidUsername(String text) {
        // Unlike isEmail, the text is not trimmed, so a leading space fails.
        return text != null && USERNAME.matcher(text).matches();
    }

    /** 6 to 16 characters, as the screens' messages say. */
    public static boolean isValidPassword(String text) {
        // The length counts UTF-16 chars, and any characters are allowed.
        return text != null && text.length() >= 6 && text.length() <= 16;
    }
}
