/*
 * Converts integer cents to a yuan string with two decimals, so 1234 gives "12.34".
 */
package com.selveno.fastdoor.util;

public class AmountUtil {
    public static String centsToYuan(int cents) {
        double yuan = cents * 0.01;
        return String.format("%.2f", yuan);
    }
}
