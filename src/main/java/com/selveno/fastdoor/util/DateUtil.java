/*
 * Date helpers using the yyyy-MM-dd text form. The LocalDate-based methods work on the device's
 * current date. The SimpleDateFormat-based methods parse or format java.util.Date values.
 * isValidDateRange reports a rejection to the user with a toast and reports a parse failure only
 * through its false result.
 */
package com.selveno.fastdoor.util;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

public class DateUtil {

    public static String getYesterdayDate(){
        LocalDate now = LocalDate.now();
        LocalDate yesterday = now.minusDays(1);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return yesterday.format(formatter);
    }

    //获取日期所在月的第一天
    public static String getFirstDayOfMonth(String date) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate startDate = LocalDate.parse(date, formatter);
        // The date is parsed strictly against yyyy-MM-dd, and the day-of-month is replaced with 1.
        // A mid-month date yields the 01 of the same month and year. Malformed input throws
        // DateTimeParseException.
        LocalDate firstDay = startDate.with(TemporalAdjusters.firstDayOfMonth());
        return firstDay.format(formatter);
    }

    public static int getCurrentYear(){
        LocalDate date = LocalDate.now();
        return date.getYear();
    }

    public static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public static int[] convertDateToIntArray(String date) {
        if (date == null || date.isEmpty()) {
            throw new IllegalArgumentException("日期字符串不能为空");
        }
        String[] dateParts = date.split("-");
        if (dateParts.length != 3) {
            throw new IllegalArgumentException("日期字符串格式不正确，应为yyyy-MM-dd");
        }
        int[] dateInts = new int[3];
        // Returns year, month and day in that order, with month 1-based as written in the string.
        // A non-numeric part throws NumberFormatException.
        dateInts[0] = Integer.parseInt(dateParts[0]);
        dateInts[1] = Integer.parseInt(dateParts[1]);
        dateInts[2] = Integer.parseInt(dateParts[2]);
        return dateInts;
    }

    public static boolean isValidDateRange(Context context, String dateStart, String dateEnd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date start, end;
        try {
            start = sdf.parse(dateStart);
            end = sdf.parse(dateEnd);
        } catch (ParseException e) {
            // Unparseable input returns false with no toast shown.
            return false;
        }
        Date now = new Date();
        // Parsed dates fall at midnight, so today's date is never after now and passes. A start
        // equal to the end is also accepted.
        if (start.after(now) || end.after(now)) {
            Toast.makeText(context, "开始时间或结束时间不能大于当前时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (start.after(end)) {
            Toast.makeText(context, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
