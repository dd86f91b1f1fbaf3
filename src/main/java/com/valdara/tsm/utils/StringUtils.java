package com.valdara.tsm.utils;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Joins the items with the separator; a null list gives "".
     */
    public static String stringify(String separator, List<String> items) {
        StringBuilder builder = new StringBuilder();
        if (items == null) return "";
        boolean first = true;
        for (String item : items) {
            if (!first) builder.append(separator);
            first = false;
            builder.append(item);
        }
        return builder.toString();
    }
}
