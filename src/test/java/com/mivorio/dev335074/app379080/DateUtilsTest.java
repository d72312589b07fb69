/*
 * Checks that DateUtils reads feed dates in several written forms and time zones and stores them
 * as UTC text whose string order is time order. It also checks that relative ages count only whole
 * units.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * Parses a feed date and formats it back into the stored UTC form.
     */
    private static String stored(String feedDate) {
        return DateUtils.formatDate(DateUtils.parseDate(feedDate));
    }

    @Test
    public void feedDatesAreReadInTheirOwnZoneAndStoredInUtc() {
        // A +0200 offset is two hours ahead of UTC, so 18:15 is stored as 16:15.
        assertEquals("2025-06-01 16:15:00", stored("Sun, 01 Jun 2025 18:15:00 +0200"));
        // EST is five hours behind UTC, so 10:00 becomes 15:00. A one-digit day and a time without
        // seconds are accepted.
        assertEquals("2025-06-03 15:00:00", stored("Tue, 3 Jun 2025 10:00 EST"));
        // An ISO offset of +02:00 moves 11:00 back to 09:00.
        assertEquals("2025-06-03 09:00:00", stored("2025-06-03T11:00:00+02:00"));
        // The fraction of a second is dropped in the stored form.
        assertEquals("2025-05-30 07:45:00", stored("2025-05-30T07:45:00.250Z"));
        // Text already in the stored form, with no zone, reads back unchanged, so it is taken as
        // UTC.
        assertEquals("2025-05-30 07:45:00", stored("2025-05-30 07:45:00"));
        assertNull(DateUtils.parseDate("yesterday"));
        // The whole string must match a known form; trailing text makes the parse return null.
        assertNull(DateUtils.parseDate("2025-05-30 07:45:00 and more"));
    }

    @Test
    public void storedDatesSortAsText() {
        String earlier = DateUtils.formatDate(DateUtils.parseDate("Sat, 31 May 2025 23:59:59 GMT"));
        String later = DateUtils.formatDate(DateUtils.parseDate("2025-06-01T00:00:00Z"));
        // The two instants are one second apart across a day boundary, yet plain string comparison
        // orders them correctly.
        assertTrue(earlier.compareTo(later) < 0);
        // The current time string uses the same form, so it compares with stored dates as text.
        assertTrue(later.compareTo(DateUtils.getCurrentDateString()) < 0);
    }

    @Test
    public void relativeDatesCountWholeUnits() {
        Date now = new Date();
        long minute = 60 * 1000L;
        // Under a minute is "just now", and exactly 60 seconds is already "1 minute ago".
        assertEquals("just now", DateUtils.formatRelativeDate(new Date(now.getTime() - 59 * 1000L), now));
        assertEquals("1 minute ago", DateUtils.formatRelativeDate(new Date(now.getTime() - minute), now));
        assertEquals("5 minutes ago", DateUtils.formatRelativeDate(new Date(now.getTime() - 5 * minute), now));
        // 1439 minutes is counted down to 23 whole hours, not rounded up to a day.
        assertEquals("23 hours ago", DateUtils.formatRelativeDate(new Date(now.getTime() - (24 * 60 - 1) * minute), now));
        assertEquals("2 days ago", DateUtils.formatRelativeDate(new Date(now.getTime() - 2 * 24 * 60 * minute), now));
        // 100 days counts as 3 whole months, and 400 days below as 1 whole year.
        assertEquals("3 months ago", DateUtils.formatRelativeDate(new Date(now.getTime() - 100 * 24 * 60 * minute), now));
        assertEquals("1 year ago", DateUtils.formatRelativeDate(new Date(now.getTime() - 400 * 24 * 60 * minute), now));
    }
}
