package com.lorravan.proxy.util;

/**
 * The rule for a new password: 8 to 20 characters of letters, digits and the usual symbols,
 * with at least one letter and one digit.
 */
public class CheckPassword {

    private static final String RULE = "^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{8,20}$";

    public static boolean checkPasswordRule(String password) {
        return password != null && password.matches(RULE);
    }
}
