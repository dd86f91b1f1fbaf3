/*
 * Turns a credit count into a short label with one decimal place at most, choosing k, L or M by
 * the largest threshold not above the value.
 */
package com.valdara.tsm.utils;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CreditUtil {

    private static NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(100_000L, "L");
        suffixes.put(1_000_000L, "M");
    }

    public static String formatCredit(Long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is first moved up by one before
        // the sign is split off.
        if (value == Long.MIN_VALUE) return formatCredit(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCredit(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // For 1_500, floorEntry gives 1_000 and "k", so truncated is 15 and the result is "1.5k";
        // for 12_345, truncated is 123, which is not below 100, so the decimal is dropped and the
        // result is "12k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
}
