/*
 * String helpers: a has-value check, JSON serialization with Gson, day arithmetic on yyyy-MM-dd
 * HH:mm:ss strings, and the current device time.
 */
package com.example.makeupproject.utils;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 字符串是否有值（null、""、"null"都视为无值）
     */
    public static boolean checkString(String s) {
        // Whitespace-only text counts as empty; the "null" comparison is exact and case-sensitive.
        return s != null && !s.trim().isEmpty() && !"null".equals(s);
    }

    /**
     * 对象转JSON
     */
    public static String stringToJson(Object bean) {
        return new Gson().toJson(bean);
    }

    /**
     * nowTime（yyyy-MM-dd HH:mm:ss）加dayOffset天，负数为之前
     */
    public static String getBeforeDay(String nowTime, int dayOffset) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(nowTime));
            // Calendar carries over month and year ends, and a negative offset moves back.
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not match the pattern is returned unchanged.
            return nowTime;
        }
    }

    /**
     * 当前时间
     */
    public static Date getNetTime() {
        // Reads the device clock.
        return new Date();
    }
}
