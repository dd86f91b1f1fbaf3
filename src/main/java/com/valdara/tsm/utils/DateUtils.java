package com.valdara.tsm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Formats the date with the pattern in UTC.
     */
    public static String format(String pattern, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatSecondsForMedia(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * The last millisecond (23:59:59.999, device time zone) of the day the date falls on.
     */
    public static long getEndOfCurrentDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Parses an RFC 3339 date-time such as "2019-03-01T10:15:30Z", "2019-03-01T10:15:30.25+05:30"
     * or a bare date "2019-03-01" (taken as UTC midnight). Anything else throws
     * IllegalArgumentException.
     */
    public static Date parseRFC3339Date(String text) {
        if (text == null) throw new IllegalArgumentException("No date to parse");
        String value = text.trim();
        if (value.length() == 10) {
            value = value + "T00:00:00Z";
        }
        if (value.endsWith("Z") || value.endsWith("z")) {
            value = value.substring(0, value.length() - 1) + "+0000";
        } else if (value.length() > 6 && value.charAt(value.length() - 3) == ':'
                && (value.charAt(value.length() - 6) == '+' || value.charAt(value.length() - 6) == '-')) {
            // "+05:30" -> "+0530"
            value = value.substring(0, value.length() - 3) + value.substring(value.length() - 2);
        }
        // Fractional seconds are cut to milliseconds.
        int dot = value.indexOf('.');
        if (dot > 0) {
            int zone = dot + 1;
            while (zone < value.length() && Character.isDigit(value.charAt(zone))) zone++;
            String fraction = (value.substring(dot + 1, zone) + "000").substring(0, 3);
            value = value.substring(0, dot) + "." + fraction + value.substring(zone);
        } else {
            value = value.substring(0, Math.min(19, value.length())) + ".000"
                    + value.substring(Math.min(19, value.length()));
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not an RFC 3339 date: " + text, e);
        }
    }

    /**
     * An RFC 3339 time stamp as a date for display, e.g. "01 Mar 2019", in the device time zone.
     */
    public static String parseTimeStamp(String timeStamp) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parseRFC3339Date(timeStamp));
    }
}
