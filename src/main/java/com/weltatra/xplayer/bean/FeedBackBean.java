/*
 * Describes a feedback listing: a total count plus a list of feedback entries, each holding its
 * text, reply, timestamps and a read flag. DataItem also carries an expanded flag that starts
 * false. getDt turns either of the two millisecond timestamps into a display date.
 */
package com.weltatra.xplayer.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FeedBackBean extends ResponseBase implements Serializable {
    public int count;
    public List<DataItem> list;

    public static class DataItem implements Serializable {

        public long id;
        public int feedbackType;
        public String content;
        public long createTime;
        public long replyTime;
        public String url;
        public String reply;
        public int readFlag;

        public boolean expanded = false;

        /**
         * Formats a millisecond timestamp as year/month/day in the device's default time zone, for
         * example "2023/05/07". Zero is treated as "no time" and gives an empty string. The
         * English locale keeps the digits in ASCII whatever the device language is.
         */
        public String getDt(long time) {
            if (time == 0) {
                return "";
            }

            // The Calendar only converts the millis into a Date for the formatter.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            //通过格式化输出日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            return simpleDateFormat.format(calendar.getTime());
        }

    }
}
