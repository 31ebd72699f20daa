/*
 * Converts between epoch milliseconds, date strings and readable durations with SimpleDateFormat
 * in the default locale and time zone, building a new formatter on every call. The duration
 * formatters take seconds, except formatDuration, which takes minutes. formatDuration and
 * formatDuration4 take unit words from string resources. Parse failures are printed and turned
 * into a fallback value (0, an empty string or null) rather than thrown.
 */
package com.pelmenix.translation.common.utils;

import android.content.Context;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtils {
    /**
     * Pattern strings for callers to pass as dateFormat. In them, E is the day-of-week name, kk is
     * the 1–24 hour and HH is the 0–23 hour.
     */
    public static String dateFormat = "HH:mm";
    public static String dateFormat2 = "MM/dd";
    public static String dateFormat3 = "HH:mm:ss";
    public static String dateFormat4 = "MM月dd日 HH:mm";
    public static String dateFormat5 = "yyyy-MM-dd HH:mm";
    public static String dateFormat6 = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormat7 = "yyyy/MM/dd HH:mm";
    public static String dateFormat8 = "yyyy/MM/dd E kk:mm";
    public static String dateFormat9 = "yyyy-MM-dd E kk:mm";
    public static String dateFormat10 = "yyyy年MM月dd日 E kk:mm";
    public static String dateFormat11 = "yyyy年MM月dd日 HH:mm";
    public static String dateFormat12 = "yyyy";
    public static String dateFormat13 = "yyyy.MM.dd HH:mm:ss";
    public static String dateFormat14 = "yyyy-MM";
    public static String dateFormat15 = "yyyy-MM-dd";

    /**
     * Taken from MyApplication.getInstance() when the class first loads, so the application
     * instance must already exist before any DateUtils member is touched. formatDuration relies on
     * it.
     */
    private static Context context = MyApplication.getInstance();

    /**
     * long类型时间格式化
     */
    public static String longToString(long time, String dateFormat) {
        // Formats epoch milliseconds in the default time zone. A pattern that SimpleDateFormat
        // rejects throws IllegalArgumentException.
        String timeString = null;
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        timeString = sdf.format(date);
        return timeString;
    }

    /**
     * String类型转long
     */
    public static long stringToLong(String time, String dateFormat) {
        // Returns 0 when parsing fails, which callers cannot tell apart from the epoch itself.
        long l = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date;
        try {
            date = sdf.parse(time);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return l;
    }

    /**
     * 日期格式化
     *
     * @param time
     * @param dateFormat
     * @return
     */
    public static String formatDate(String time, String dateFormat) {
        // The input must match yyyy-MM-dd HH:mm:ss. An input that Utils.StringIsEmpty reports as
        // empty, or one that fails to parse, yields an empty string.
        if (!Utils.StringIsEmpty(time)) {
            String stringTime = "";
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // 得到Date对象
                Date date = formatter.parse(time);
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                stringTime = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return stringTime;
        }
        return "";
    }

    public static String hideCurY(long longTime, String dateFormat,
                                  String dateFormat12) {
        // Uses the first pattern when the timestamp falls in the current calendar year and the
        // second otherwise. For example, with dateFormat2 and dateFormat15, this year's dates show
        // as MM/dd and other years' as yyyy-MM-dd. The parameter named dateFormat12 hides the
        // field of that name.
        String timeString = null;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(longTime);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String timeY = sdf2.format(date);
        int y = Integer.valueOf(timeY);
        if (y == calendar.get(Calendar.YEAR)) {
            sdf2 = new SimpleDateFormat(dateFormat);
        } else {
            sdf2 = new SimpleDateFormat(dateFormat12);
        }
        timeString = sdf2.format(date);
        return timeString;
    }

    /**
     * Splits seconds into zero-padded minutes and seconds with no hour field, so 125 gives "02:05"
     * and 3725 gives "62:05".
     */
    public static String getDuration(int duration) {
        String curmin = "";
        String cursec = "";
        int cur = duration / 60;
        if (cur > 9) {
            curmin += cur;
        } else {
            curmin += "0" + cur;
        }

        cur = duration % 60;
        if (cur > 9) {
            cursec += cur;
        } else {
            cursec += "0" + cur;
        }
        return curmin + ":" + cursec;
    }

    /**
     * Shows whole minutes plus tenths of a minute, truncated: each full 6 seconds adds one tenth,
     * so 150 gives "2.5" and 59 gives "0.9".
     */
    public static String getDuration2(int duration) {
        String curmin = "";
        String cursec = "";
        int cur = duration / 60;

        curmin += cur;
        cur = duration % 60;
        String sec = cur / 6 + "";
        cursec += sec;
        return curmin + "." + cursec;
    }

    public static long getAfterTime(int mins) {
        // mins * 60 * 1000 is computed in int before widening, so any mins above 35791 wraps
        // around.
        return System.currentTimeMillis() + mins * 60 * 1000;
    }

    /**
     * 格式化时间（单位：分钟）
     */
    public static String formatDuration(int duration) {
        // Takes minutes. hour is the total hour count and is reduced modulo 24 only when a day
        // part is printed.
        int minute = duration % 60;
        int hour = duration / 60;
        int day = hour / 24;

        if (day > 0) {
            // For example, 1500 gives day 1, hour 25 and minute 0, so this branch prints 1 day and
            // 1 hour. 1530 falls to the next branch and adds 30 minutes.
            if (minute == 0 && hour != 0) {
                return day + context.getResources().getString(R.string.str_day2) + hour % 24 + context.getResources().getString(R.string.str_hour2);
            } else if (hour > 0) {
                return day + context.getResources().getString(R.string.str_day2) + hour % 24 + context.getResources().getString(R.string.str_hour2) + minute + context.getResources().getString(R.string.str_minute2);
            } else {
                return minute + context.getResources().getString(R.string.str_minute2);
            }
        } else {
            // Below one day, 120 prints only 2 hours and 90 prints 1 hour 30 minutes. Anything
            // under 60, including 0, prints minutes alone.
            if (minute == 0 && hour != 0) {
                return hour + context.getResources().getString(R.string.str_hour2);
            } else if (hour > 0) {
                return hour + context.getResources().getString(R.string.str_hour2) + minute + context.getResources().getString(R.string.str_minute2);
            } else {
                return minute + context.getResources().getString(R.string.str_minute2);
            }
        }
    }

    /**
     * Gives seconds as [H:]MM:SS. The hour is left out when zero and is neither padded nor capped,
     * so 65 gives "01:05" and 3725 gives "1:02:05".
     */
    public static String formatDuration2(int duration) {
        String result = "";
        int sec = duration % 60;
        duration /= 60;
        int hour = duration / 60;
        int minute = duration % 60;

        result += hour > 0 ? hour + ":" : "";
        result += minute >= 10 ? minute : "0" + minute;
        result += ":";
        result += sec >= 10 ? sec : "0" + sec;
        return result;
    }

    public static String formatDuration4(int duration) {
        // Same split as formatDuration2, but with resource unit strings after hours, minutes and
        // seconds. With no hours it begins with a literal "00:" instead.
        Context context = MyApplication.getInstance().getApplicationContext();
        String result = "";
        int sec = duration % 60;
        duration /= 60;
        int hour = duration / 60;
        int minute = duration % 60;

        result += hour > 0 ? hour + context.getString(R.string.str_h) : "00:";
        result += minute >= 10 ? minute : "0" + minute;
        result += context.getString(R.string.str_m);
        result += sec >= 10 ? sec : "0" + sec;
        result += context.getString(R.string.str_s);
        return result;
    }

    /**
     * Gives seconds as zero-padded HH:MM:SS, dropping the hour part only when it is 0: 65 gives
     * "01:05", 3725 gives "01:02:05" and 36005 gives "10:00:05".
     */
    public static String formatDuration3(int duration) {
        int sec = duration % 60;
        duration /= 60;
        int hour = duration / 60;
        int minute = duration % 60;
        if (hour >= 10) {
            // 时10以上
            if (minute >= 10) {
                // 分10以上
                if (sec >= 10) {
                    return hour + ":" + minute + ":" + sec;
                } else {
                    return hour + ":" + minute + ":0" + sec;
                }
            } else {
                //分10以下
                if (sec >= 10) {
                    return hour + ":0" + minute + ":" + sec;
                } else {
                    return hour + ":0" + minute + ":0" + sec;
                }
            }
        } else {
            // 时10以下
            if (hour > 0) {
                // 时有值
                if (minute >= 10) {
                    // 分10以上
                    if (sec >= 10) {
                        return "0" + hour + ":" + minute + ":" + sec;
                    } else {
                        return "0" + hour + ":" + minute + ":0" + sec;
                    }
                } else {
                    //分10以下
                    if (sec >= 10) {
                        return "0" + hour + ":0" + minute + ":" + sec;
                    } else {
                        return "0" + hour + ":0" + minute + ":0" + sec;
                    }
                }
            } else {
                // 时没值
                if (minute >= 10) {
                    // 分10以上
                    if (sec >= 10) {
                        return minute + ":" + sec;
                    } else {
                        return minute + ":0" + sec;
                    }
                } else {
                    //分10以下
                    if (sec >= 10) {
                        return "0" + minute + ":" + sec;
                    } else {
                        return "0" + minute + ":0" + sec;
                    }
                }
            }
        }
    }

    /**
     * 获取日期天数
     */
    public static String getDateStr(String time, int i) {
        // A parse failure leaves date null, and null is returned.
        String stringTime = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (date == null) {
            return stringTime;
        }
        long time2 = date.getTime();
        // Shifts by i spans of exactly 24 hours, and a negative i moves back. 24L makes the
        // product a long so a large i cannot overflow int. The result is formatted again as
        // yyyy-MM-dd.
        Date time1 = new Date(time2 + i * 24L * 60L * 60L * 1000L);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        stringTime = formatter1.format(time1);
        return stringTime;
    }
}
