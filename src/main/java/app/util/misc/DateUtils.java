/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone. Month arithmetic
 * works on compact strings: addMonths and subtractMonths read the first six characters of a yyyyMM
 * or yyyyMMdd string and return yyyyMM. The first-day helpers append "01" to that result and parse
 * it back as yyyyMMdd. getLastDayOfMonth relies on isLeapYear, which parses through parseDate, and
 * every call builds its own formatter, so calls share no state.
 */
package app.util.misc;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.orhanobut.logger.Logger;

public class DateUtils {

    /**
     * Any failure while parsing or formatting returns an empty string. An invalid pattern still
     * throws, because both formatters are built before the try.
     */
    public static String convertDateFormat(String originalDate, final String from_format,
                                            final String to_format){
        SimpleDateFormat formatter_from = new SimpleDateFormat(from_format);
        SimpleDateFormat formatter_to = new SimpleDateFormat(to_format);

        try {
            Date d = formatter_from.parse(originalDate);
            return formatter_to.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Throwable t){

        }
        return "";
    }

    /**
     * 生成以当前时间为基准某天后日期描述
     * @return 日期描述
     */

    public static Calendar getCalendarAfterDays( final int day){
        // Negative day counts move backwards, and month and year roll over as needed.
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR,day);
        return calendar;
    }

    /**
     * 获取6个月后那个月的第一天
     * @return date
     */
    public static Date getFirstDayOfSixMonthsAgo(){

        // This moves six months forward: for 20240915, addMonths gives "202503" and the result is
        // 1 March 2025 at midnight. If the final parse fails, the current time is returned
        // instead.
        Date nowDate = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        String nowDateStr = simpleDateFormat.format(nowDate);

        Logger.d("=== time %s", nowDateStr);

        String sixBeforeStr = addMonths(nowDateStr,6);
        Logger.d("=== sixBeforeStr %s", sixBeforeStr);
        try {
            nowDate = simpleDateFormat.parse(sixBeforeStr+"01");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nowDate;
    }

    /**
     * 获取5个月前那个月的第一天
     * @return date
     */
    public static Date getFirstDayOfFiveMonthsAgo(){

        Date nowDate = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        String nowDateStr = simpleDateFormat.format(nowDate);

        Logger.d("=== time %s", nowDateStr);

        // For 20240315, subtractMonths gives "202310", so the result is 1 October 2023 at
        // midnight.
        String sixBeforeStr = subtractMonths(nowDateStr,5);
        Logger.d("=== sixBeforeStr %s", sixBeforeStr);
        try {
            nowDate = simpleDateFormat.parse(sixBeforeStr+"01");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nowDate;
    }

    public static Date getFirstDayOfRange(String firstDate){

        Date nowDate = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        String nowDateStr = simpleDateFormat.format(nowDate);

        Logger.d("=== time %s", nowDateStr);

        // firstDate must be yyyyMM because "01" is appended before parsing as yyyyMMdd.
        String sixBeforeStr = subtractMonths(nowDateStr,5);

        // Both months are compared as integers, so the start is never earlier than five months
        // back. With today 20240315 and firstDate "202308", 202310 - 202308 >= 0, so "202310" is
        // used.
        if ((Integer.valueOf(sixBeforeStr) - Integer.valueOf(firstDate)) >= 0){
            firstDate = sixBeforeStr;
        }
        Logger.d("=== sixBeforeStr %s", firstDate);
        try {
            nowDate = simpleDateFormat.parse(firstDate+"01");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nowDate;
    }


    /**
     * 日期加减天数
     * @param days：天数
     */
    public static Date addDaysToDate(Date date, int days){
        Date dateAlter = new Date();
        // Works in whole seconds, dropping the input's milliseconds. days*24*60*60 is computed in
        // int, so counts above 24855 overflow before being added.
        long longDate = date.getTime() / 1000;
        dateAlter.setTime((longDate+days*24*60*60)*1000);
        return dateAlter;
    }

    /**
     * 根据传入的年份月份获取最后一天
     */
    public static String getLastDayOfMonth(String month){
        // Needs at least yyyyMM, and only the first six characters are kept. "202402" gives
        // "20240229" because 2024 is a leap year, while "202302" gives "20230228".
        String startDate = month.substring(0, 6);
        int intMonth = Integer.parseInt(month.substring(4, 6));
        if (intMonth == 1 || intMonth == 3 || intMonth == 5 || intMonth == 7 || intMonth == 8 || intMonth == 10 || intMonth == 12) {
            startDate = startDate + "31";
        } else   if (intMonth == 4 || intMonth == 6 || intMonth == 9 || intMonth == 11) {
            startDate = startDate + "30";
        } else  if (isLeapYear(startDate + "01")) {
            startDate = startDate + "29";
        }else {
            startDate = startDate + "28";
        }
        return startDate;
    }

    /**
     * 传入一个月向后推N个月
     * @param month  起始月
     * @return   月份加法
     */
    public static String addMonths(String month,int subM){
        String laterMonth = month.substring(4, 6);
        String laterYear = month.substring(0,4);

        // Handles at most one year rollover: "20240915" plus 6 gives month 15, which becomes month
        // 3 of 2025, returned as "202503".
        int addMonth = Integer.parseInt(laterMonth) + subM ;
        int addYear = Integer.parseInt(laterYear);

        if(addMonth > 12){
            addMonth = addMonth - 12;
            addYear = addYear+1;
        }

        if (addMonth < 10){
            return addYear + "0" + addMonth ;
        }else {
            return addYear +""+ addMonth ;
        }

    }

    /**
     * 传入一个月向前推N个月
     * @param nowMonth  起始月
     * @return   月份减法
     */
    public static String subtractMonths(String nowMonth,int subM){
        String laterMonth = nowMonth.substring(4, 6);
        String laterYear = nowMonth.substring(0, 4);

        int subMonth = Integer.parseInt(laterMonth);
        int subYear = Integer.parseInt(laterYear);

        subMonth -= subM;

        if(subMonth <= 0 ){
            // 12 - (subM - month) equals month - subM + 12, a single year rollback: "202403" minus
            // 5 gives month 10 of 2023, returned as "202310".
            subMonth = 12  - (subM - Integer.parseInt(laterMonth));
            subYear = subYear - 1;
        }

        if (subMonth < 10){
            return subYear + "0" + subMonth ;
        }else {
            return subYear +""+ subMonth;
        }

    }

    /**
     * 获取今天的日期
     * @return Date类型的系统当前时间
     */
    public static Date getToday() {
        Date dt = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = simpleDate.format(dt);
        ParsePosition pp = new ParsePosition(0);
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving today at local
        // midnight.
        Date currentTime = simpleDate.parse(strDate, pp);
        return currentTime;
    }

    /**
     * 日期减去天数
     * @param date：日期
     * @param days：天数
     */
    public static Date subtractDays(Date date, int days) {
        Date dateAlter = new Date();
        long longDate = date.getTime() / 1000;
        // Uses the same whole-second and int-multiplication arithmetic as addDaysToDate, moving in
        // the opposite direction.
        dateAlter.setTime((longDate - days * 24 * 60   * 60) * 1000);
        return dateAlter;
    }

    /**
     * 按指定的格式格式化给出的日期
     * @param date：日期
     * @param format：格式 "yyyy-MM-dd HH:mm:ss"
     * @return String：符合格式的日期字符串
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat inputFormatter = new SimpleDateFormat(format);
        return inputFormatter.format(date);
    }

    /**
     * 按指定的格式格式化当前日期
     * @param format：格式 "yyyy-MM-dd HH:mm:ss"
     * @return String：符合格式的日期字符串
     */
    public static String formatNow(String format) {
        Date date = new Date();
        SimpleDateFormat inputFormatter = new SimpleDateFormat(format);
        return inputFormatter.format(date);
    }

    /**
     * 获取当前日期 格式如 2020-03-05
     */
    public static String getTodayString(){

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 按指定的格式格式化给出的日期
     * @param date：日期
     * @param format：格式 "yyyy-MM-dd HH:mm:ss"
     * @return String：符合格式的日期字符串
     */
    public static String formatDateWithLog(Date date, String format) {
        // Works like formatDate but first logs the input's epoch milliseconds.
        Logger.d(" === choice date millis: %s", date.getTime());
        SimpleDateFormat inputFormatter = new SimpleDateFormat(format);
        return inputFormatter.format(date);
    }


    /**
     * 获取两个时间相隔的分钟数，时间格式：HH:mm
     */
    public static int getMinutesDifference(String started, String off){
        //开始时间
        String[] hourMinute = started.split(":");
        int hour = Integer.parseInt(hourMinute[0]);
        int minute = Integer.parseInt(hourMinute[1]);
        int totalMinutes = hour * 60 + minute;

        //结束时间
        String[] hourMinute1 = off.split(":");
        int hour1 = Integer.parseInt(hourMinute1[0]);
        int minute1 = Integer.parseInt(hourMinute1[1]);
        int totalMinutes1 = hour1 * 60 + minute1;
        // Meant for two clock times on the same day, with no wrap past midnight: "23:30" and
        // "00:30" give 1380, not 60.
        return Math.abs(totalMinutes-totalMinutes1);

    }

    //  判断闰年 yyyymmdd
    public static boolean isLeapYear(String date) {

        Date date2 = parseDate(date, "yyyyMMdd");
        GregorianCalendar gc = (GregorianCalendar)Calendar.getInstance();
        gc.setTime(date2);
        int year = gc.get(Calendar.YEAR);
        // Gregorian rule: 2000 is a leap year, 1900 is not because it divides by 100 but not by
        // 400, and 2024 is.
        if((year % 400) == 0)
            return true;
        else if((year % 4) == 0) {
            if((year % 100) == 0)
                return false;
            else
                return true;
        }else {
            return false;
        }
    }

    /**
     * 格式化日期
     *
     * @param strDate 日期内容
     * @param pattern 格式类型
     * @return 日期
     */
    public static Date parseDate(String strDate, String pattern) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // With a ParsePosition, parse returns null instead of throwing when the text does not
        // match. Text after a successful match is ignored.
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }
}
