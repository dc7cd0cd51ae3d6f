/*
 * Maps a phone number string to an expected digit count and checks a typed length against it,
 * using the same country-code tests in the same order in both methods.
 */
package com.melveto.forum.util;

public class PhoneNumberUtils {

    public static String chinaCountryCode = "86";
    public static String koreaCountryCode = "82";

    /**
     * Returns 11 when the text contains "86" or "82" anywhere and 20 otherwise, including for
     * empty input; for example, "8613" gives 11.
     */
    public static int getPhoneNumberLength(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return 20;
        } else if (phoneNumber.contains(chinaCountryCode)) {
            return 11;
        } else if (phoneNumber.contains(koreaCountryCode)) {
            return 11;
        } else {
            return 20;
        }
    }

    /**
     * Only the 86 and 82 cases limit the length, to exactly 11 (10 or 12 gives false); empty or
     * other numbers accept any length.
     */
    public static boolean hasValidPhoneLength(String phoneNumber, int userInputLength) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return true;
        } else if (phoneNumber.contains(PhoneNumberUtils.chinaCountryCode)) {
            if (userInputLength == 11) {
                return true;
            } else {
                return false;
            }
        } else if (phoneNumber.contains(PhoneNumberUtils.koreaCountryCode)) {
            if (userInputLength == 11) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
