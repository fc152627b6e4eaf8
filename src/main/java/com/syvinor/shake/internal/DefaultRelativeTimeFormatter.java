/*
 * Turns a timestamp string into the largest elapsed unit that reaches one: years, 30-day months,
 * days, hours or minutes. Under a minute it falls back to "Now", and null or unparseable input
 * gives an empty TimeFrame.
 */
package com.syvinor.shake.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DefaultRelativeTimeFormatter implements RelativeTimeFormatter {

    @Override
    public TimeFrame format(String isoDate) {
        Date date = parseDate(isoDate);
        if (date == null) {
            return new TimeFrame();
        }

        // Counts whole seconds elapsed. For example, 90000 s gives 0 years, 0 months and
        // floor(90000 / 86400) = 1 day, so the result is 1 "d". A future date makes every count
        // negative, so it ends as "Now".
        double diff = Math.floor((new Date().getTime() - date.getTime()) / 1000.0);

        int years = (int) Math.floor(diff / 31536000);

        if (years >= 1) {
            return new TimeFrame(years, "y");
        }

        int months = (int) Math.floor(diff / 2592000);
        if (months >= 1) {
            return new TimeFrame(months, "mo");
        }

        int days = (int) Math.floor(diff / 86400);
        if (days >= 1) {
            return new TimeFrame(days, "d");
        }

        int hours = (int) Math.floor(diff / 3600);
        if (hours >= 1) {
            return new TimeFrame(hours, "h");
        }

        int minutes = (int) Math.floor(diff / 60);
        if (minutes >= 1) {
            return new TimeFrame(minutes, "m");
        }

        return new TimeFrame(minutes, "Now");
    }

    private Date parseDate(String isoDate) {
        Long timestamp = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        try {
            if (isoDate != null) {
                // Cuts the fraction to three digits, for example ".123456" to ".123".
                // SimpleDateFormat then reads it as 123 milliseconds rather than 123456.
                Date mDate = simpleDateFormat.parse(isoDate.replaceFirst("(\\.\\d{3})\\d+", "$1"));
                timestamp = mDate == null ? null : mDate.getTime();
                if (timestamp != null) {
                    return new Date(timestamp);
                }
            }
        } catch (ParseException ignored) {
        }
        return null;
    }
}
