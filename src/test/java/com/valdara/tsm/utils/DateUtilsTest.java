package com.valdara.tsm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

/** The date rules that subscription expiry, completion times and content expiry rest on. */
public class DateUtilsTest {

    @Test
    public void rfc3339DatesAreReadWithTheirOffsetsAndFractions() {
        assertEquals(at("2019-03-01T10:15:30Z"), DateUtils.parseRFC3339Date("2019-03-01T10:15:30Z").getTime());
        assertEquals(at("2019-03-01T04:45:30.250Z"), DateUtils.parseRFC3339Date("2019-03-01T10:15:30.25+05:30").getTime());
        assertEquals(at("2019-03-01T18:15:30.123Z"), DateUtils.parseRFC3339Date("2019-03-01T10:15:30.123456-08:00").getTime());
        assertEquals(at("2019-03-01T00:00:00Z"), DateUtils.parseRFC3339Date("2019-03-01").getTime());
        try {
            DateUtils.parseRFC3339Date("01/03/2019 10:15");
            fail("a date that is not RFC 3339 was read");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void contentExpiresAtTheEndOfTheDeviceDay() {
        TimeZone before = TimeZone.getDefault();
        try {
            // 00:30 on 2 March in India is still 1 March in UTC: the content lasts to the end of 2 March there.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals(at("2019-03-02T18:29:59.999Z"), DateUtils.getEndOfCurrentDay(new Date(at("2019-03-01T19:00:00Z"))));
            // The day the clocks go forward in New York has 23 hours.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals(at("2026-03-09T03:59:59.999Z"), DateUtils.getEndOfCurrentDay(new Date(at("2026-03-08T06:00:00Z"))));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    private static long at(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }
}
