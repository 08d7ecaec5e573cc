/*
 * Turns timestamps into display strings for a Chinese-language UI: fixed date patterns, relative
 * labels such as 今天 or 昨天, hour and day counts, weekday names, decade labels for birth years, and
 * a remaining-time percentage. Most methods take epoch seconds and multiply by 1000 before
 * formatting, while formatLongDate7, formatCurrentDay and the *NumChange methods take
 * milliseconds. The methods that compare calendar days go through localDay, which maps today and
 * the target instant to local day numbers, so their difference counts whole days (0 today, 1
 * yesterday, -1 tomorrow). Each call builds its own SimpleDateFormat and Calendar in the device's
 * default time zone and locale, so no formatter state is shared between calls.
 */
package com.beltetor.nohi.app;

import android.util.Log;

import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * The pattern ends in a space, so the result always carries one trailing space after the day.
     */
    public static String formatLongDate1(long time) {//00/00
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd ");
        return sdf.format(time * 1000L);
    }

    public static String formatLongDate2(long time) {//年-月-日 时:分
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(time * 1000L);
    }

    public static String formatLongDate3(long time) {//时：分
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(time * 1000L);
    }

    public static String formatLongDate4(long time) {//年-月-日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time * 1000L);
    }

    public static String formatLongDate5(long time) {//年.月.日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(time * 1000L);
    }

    public static String formatLongDate6(long time) {//年-月-日 时：分：秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time * 1000L);
    }

    /**
     * Unlike its neighbours, time is passed straight through as milliseconds, with no
     * multiplication by 1000.
     */
    public static String formatLongDate7(long time) {//分：秒
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(time);
    }

    /**
     * SimpleDateFormat only treats ASCII letters as pattern letters, so the Chinese prefix is
     * copied into the output as literal text.
     */
    public static String formatLongDate8(long time) {//判断消息是否是今天的消息是显示今天
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time * 1000L));
        int day = (int) (localDay(today) - localDay(c));
        if (day == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
            return sdf.format(time * 1000L);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
            return sdf.format(time * 1000L);
        }
    }

    /**
     * Relative age of an epoch-seconds timestamp, based on the elapsed seconds e = now - time. For
     * e below 3600 it gives minutes, and any e under 60 gives "刚刚"; for example, e = 125 gives 125
     * / 60 = 2, so "2分钟前". Each later branch covers one 3600-second band up to a day, then one
     * 86400-second band each for "1天前" and "2天前". Anything older falls back to the month and day
     * for the current year, or just the year.
     */
    public static String formatLongData3(long time) {
        SimpleDateFormat getyear = new SimpleDateFormat("yyyy");
        String thisyear = getyear.format(new Date());
        SimpleDateFormat getMsgyear = new SimpleDateFormat("yyyy");
        String msgyear = getMsgyear.format(time * 1000L);

        if ((System.currentTimeMillis() / 1000) - time < 3600) {
            if (((System.currentTimeMillis() / 1000) - time) / 60 == 0) {
                return "刚刚";
            } else
                return ((System.currentTimeMillis() / 1000) - time) / 60 + "分钟前";
        } else if ((System.currentTimeMillis() / 1000) - time > 3600 && (System.currentTimeMillis() / 1000) - time < 7200) {
            return "1小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 7200 && (System.currentTimeMillis() / 1000) - time < 10800) {
            return "2小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 10800 && (System.currentTimeMillis() / 1000) - time < 14400) {
            return "3小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 14400 && (System.currentTimeMillis() / 1000) - time < 18000) {
            return "4小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 18000 && (System.currentTimeMillis() / 1000) - time < 21600) {
            return "5小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 21600 && (System.currentTimeMillis() / 1000) - time < 25200) {
            return "6小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 25200 && (System.currentTimeMillis() / 1000) - time < 28800) {
            return "7小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 28800 && (System.currentTimeMillis() / 1000) - time < 32400) {
            return "8小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 32400 && (System.currentTimeMillis() / 1000) - time < 36000) {
            return "9小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 36000 && (System.currentTimeMillis() / 1000) - time < 39600) {
            return "10小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 39600 && (System.currentTimeMillis() / 1000) - time < 43200) {
            return "11小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 43200 && (System.currentTimeMillis() / 1000) - time < 46800) {
            return "12小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 46800 && (System.currentTimeMillis() / 1000) - time < 50400) {
            return "13小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 50400 && (System.currentTimeMillis() / 1000) - time < 54000) {
            return "14小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 54000 && (System.currentTimeMillis() / 1000) - time < 57600) {
            return "15小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 57600 && (System.currentTimeMillis() / 1000) - time < 61200) {
            return "16小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 61200 && (System.currentTimeMillis() / 1000) - time < 64800) {
            return "17小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 64800 && (System.currentTimeMillis() / 1000) - time < 68400) {
            return "18小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 68400 && (System.currentTimeMillis() / 1000) - time < 72000) {
            return "19小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 72000 && (System.currentTimeMillis() / 1000) - time < 75600) {
            return "20小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 75600 && (System.currentTimeMillis() / 1000) - time < 79200) {
            return "21小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 79200 && (System.currentTimeMillis() / 1000) - time < 82800) {
            return "22小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 82800 && (System.currentTimeMillis() / 1000) - time < 86400) {
            return "23小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 86400 && (System.currentTimeMillis() / 1000) - time < 90000) {
            return "24小时前";
        } else if ((System.currentTimeMillis() / 1000) - time > 86400 && (System.currentTimeMillis() / 1000) - time < 172800) {
            return "1天前";
        } else if ((System.currentTimeMillis() / 1000) - time > 172800 && (System.currentTimeMillis() / 1000) - time < 259200) {
            return "2天前";
        } else if (thisyear.equals(msgyear)) {
            return formatLongDate1(time);
        } else
            return msgyear + "年";

    }

    /**
     * Labels by calendar-day distance: the time for today, "昨天" for yesterday, and month-day for
     * earlier days. A timestamp on a later day than today makes day negative and falls into the
     * last branch.
     */
    public static String formatLongData4(long time) {//判断消息是否是今天的消息是显示今天
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time * 1000L));
        int day = (int) (localDay(today) - localDay(c));
        if (day == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(time * 1000L);
        } else if (day == 1) {
            return "昨天";
        } else if (day > 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            return sdf.format(time * 1000L);
        } else {
            // For a future timestamp the elapsed seconds are negative, so both comparisons hold
            // and an empty string is returned.
            if ((System.currentTimeMillis() / 1000) - time <= 1 * 60 * 60 * 24 * 365 && (System.currentTimeMillis() / 1000) - time <= 1 * 60 * 60 * 24 * 366)
                return "";
            else {
                SimpleDateFormat getyear = new SimpleDateFormat("yyyy");
                String thisyear = getyear.format(new Date());
                SimpleDateFormat getMsgyear = new SimpleDateFormat("yyyy");
                String msgyear = getMsgyear.format(time * 1000L);
                return (Integer.valueOf(thisyear) > Integer.valueOf(msgyear) ? (Integer.valueOf(thisyear) - Integer.valueOf(msgyear)) : 1) + "年前";
            }

        }
    }

    /**
     * Expects text starting with a "-"-separated date, optionally followed by a space and a time.
     * The same year and month give "本月", the same year alone gives the month number plus "月", and
     * another year gives year plus month. Null or empty input gives "".
     */
    public static String formatVideoTime(String dateTime) {//按月份显示：本月、某月或某年某月
        if (StringUtils.isEmpty(dateTime)) return "";
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        String currentMonth = monthFormat.format(new Date());
        String[] currentParts = currentMonth.split("-");
        String[] dateAndTime = dateTime.split(" ");
        if (dateAndTime.length > 0) {
            String[] dateParts = dateAndTime[0].split("-");
            if (dateParts.length > 0) {
                if (dateParts[0].equals(currentParts[0])) {
                    // Only the date part before the first space is inspected, so any time after it
                    // is ignored.
                    return dateParts[1].equals(currentParts[1]) ? "本月" : dateParts[1] + "月";
                } else {
                    if (dateParts.length > 1) return dateParts[0] + "年" + dateParts[1] + "月";
                }
            }
        }
        return "";
    }


    /**
     * weeks is indexed by DAY_OF_WEEK - 1 because Calendar numbers Sunday as 1 through Saturday as
     * 7.
     */
    public static String formatWeekText(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time * 1000L));
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String week = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
        // The weekday name holds no ASCII pattern letters, so format returns the name itself,
        // unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(week);
        return sdf.format(time * 1000L);
    }

    /**
     * toDay is in milliseconds here, and the result is the day of the month (1 to 31).
     */
    public static int formatCurrentDay(long toDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(toDay));
        return calendar.get(Calendar.DATE);
    }

    /**
     * calltime is a count of seconds, and Android renders it as MM:SS, or H:MM:SS once it reaches
     * an hour.
     */
    public static String formatElapsedTimes(long calltime) {
        return android.text.format.DateUtils.formatElapsedTime(null, calltime);
    }

    /**
     * The order of checks matters: yesterday and today come first, then 2 to 7 days back show a
     * weekday name plus the time. Everything else, future days included, shows the full date and
     * time.
     */
    public static String formatMessageChatTimes(long time) {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time * 1000L));
        int day = (int) (localDay(today) - localDay(c));
        if (day == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
            return sdf.format(time * 1000L);
        } else if (day == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
            return sdf.format(time * 1000L);
        } else if (day > 1 && day < 8) {
            String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            String week = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
            SimpleDateFormat sdfWeek = new SimpleDateFormat(week + " HH:mm");
            return sdfWeek.format(time * 1000L);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(time * 1000L);
        }
    }

    /**
     * Like formatMessageChatTimes, but it also labels tomorrow (day == -1) with "明天". The
     * 2-to-7-days-back band uses the "本周" weekday names, and the fallback omits the year.
     */
    public static String formatChatRoomTimeText(long time) {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time * 1000L));
        int day = (int) (localDay(today) - localDay(c));
        if (day == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
            return sdf.format(time * 1000L);
        } else if (day == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
            return sdf.format(time * 1000L);
        } else if (day == -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("明天 HH:mm");
            return sdf.format(time * 1000L);
        } else if (day > 1 && day < 8) {
            String[] weeks = {"本周日", "本周一", "本周二", "本周三", "本周四", "本周五", "本周六"};
            String week = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
            SimpleDateFormat sdfWeek = new SimpleDateFormat(week + " HH:mm");
            return sdfWeek.format(time * 1000L);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            return sdf.format(time * 1000L);
        }

    }

    /**
     * Adds "前天" for two days back, so only days from three back onward switch to month-day. Future
     * days reach the last branch, like formatLongData4.
     */
    public static String formatMessageFriend(long time) {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time * 1000L));
        int day = (int) (localDay(today) - localDay(c));
        if (day == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(time * 1000L);
        } else if (day == 1) {
            return "昨天";
        } else if (day == 2) {
            return "前天";
        } else if (day > 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            return sdf.format(time * 1000L);
        } else {
            if ((System.currentTimeMillis() / 1000) - time <= 1 * 60 * 60 * 24 * 365 && (System.currentTimeMillis() / 1000) - time <= 1 * 60 * 60 * 24 * 366)
                return "";
            else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                return sdf.format(time * 1000L);
            }
        }
    }


    /**
     * Maps a birth year to a decade label; for example, "1995" passes the 1990 check and gives
     * "90后".
     */
    public static String userBirthDayYear(String birthData) {
        // Strings that look like a full date or a time are rejected before parsing.
        if (birthData.contains("-") || birthData.contains(":")) return "";
        // Integer.valueOf throws NumberFormatException for any other non-numeric text, and years
        // before 1940 fall through to "".
        Integer msgyear = Integer.valueOf(birthData);
        if (msgyear >= 2010) {
            return "10后";
        } else if (msgyear >= 2000) {
            return "00后";
        } else if (msgyear >= 1990) {
            return "90后";
        } else if (msgyear >= 1980) {
            return "80后";
        } else if (msgyear >= 1970) {
            return "70后";
        } else if (msgyear >= 1960) {
            return "60后";
        } else if (msgyear >= 1950) {
            return "50后";
        } else if (msgyear >= 1940) {
            return "40后";
        }
        return "";

    }


    //计算几分钟of时间
    public static String minuteNumChange(long currentTime, int minute) {
        // currentTime is in milliseconds. Calendar.add carries into larger fields, so adding 90
        // minutes to 23:00 gives 00:30 on the next day.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        c.add(Calendar.MINUTE, minute);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(c.getTime());
    }

    //计算都几小时of时间
    public static String hourNumChange(long currentTime, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        c.add(Calendar.HOUR, hour);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(c.getTime());


    }

    //计算都几天of时间
    public static String dayNumChange(long currentTime, int day) {
        // DATE steps by calendar days in the default time zone, so the clock time is kept across
        // the shift.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        c.add(Calendar.DATE, day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(c.getTime());
    }

    //计算都几月of时间
    public static String monthNumChange(long currentTime, int month) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        // Calendar.add clamps the day to the target month's length, so the 31st of a month plus
        // one month lands on the last day of a shorter month.
        c.add(Calendar.MONTH, month);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(c.getTime());

    }

    //计算都几年of时间
    public static String yearNumChange(long currentTime, int year) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        c.add(Calendar.YEAR, year);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(c.getTime());
    }

    /**
     * 获取当前时间到次日凌晨的分钟数
     */
    public static Long getMinutesNextEarlyMorning() {
        // Stepping one day ahead and zeroing every time field gives the start of tomorrow in local
        // time.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Integer division drops the partial minute; for example, 30 seconds before midnight gives
        // 0.
        return (cal.getTimeInMillis() - System.currentTimeMillis()) / 1000 / 60;
    }

    /**
     * 获取指定日期是星期几
     */
    public static String getWeekOfDate(Date date) {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs 1 to 7 with Sunday as 1, so subtracting 1 indexes weekOfDays from 星期日.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }


    //精确到时分秒
    public static boolean dateTime24(String time) {
        // Returns true when time, parsed in this pattern, is at least one full day (86,400,000 ms)
        // after the current moment.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        // Formatting and reparsing now drops its milliseconds, so both dates are compared at
        // whole-second precision.
        String nowText = df.format(new Date());
        Date now = null;
        Date date = null;
        try {
            now = df.parse(nowText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date.getTime() - now.getTime();//这样得到的差值是毫秒级别
        // The integer division truncates, so a gap of 23 hours 59 minutes gives 0 and returns
        // false.
        long days = diff / (1000 * 60 * 60 * 24);
        return days >= 1;//两者差值大于24小时


    }

    /**
     * expireTime and createTime are epoch seconds as decimal strings. The result is hoursLeft as a
     * percentage of totalHours. totalHours stays 7 if parsing fails.
     */
    public static String startTimeService(String expireTime, String createTime) {
        // Both epoch-seconds strings are converted to text and parsed back below, so the
        // arithmetic runs on local-time Dates. Long.valueOf throws on non-numeric input.
        String expireText = formatLongDate9(Long.valueOf(expireTime));
        String createText = formatLongDate9(Long.valueOf(createTime));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");//设置日期格式
        // DateFormat.format accepts a Number and treats its value as milliseconds since the epoch.
        String nowText = df.format(TXCTimeUtil.getUtcTimeTick());
        long hoursLeft = 0L;
        long totalHours = 7L;
        try {
            Date expireDate = df.parse(expireText);
            Date nowDate = df.parse(nowText);
            Date createDate = df.parse(createText);
            // The modulo keeps only the part below one day before converting to hours; for
            // example, a 30-hour gap gives 30 % 24 = 6.
            totalHours = (expireDate.getTime() - createDate.getTime()) % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
            hoursLeft = ((expireDate.getTime() - nowDate.getTime()) % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If totalHours is 0, the double division yields infinity or NaN instead of throwing.
        return myPercent(hoursLeft, totalHours);

    }

    /**
     * Formats y / z as a whole-number percentage; for example, 3 and 6 give 0.5, which formats as
     * "50%".
     */
    public static String myPercent(long y, long z) {
        String baifenbi = "";// 接受百分比的值

        double baiy = y * 1.0;

        double baiz = z * 1.0;

        double fen = baiy / baiz;

        // The % suffix makes DecimalFormat multiply by 100, and "##" drops all decimals.
        DecimalFormat df1 = new DecimalFormat("##%");

        baifenbi = df1.format(fen);
        // Each call writes the result to logcat under the tag "devuser".
        Log.d("devuser", "myPercent: " + baifenbi);

        return baifenbi;

    }

    /**
     * Emits the dash-separated pattern that startTimeService parses back with an identical
     * formatter.
     */
    public static String formatLongDate9(long time) {//年-月-日-时-分-秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(time * 1000L);
    }

    public static boolean dateTimeChange(String time) {
        if (StringUtils.isEmpty(time)) return false;
        // True while time (epoch seconds) is still ahead of now; Long.parseLong throws on non-numeric text.
        return Long.parseLong(time) * 1000L > System.currentTimeMillis();
    }

    // The local date as a count of days, so two of them differ by whole calendar days across
    // months and years.
    private static long localDay(Calendar c) {
        // Adding the zone and DST offsets shifts local midnight onto a multiple of 86,400,000. For
        // example, at UTC+8, 28,800,000 ms are added before dividing.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
    }
}
