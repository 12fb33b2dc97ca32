/*
 * Static helpers that turn durations and timestamps into display strings. The duration helpers
 * split milliseconds with TimeUnit. The date helpers build a new SimpleDateFormat on each call,
 * mostly with an English locale.
 */
package com.weltatra.xplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DateTimeUtils {
    public static String formatMillis(final long milliseconds) {
        Formatter formatter = new Formatter();
        String twoDigits = "%02d";
        String threeDigits = "%03d";
        String ret = TimeUnit.MILLISECONDS.toHours(milliseconds) > 0 ?
                formatter.format(
                        twoDigits + "." + twoDigits + "." + twoDigits + "." + threeDigits,
                        TimeUnit.MILLISECONDS.toHours(milliseconds),
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60,
                        milliseconds % 1000
                ).toString() :
                formatter.format(
                        twoDigits + "." + twoDigits + "." + threeDigits,
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60,
                        milliseconds % 1000
                ).toString();

        formatter.close();
        // For negative input the remainders carry their own minus signs. All of them are stripped
        // and a single minus sign is put at the front.
        if (ret.contains("-")) {
            ret = ret.replace("-", "");
            return "-" + ret;
        } else {
            return ret;
        }
    }

    public static String formatMillisAsClock(final long milliseconds) {
        // Truncates to whole seconds, so 1,999 ms is shown as one second.
        return formatSecondsAsClock((int) (milliseconds / 1000));
    }

    /**
     * Hours are shown only when nonzero. For example, 3,725 seconds gives "1:02:05" and 125
     * seconds gives "02:05".
     */
    public static String formatSecondsAsClock(int secs) {
        int seconds = secs % 60;
        int minutes = secs / 60 % 60;
        int hours = secs / 3600;
        if (hours > 0) {
            return String.format(
                    Locale.getDefault(),
                    "%d:%02d:%02d",
                    hours, minutes, seconds
            ).toString();
        } else {
            return String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    minutes, seconds
            ).toString();
        }
    }

    public static String getCurrentDateTime() {
        final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
        return s.format(new Date(System.currentTimeMillis()));
    }


    public static final String getCurrentTimestampString() {
        // Unlike getCurrentDateTime, this method formats with the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    public static String formatDateWithWeekday(long time) {
        // Produces the date, then a space, then the full English weekday name.
        return new SimpleDateFormat("yyyy-MM-dd ", Locale.ENGLISH).format(time) + new SimpleDateFormat("EEEE", Locale.ENGLISH).format(time);
    }

    public static String formatDateOnly(long time) {
        return new SimpleDateFormat("dd/MM yyyy ", Locale.ENGLISH).format(time);
    }
}
