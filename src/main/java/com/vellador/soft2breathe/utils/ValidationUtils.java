/*
 * Format checks for sign-up fields; each one returns false for null.
 */
package com.vellador.soft2breathe.utils;

import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * A local part, @, a domain with at least one dot, and a final label of two or more letters; a
     * one-letter final label fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isValidEmail(String email) {
        // The value is trimmed before matching, so surrounding spaces pass, though the caller
        // still holds the untrimmed text.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** At least six characters. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }

    /** Letters, with spaces, hyphens and apostrophes between them. */
    public static boolean isValidName(String name) {
        // Whole-string match: one space, hyphen or apostrophe between two runs of letters passes,
        // while two separators in a row, or one at the start or end, fail.
        return name != null && name.matches("\\p{L}+([ '\\-]\\p{L}+)*");
    }
}
