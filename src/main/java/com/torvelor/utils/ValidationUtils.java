package com.torvelor.utils;

import java.util.regex.Pattern;

/**
 * Card brand and e-mail checks of the payment and member forms.
 */
public class ValidationUtils {

    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Visa: 4 followed by 12 or 15 digits, i.e. 13 or 16 digits in all.
     */
    private static final Pattern VISA = Pattern.compile("^4\\d{12}(\\d{3})?$");
    /**
     * Mastercard: 16 digits, starting 51 to 55 or 2221 to 2720.
     */
    private static final Pattern MASTERCARD = Pattern.compile("^(5[1-5]\\d{14}|2(2[2-9]|[3-6]\\d|7[01])\\d{13}|2720\\d{12})$");
    private static final Pattern AMEX = Pattern.compile("^3[47]\\d{13}$");
    /**
     * Diners: 14 digits, starting 300 to 305, 36 or 38.
     */
    private static final Pattern DINERS = Pattern.compile("^3(0[0-5]|[68]\\d)\\d{11}$");

    /**
     * 0 Visa, 1 Mastercard, 2 Amex, 3 Diners, -1 none of them (spaces are ignored).
     */
    public static int getCardType(String cardNumber) {
        // Only spaces are removed. Dashes or other separators make every pattern fail and give -1.
        String number = cardNumber.replace(" ", "");
        // The first match wins. The prefixes do not overlap, so the order does not change the
        // result.
        if (VISA.matcher(number).matches()) return 0;
        if (MASTERCARD.matcher(number).matches()) return 1;
        if (AMEX.matcher(number).matches()) return 2;
        if (DINERS.matcher(number).matches()) return 3;
        return -1;
    }
}
