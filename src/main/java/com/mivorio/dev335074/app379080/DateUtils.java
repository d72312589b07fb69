/*
 * Converts between Date and the text forms the app meets. formatDate writes the stored form, and
 * parseDate tries each pattern of PARSE_FORMATS in turn and accepts the first that reads the whole
 * text. formatRelativeDate turns the gap between two dates into an English phrase. Every format is
 * built per call, in Locale.US and UTC.
 */
package com.mivorio.dev335074.app379080;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores them ("yyyy-MM-dd HH:mm:ss" in UTC, so that they sort as text in SQL)
 * and as feeds write them (RFC 822 in RSS, ISO 8601 in Atom and dc:date).
 */
public final class DateUtils {

    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in this order; a pattern counts only when it reads the whole string.
     */
    private static final String[] PARSE_FORMATS = {
            STORED_FORMAT,
            "EEE, d MMM yyyy HH:mm:ss z",
            "EEE, d MMM yyyy HH:mm z",
            "d MMM yyyy HH:mm:ss z",
            "d MMM yyyy HH:mm z",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd"
    };

    private DateUtils() {
    }

    private static SimpleDateFormat newFormat(String pattern) {
        // Locale.US keeps English day and month names for RFC 822 text whatever the device's
        // language; a new SimpleDateFormat per call means no instance is shared, as the class is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC applies to patterns without a zone, such as the stored form and "yyyy-MM-dd";
        // patterns with z or XXX take the zone from the text.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The current time in the stored form.
     */
    public static String getCurrentDateString() {
        return formatDate(new Date());
    }

    /**
     * The date in the stored form.
     */
    public static String formatDate(Date date) {
        return newFormat(STORED_FORMAT).format(date);
    }

    /**
     * Reads the stored form, RFC 822 and ISO 8601 dates; null when the text is none of them.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        for (String pattern : PARSE_FORMATS) {
            ParsePosition position = new ParsePosition(0);
            Date date = newFormat(pattern).parse(trimmed, position);
            // parse stops at the first character it cannot read, so the index check rejects a
            // pattern that matched only a prefix, such as "yyyy-MM-dd" on text that goes on with a
            // time.
            if (date != null && position.getIndex() == trimmed.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * How long before now the date lies, e.g. "5 minutes ago", "2 days ago"; "just now" under a
     * minute.
     */
    public static String formatRelativeDate(Date date, Date now) {
        // Whole minutes, truncated; a date after now gives a negative count and reads "just now".
        long minutes = (now.getTime() - date.getTime()) / 60000L;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return ago(minutes, "minute");
        }
        // Each unit truncates: 119 minutes is "1 hour ago", 45 days is "1 month ago" (a month
        // counts 30 days, a year 365), and 400 days is "1 year ago".
        long hours = minutes / 60;
        if (hours < 24) {
            return ago(hours, "hour");
        }
        long days = hours / 24;
        if (days < 30) {
            return ago(days, "day");
        }
        if (days < 365) {
            return ago(days / 30, "month");
        }
        return ago(days / 365, "year");
    }

    private static String ago(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
